/*
 * Click handler that opens the details of the BoxResInfo captured at construction by passing it to
 * the adapter's openResInfo.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

final class ResInfoActionListener implements View.OnClickListener {

	final BoxResAdapter adapter;
	private final BoxResInfo info;
	
	ResInfoActionListener(BoxResAdapter adapter, BoxResInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;
	}
	@Override
	public void onClick(View v) {
		adapter.openResInfo(info);
	}
	
}
