/*
 * Reacts only to a headset disconnect while the user is in a room that is not a single voice
 * channel.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.group.SpeechAllow;
import com.selsator.pangker.receiver.UiConnectionListener;

final class HeadsetListenerImpl implements UiConnectionListener {
	final MeetRoomService owner;

	HeadsetListenerImpl(MeetRoomService owner) {
		this.owner = owner;
	}

	@Override
	public final void onConnectionChanged(boolean isConnected) {
		if ((owner.getPangkerApp().getCurrentUserGroup() != null)
				&& (!owner.getPangkerApp().getCurrentUserGroup().isSingleVoiceChannel())
				&& (!isConnected)) {
			// A speaking user has recording stopped. A user who only holds a mic slot sends packet
			// 0x108 instead, which needs myUserId to parse as a long. Anyone else is left alone.
			if (owner.getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
				owner.showMessage("您手机的耳机已经拔出，不能继续发言!");
				owner.stopAudioRecode(false);
			} else if (owner.getPangkerApp().getCurrentUserGroup().isAtGroupMics(
					Long.parseLong(owner.myUserId))) {
				owner.showMessage("您手机的耳机已经拔出，已经下麦!");
				owner.sendPack(0x108, 0, null);
			}
		}
	}
}
