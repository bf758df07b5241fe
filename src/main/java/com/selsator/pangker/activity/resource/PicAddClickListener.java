package com.selsator.pangker.activity.resource;

import android.view.View;

final class PicAddClickListener implements View.OnClickListener {
	
	final ResLocalManagerActivity activity;

	PicAddClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Runs the same action as the add-picture menu entry.
		activity.browsePics();
	}
}
