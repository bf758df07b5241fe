/*
 * Deferred reconnect step: shows a connecting-to-server state through the service, then reloads
 * the group.
 */
package com.selsator.pangker.service;

final class ReconnectRunnable implements Runnable {
	final NetChangeHandler owner;

	ReconnectRunnable(NetChangeHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MeetRoomService.postConnectingState(owner.owner, "正在连接服务器...");
		owner.owner.loadGroup();
	}
}
