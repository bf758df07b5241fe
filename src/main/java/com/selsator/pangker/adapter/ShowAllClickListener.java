/*
 * Switches a row between showing all entries and a shortened view. The direction comes from the
 * loadAll flag in the row's resource info, not from the label. Each click inverts that flag, calls
 * setShowAll on the holder with the new value and sets the label to match.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 响应"显示全部"的点击事件
 * 
 *
 */
final class ShowAllClickListener implements View.OnClickListener {
	final BoxResAdapter adapter;
	private final int position;
	private final TextView toggleText;
	private final UserStatusAdapter holder;
	
	ShowAllClickListener(BoxResAdapter adapter, int position, UserStatusAdapter holder, TextView textview) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.toggleText = textview;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.getResInfo(position).isLoadAll()) {
			holder.setShowAll(false);
			adapter.getResInfo(position).setLoadAll(false);
			toggleText.setText("显示全部");
		} else {
			adapter.getResInfo(position).setLoadAll(true);
			holder.setShowAll(true);
			toggleText.setText("收起显示");
		}
	}
}
