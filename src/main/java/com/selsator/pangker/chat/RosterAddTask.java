/*
 * Runnable that adds jid to the roster of the manager's connection under the given nickname with
 * no groups. Any exception is swallowed, so a failed add leaves no trace.
 */
package com.selsator.pangker.chat;

/**
 * 添加好友 线程实现
 */
final class RosterAddTask implements Runnable {

	final OpenfireManager manager;

	/**
	 * 需要添加的好友uid
	 */
	private final String jid;
	/**
	 * 相应好友的备注
	 */
	private final String nickname;

	private final String[] groups;

	RosterAddTask(OpenfireManager manager, String jid, String nickname) {
		super();
		this.manager = manager;
		this.jid = jid;
		this.nickname = nickname;
		groups = null;
	}

	@Override
	public void run() {
		try {
			manager.connection.getRoster().createEntry(jid, nickname, groups);
		} catch (Exception e) {
		}
	}
}
