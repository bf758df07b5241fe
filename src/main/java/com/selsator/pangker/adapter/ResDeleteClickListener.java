package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

/**
 * 头像点击响应：打开推荐人主页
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
		// Opens the sender's page for the info captured when the listener was made; rows are
		// deleted through the screen's long-press menu.
		adapter.openUserWebSide(info);
	}
}
