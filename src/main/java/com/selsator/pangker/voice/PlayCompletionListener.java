/*
 * When a clip finishes, stops the VoicePlayer and, if continuous play is on, moves to the next
 * incoming voice message. The chain ends when no next message exists or when its read flag is 0.
 */
package com.selsator.pangker.voice;

import android.media.MediaPlayer;

import com.selsator.pangker.entity.ChatMessage;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	PlayCompletionListener(VoicePlayer voicePlayer) {
		player = voicePlayer;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		player.stop();
		if (player.continuousPlay) {
			player.currentMessage.setPlay(false);
			ChatMessage nextVoiceMessage = player.nextVoiceMessage();
			if (nextVoiceMessage == null)
				player.continuousPlay = false;
			else {
				if (nextVoiceMessage.getFlagRead() == 0) {
					player.continuousPlay = false;
				} else {
					player.play(nextVoiceMessage);
				}
			}
		}
	}
}
