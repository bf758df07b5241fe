/*
 * Click handler that opens the app directory picker on the resource manager screen, whichever view
 * was clicked.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class AppInviteClickListener implements View.OnClickListener {
	
	final ResLocalManagerActivity activity;

	AppInviteClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectAppFromDir();
	}
}
