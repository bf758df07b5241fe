/*
 * Intent filter for media bad-removal, mounted, removed and unmounted broadcasts; the file data
 * scheme is needed because these broadcasts carry the mount path as a file URI.
 */
package com.selsator.pangker.receiver;

import android.content.Intent;
import android.content.IntentFilter;

public class StorageEventFilter extends IntentFilter {

	public StorageEventFilter() {
		super();
		
		addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		addAction(Intent.ACTION_MEDIA_MOUNTED);
		addAction(Intent.ACTION_MEDIA_REMOVED);
		addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		addDataScheme("file");
	}

}
