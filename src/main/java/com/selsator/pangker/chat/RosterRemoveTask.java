/*
 * Runnable that removes a contact from the roster of the manager's connection. It looks up both
 * the raw jid and its account-name form, and removes the account-form entry when present,
 * otherwise the raw one. If neither exists, nothing happens. Any exception is swallowed.
 */
package com.selsator.pangker.chat;

import com.selsator.pangker.util.CommonUtil;

import org.jivesoftware.smack.RosterEntry;

/**
 * 移除好友 线程实现
 */
final class RosterRemoveTask implements Runnable {

	final OpenfireManager manager;

	/**
	 * 需要移除的好友uid
	 */
	private final String jid;

	RosterRemoveTask(OpenfireManager manager, String jid) {
		super();
		this.manager = manager;
		this.jid = jid;
	}

	@Override
	public void run() {
		try {
			RosterEntry entryUid = manager.connection.getRoster().getEntry(jid);
			RosterEntry entryAccount = manager.connection.getRoster().getEntry(CommonUtil.getAccountName(jid));
			if (entryAccount != null) {
				manager.connection.getRoster().removeEntry(entryAccount);
			} else if (entryUid != null) {
				manager.connection.getRoster().removeEntry(entryUid);
			}
		} catch (Exception e) {
		}
	}
}
