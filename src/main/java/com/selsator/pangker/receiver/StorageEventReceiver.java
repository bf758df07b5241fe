/*
 * Ignores what the intent says and re-reads the current external storage state instead. It maps
 * mounted to (true, true), read-only mounted to (true, false) and any other state to (false,
 * false). A null listener turns every broadcast into a no-op.
 */
package com.selsator.pangker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

public class StorageEventReceiver extends BroadcastReceiver {
	private StorageStateListener listener;
	
	public StorageEventReceiver(StorageStateListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
			// Reading the live state means stale or out-of-order broadcasts still report the
			// current condition.
			String state = Environment.getExternalStorageState();
			if(Environment.MEDIA_MOUNTED.equals(state)){
				if(listener!=null){
					listener.onStorageStateChanged(true, true);
				}
			}else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
				if(listener!=null){
					listener.onStorageStateChanged(true, false);
				}
			}else {
				if(listener!=null){
					listener.onStorageStateChanged(false, false);
				}
			}
	}

}
