/*
 * Handles taps on rows bound by DirListAdapter2, reading and writing the adapter's package-visible
 * fields. A null dir marks the footer: it sets loading, swaps the icon for the progress bar and
 * calls loadMoreListener; any other row is handed to itemClickListener.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.pangker.entity.DirInfo;

final class LoadMoreClickListener implements View.OnClickListener {
	final DirListAdapter2 owner;

	private DirInfo dir;
	private ProgressBar loadingBar;
	private ImageView loadMoreIcon;
	private TextView statusText;

	public LoadMoreClickListener(DirListAdapter2 owner,ProgressBar loadingBar,ImageView loadMoreIcon,TextView statusText,DirInfo shareDir) {
		super();
		this.owner=owner;
		this.loadingBar=loadingBar;
		this.loadMoreIcon=loadMoreIcon;
		this.statusText=statusText;
		this.dir = shareDir;
	}

	@Override
	public void onClick(View v) {
		if (dir == null) {
			// 显示更多，获取下一页的目录/文件
			if (owner.hasMore && !owner.loading) {
				owner.loading = true;
				loadMoreIcon.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("正在加载");
				if (owner.loadMoreListener != null) {
					owner.loadMoreListener.onLoadMore();
				}
			}
		} else {
			if (owner.itemClickListener != null)
				owner.itemClickListener.onClick(v);

		}
	}
}
