/*
 * Tracks call state for a user with role one who is in a room but not speaking. Idle (state 0)
 * clears voiceEnabled and sends packet 517, plus an emcee request when a host is present and the
 * user is not that host. Any other state sets voiceEnabled and sends packet 518.
 */
package com.selsator.pangker.service;

import android.telephony.PhoneStateListener;

import com.selsator.pangker.group.SpeechAllow;

final class PhoneStateHandler extends PhoneStateListener {
	final MeetRoomService owner;

	PhoneStateHandler(MeetRoomService owner) {
		this.owner = owner;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		if (state == 0) {
			owner.voiceEnabled = false;
			if ((owner.getPangkerApp().getCurrentUserGroup() != null)
					&& (owner.getPangkerApp().isUserRoleOne())
					&& (owner.getPangkerApp().getCurrentUserGroup().getSpeechStatus() != SpeechAllow.SPEECHING)) {
				owner.sendPack(517, 0, null);
				if (owner.getUserGroup().isHostInGroup()
						&& !owner.getUserGroup().isGroupHost(owner.myUserId)) {
					owner.sendEmceeRequest();
				}

			}
		} else {
			owner.voiceEnabled = true;
			if ((owner.getPangkerApp().getCurrentUserGroup() != null)
					&& (owner.getPangkerApp().isUserRoleOne())
					&& (owner.getPangkerApp().getCurrentUserGroup().getSpeechStatus() != SpeechAllow.SPEECHING)) {
				owner.sendPack(518, 0, null);
			}
		}
	}
}
