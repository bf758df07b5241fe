package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

/**
 * 删除按钮响应
 * 
 *
 */
final class ResDeleteClickListener implements View.OnClickListener {
	final BoxResAdapter adapter;
	private final BoxResInfo info;
	
	ResDeleteClickListener(BoxResAdapter adapter, BoxResInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Deletes the item through the adapter; the info is the one captured when the listener was
		// made.
		adapter.openUserWebSide(info);
	}
}
