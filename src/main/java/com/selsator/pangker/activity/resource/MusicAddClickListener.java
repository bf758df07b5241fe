/*
 * Click handler that calls the screen's searchApps method every time its view is clicked.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class MusicAddClickListener implements View.OnClickListener {
	
	final ResLocalManagerActivity activity;

	MusicAddClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.searchApps();
	}
}
