/*
 * Click listener that moves the FileManagerActivity host up one level through goUp, whatever view
 * was clicked.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class FileManagerClickListener implements View.OnClickListener {
	final FileManagerActivity host;

	FileManagerClickListener(FileManagerActivity activity) {
		super();
		this.host = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.host.goUp();
	}
}
