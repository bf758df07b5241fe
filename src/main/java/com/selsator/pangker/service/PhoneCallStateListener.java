/*
 * When a call starts while the player is active and playing, music is paused. The track at the
 * current index is then sent to listeners.
 */
package com.selsator.pangker.service;

import android.telephony.PhoneStateListener;

import com.selsator.pangker.music.MusicMediaPlayer;
import com.selsator.pangker.music.MusicPlayerEvent;
import com.selsator.pangker.server.response.MusicInfo;

final class PhoneCallStateListener extends PhoneStateListener {
	final MusicService owner;

	PhoneCallStateListener(MusicService owner) {
		this.owner = owner;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		// State 0 is Android's idle call state, so both ringing and off-hook pause playback.
		if ((state != 0)
				&& (owner.mediaPlayer != null)
				&& (owner.mediaPlayer.getPlayStatus() != MusicMediaPlayer.PlayStatus.Idel)
				&& (owner.mediaPlayer.isPlaying())) {
			owner.mediaPlayer.pause();
			if ((owner.currentIndex < owner.app.getPlayingMusicList().size())&&
					(owner.app.getPlayingMusicList()!=null)) {
				MusicInfo info = (MusicInfo) owner.app.getPlayingMusicList().get(owner.currentIndex);
				owner.eventDispatcher.notifyMusicInfo(new MusicPlayerEvent(this, info));
			}
		}
	}
}
