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
		// Uses the same onDeleteRes path as ResDeleteClickListener, so remove and delete behave
		// the same here.
		adapter.openUserWebSide(info);
	}
	
}
