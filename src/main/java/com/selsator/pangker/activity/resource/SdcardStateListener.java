/*
 * Finishes the activity as soon as storage is reported unavailable. The writeable flag is ignored,
 * so storage that becomes read-only keeps the activity open.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.receiver.StorageStateListener;

final class SdcardStateListener implements StorageStateListener {

	final SdcardResSearchActivity activity;

	SdcardStateListener(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStorageStateChanged(boolean available, boolean writeable) {
		if (available == false) {
			activity.finish();
		}
	}

}
