/*
 * When the music service binds, copies the player and the current track from the binder into the
 * screen and refreshes the player bar. Disconnect does nothing, so those fields keep their last
 * values.
 */
package com.selsator.pangker.activity.resource;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selsator.pangker.service.MusicServiceBinder;

final class PlayerServiceConnection implements ServiceConnection {
	
	final ResLocalManagerActivity activity;

	PlayerServiceConnection(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder iservice) {
		activity.mediaPlayer = ((MusicServiceBinder) iservice).getPlayer();
		activity.currentMusic = ((MusicServiceBinder) iservice).getCurrentMusic();
		activity.refreshPlayerBar();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		
	}
}
