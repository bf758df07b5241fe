/*
 * Adds a footer to a ListView that shows a tap-to-load text, a progress bar, or nothing. Call
 * attachTo first, since refresh reads the list's adapter. update hides the footer once every item
 * is shown, and otherwise shows the text. A tap on the text switches to the progress bar and calls
 * the listener. canLoadMore then blocks further taps until update or reset clears it.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

/**
 * listview底部的加载更多视图，点击后通知监听器加载下一页
 * 
 */
public final class LoadMoreFooter implements View.OnClickListener {

	private View footerView;
	private ListView listView;
	/**
	 * True while a load started by a tap is pending, and set only in onClick.
	 */
	private boolean canLoadMore = false;
	private OnLoadMoreListener listener;
	/**
	 * The last total passed to update, which refresh reuses.
	 */
	private int itemCount = 0;// 数据总数量

	private LinearLayout progressLayout;
	private LinearLayout textLayout;
	private TextView textView;

	public LoadMoreFooter(Context context) {
		footerView = LayoutInflater.from(context).inflate(
				R.layout.loadmore_footerview, null);
		progressLayout = (LinearLayout) footerView
				.findViewById(R.id.ly_loadmore_probar);
		textLayout = (LinearLayout) footerView
				.findViewById(R.id.ly_loadmore_text);
		textView = (TextView) footerView.findViewById(R.id.tv_loadmore);
		// Only the text part takes taps, so tapping the progress bar does nothing.
		textLayout.setOnClickListener(this);
	}

	/**
	 * 显示loading状态
	 */
	private void showLoading(boolean isLoad) {
		if (isLoad) {// load more loadding
			progressLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
		} else {// load more text button
			progressLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		if (listView.getAdapter() == null) {
			progressLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.GONE);
		} else {
			// The shown count leaves out header and footer rows, and the footer added by attachTo
			// is one of them. For example, 12 adapter rows with 1 header and 1 footer give 10
			// shown; against a total of 25 the load text stays.
			update(listView.getAdapter().getCount() - listView.getHeaderViewsCount()
					- listView.getFooterViewsCount(), itemCount);
		}
	}

	/**
	 * 更新数据时调用
	 */
	public void update(int shownCount, int totalCount) {
		itemCount = totalCount;
		canLoadMore = false;
		// Before attachTo, listView is null, so this branch is skipped and the count comparison
		// decides.
		if (listView != null && listView.getAdapter() == null) {// 数据为null，隐藏
			hideFooter();
		} else if (shownCount >= totalCount) {// 单页显示，隐藏footer
			hideFooter();
		} else {
			// canLoadMore was cleared above, so showing the text here lets the next tap start a
			// load.
			showLoading(false);
		}
	}

	/**
	 * 底部加载更多按钮添加到listview
	 */
	public void attachTo(ListView listView) {
		this.listView = listView;
		listView.addFooterView(footerView);
	}

	/**
	 * 加载更多监听事件
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Allows taps again and shows the text, even where update would have hidden the footer.
	 */
	public void reset() {
		canLoadMore = false;
		showLoading(false);
	}

	/**
	 * 隐藏footer显示
	 */
	public void hideFooter() {
		progressLayout.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// A tap does nothing while a load is pending or no listener is set.
		if (listener != null && !canLoadMore) {
			canLoadMore = true;
			showLoading(true);
			listener.onLoadMore();
		}
	}
}
