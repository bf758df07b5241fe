/*
 * Opens the stored BoxResInfo through the adapter's openResInfo, the same call the other info
 * click listeners make.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

final class ResInfoDetailListener implements View.OnClickListener {

	final BoxResAdapter adapter;
	private final BoxResInfo info;
	
	ResInfoDetailListener(BoxResAdapter adapter, BoxResInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;
	}
	@Override
	public void onClick(View v) {
		adapter.openResInfo(info);
	}
	
}
