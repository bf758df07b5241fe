/*
 * Click handler that starts the document search on the resource screen by calling searchDocs on
 * every click.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class ReadAddClickListener implements View.OnClickListener {
	
	final ResLocalManagerActivity activity;

	ReadAddClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.searchDocs();
	}
}
