package com.selsator.pangker.activity.resource;

import android.view.View;

final class PicInviteClickListener implements View.OnClickListener {
	
	final ResLocalManagerActivity activity;

	PicInviteClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// This picture invite button runs the document invite action.
		activity.selectDocFromDir();
	}
}
