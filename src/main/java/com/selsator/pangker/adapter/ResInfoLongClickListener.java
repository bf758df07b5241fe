/*
 * Hands each long press to a new ReasonLongClickListener for the same adapter and position. It
 * then returns true, so Android treats the press as consumed.
 */
package com.selsator.pangker.adapter;

import android.view.View;

/**
 * 信息长点击事件处理
 * 
 *
 */
final class ResInfoLongClickListener implements View.OnLongClickListener {
	final BoxResAdapter adapter;
	private final int position;
	
	ResInfoLongClickListener(BoxResAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		new ReasonLongClickListener(adapter, position).onLongClick(v);
		return true;
	}
}
