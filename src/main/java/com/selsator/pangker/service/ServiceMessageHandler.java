/*
 * Runs meeting-room actions on the handler's thread, chosen by message code. Several cases first
 * check the current room and speech status, so a message that arrives after the state has changed
 * does nothing.
 */
package com.selsator.pangker.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.group.SpeechAllow;

final class ServiceMessageHandler extends Handler {
	final MeetRoomService owner;

	ServiceMessageHandler(MeetRoomService owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Message codes: 0 shows the speak notice, 1 closes it, 2 starts map location, 3 stops
		// recording, 4 shows a toast, 5 starts location, 6 plays music, 7 syncs music progress, 8
		// sends music command 545.
		switch (msg.what) {
		case 0:
			MeetRoomService.showSpeakNotice(owner);
			break;
		case 1:
			// Like case 3, this checks the current room for null.
			if ((owner.getPangkerApp().getCurrentUserGroup() != null)
					&& ((owner.getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.CAN_SPEAK)
					|| (owner.getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.IN_MIC_SEQUENCE)))
				MeetRoomService.closeSpeakNotice(owner);
			break;
		case 2:
			owner.startMapLocation();
			break;
		// Recording stops only if the user is still speaking when the message is handled.
		case 3:
			if ((owner.getPangkerApp().getCurrentUserGroup() != null)
					&& (owner.getPangkerApp().getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING))
				owner.stopAudioRecode(false);
			break;
		case 4:
			// Needs a non-null msg.obj, whose toString gives the toast text.
			Toast.makeText(owner, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
			break;
		case 5:
			owner.startLocation();
			break;
		case 6:
			// msg.obj must be a GroupMusic; it is played with true.
			DirInfo.GroupMusic gm = (DirInfo.GroupMusic) msg.obj;
			owner.musicController.playMusic(gm, true);
			break;
		case 7:
			gm = (DirInfo.GroupMusic) msg.obj;
			// Applies an update only for the track the room is already playing, matched by
			// resource id. Duration and seek are copied into the room's music before the
			// controller seeks.
			if (
					(owner.getUserGroup().getmGroupMusic() != null) && 
					(gm != null))
				if (gm.getResId().equals(owner.getUserGroup().getmGroupMusic().getResId())) {
					long time = gm.getDuration();
					owner.getUserGroup().getmGroupMusic().setDuration(time);
					int process = gm.getSeek();
					owner.getUserGroup().getmGroupMusic().setSeek(process);
					owner.musicController.seekTo(process);
				}
			break;
		case 8:
			owner.musicController.handleCommand(545);
		}
	}
}
