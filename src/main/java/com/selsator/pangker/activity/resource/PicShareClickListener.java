package com.selsator.pangker.activity.resource;

import android.view.View;

final class PicShareClickListener implements View.OnClickListener {

	final ResLocalManagerActivity activity;

	PicShareClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Runs the same action as the picture share menu entry.
		activity.selectPicFromDir();
	}
}
