/*
 * Opens a resource's details on click. When the info's status is 0 it calls the adapter's markRead
 * first, and any other status opens the details without that call.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

final class ResStatusClickListener implements View.OnClickListener {
	final BoxResAdapter adapter;
	private final BoxResInfo info;
	
	ResStatusClickListener(BoxResAdapter adapter, BoxResInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (info.getStatus() == 0) {
			adapter.markRead(info);
		}
		adapter.openResInfo(info);
	}
}
