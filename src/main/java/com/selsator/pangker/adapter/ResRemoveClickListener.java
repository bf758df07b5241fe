package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

final class ResRemoveClickListener implements View.OnClickListener  {
	final BoxResAdapter adapter;
	private final BoxResInfo info;
	
	ResRemoveClickListener(BoxResAdapter adapter, BoxResInfo info) {
		super();
		this.adapter = adapter;
		this.info = info;
	}
	@Override
	public void onClick(View v) {
		// Opens the sender's page, as ResDeleteClickListener does for the user icon; this one is
		// set on the user name.
		adapter.openUserWebSide(info);
	}
	
}
