/*
 * Handles one incoming friend-request presence against the roster of the manager's connection. If
 * the sender already has a roster entry, the request is accepted at once by sending a subscribed
 * reply for userId. Otherwise the sender is looked up as a chat user item for this device, and
 * when found the service shows a notice of type 10 with the reason text as its extra. When no user
 * item is found, nothing happens.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence;

final class FriendRequestRunnable implements Runnable {
	final PangkerService owner;
	private final Presence presence;
	private final String userId;
	private final OpenfireManager manager;
	private final String extra;

	FriendRequestRunnable(PangkerService owner, OpenfireManager manager,Presence presence, String userId, String reason) {
		this.owner = owner;
		this.manager = manager;
		this.presence = presence;
		this.userId = userId;
		this.extra = reason;
	}

	@Override
	public final void run() {
		Roster roster = this.manager.getConnection().getRoster();
		// The roster is looked up by the presence's sender address, while the reply and the lookup
		// below use the separate userId argument.
		RosterEntry rosterEntry = roster.getEntry(this.presence.getFrom());
		String log = "添加好友申请" + " -- :userID---" + this.userId + ";entry="
				+ rosterEntry;
		if (rosterEntry != null) {
			String log1 = "Presence: rosterEntry.getName()= "
					+ rosterEntry.getName() + " - rosterEntry.getUser()="
					+ rosterEntry.getUser() + " - rosterEntry.getStatus()="
					+ rosterEntry.getStatus() + "  -rosterEntry.getType()= "
					+ rosterEntry.getType();
			this.manager.sendSubscribed(this.userId);
		} else {
			String accountName = CommonUtil.getAccountName(userId);
			UserItem friend = owner.getChatManager().getUserItem(accountName,
					this.owner.app.getClientDeviceId());
			if (friend != null)
				owner.sendNoticeWithoutRemark(friend, 10, friend
						.getUserName() + "申请添加您为他的好友!", extra);
		}
	}
}
