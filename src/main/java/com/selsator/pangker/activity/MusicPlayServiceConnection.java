/*
 * Connection callbacks for MusicPlayActivity's bound playback service. The binder is kept in the
 * activity's musicServiceBinder field. currentMusic is copied from the application object, not
 * from the service.
 */
package com.selsator.pangker.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selsator.pangker.service.MusicServiceBinder;

/**
 * On binding, it takes the binder and current music, shows the service's play state, then starts
 * serviceStopper.
 */
final class MusicPlayServiceConnection implements ServiceConnection {
	private final MusicPlayActivity activity;

	MusicPlayServiceConnection(MusicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName paramComponentName,
			IBinder paramIBinder) {
		// The cast requires the service's onBind to return a MusicServiceBinder; any other binder
		// throws ClassCastException.
		activity.musicServiceBinder = (MusicServiceBinder) paramIBinder;
		activity.currentMusic = activity.app.getCurrentMusic();
		MusicPlayActivity.updatePlayState(activity, ((MusicServiceBinder) paramIBinder).getPlayState());
		// Started after the binder and current track are set, so it runs with both in place.
		activity.serviceStopper.start();

	}

	@Override
	public final void onServiceDisconnected(ComponentName paramComponentName) {
		// Android calls this when the service's process is lost, not on a normal unbind; the
		// stored binder is left unchanged.
		activity.showToast("绑定播放服务出错！");
	}

}
