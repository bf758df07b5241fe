/*
 * Acts only while the service is in a room. On connect it clears the connecting text, refreshes
 * the network type and posts a reconnect runnable. On disconnect it hands off to the service's
 * network-down handling with true.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.receiver.NetChangeListener;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.NetworkUtil;

/**
 * 
 * 网络变化监听
 * 
 * 
 */
final class NetChangeHandler implements NetChangeListener {
	final MeetRoomService owner;

	NetChangeHandler(MeetRoomService owner) {
		this.owner = owner;
	}

	@Override
	public final void onNetworkChanged(boolean isConnected) {
		UserGroup userGroup = owner.getUserGroup();
		if (userGroup == null)
			return;
		if (isConnected) { // 网络连接
			MeetRoomService.postConnectingState(owner, null);
			owner.networkType = NetworkUtil.getNetworkType(owner);
			owner.handler.postAtTime(new ReconnectRunnable(this), 8000);
		} else { // 网络断开连接
			MeetRoomService.handleNetworkDown(owner, true);
		}
	}
}
