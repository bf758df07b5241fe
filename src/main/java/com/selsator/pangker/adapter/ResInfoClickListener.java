/*
 * On each click, passes the BoxResInfo fixed at creation to the adapter's openResInfo, whichever
 * view was clicked.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

/**
 * 信息点击事件
 * 
 *
 */
final class ResInfoClickListener implements View.OnClickListener {
	final BoxResAdapter adapter;
	private final BoxResInfo info;
	
	ResInfoClickListener(BoxResAdapter adapter, BoxResInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;
	}
	@Override
	public void onClick(View v) {
		adapter.openResInfo(info);
	}
}
