/*
 * Callbacks for the UDP hello thread. A send builds a hello packet from the user's UID, writes it
 * on the main socket and returns the socket call's result. The error query returns the socket's
 * last error.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.group.Cmanager2SP_Hello;
import com.selsator.pangker.socket.HelloThread;

/**
 * 实现UDP 短连接 与服务器保持 监听
 * 
 * 
 */
final class HelloListenerImpl implements HelloThread.OnHelloListener {
	final MeetRoomService owner;

	HelloListenerImpl(MeetRoomService owner) {
		this.owner = owner;
	}

	@Override
	public final int onHelloSendListener() {
		// 组建hello数据包
		Cmanager2SP_Hello hello = new Cmanager2SP_Hello(MeetRoomService.getMyUserInfo(owner).getUID());
		byte[] msg = owner.p2pFarther.getCmanager2SP_Hello(hello);
		return owner.javaSock.JavaSock_Send(owner.getMainSock(), msg, msg.length);
	}

	@Override
	public final HelloThread.SockStatus onLoginoutListener(boolean isNetworking, int reconnectCount) {
		// With the network up, the service's reconnect attempt decides the status. Without it,
		// three or more reconnects reload the group and fewer reset the connection, and Fail is
		// returned in both cases.
		if (isNetworking)
			return owner.tryConnect(reconnectCount);
		else {
			if (reconnectCount >= 3)
				owner.loadGroup();
			else
				owner.resetConnection();
			return HelloThread.SockStatus.Fail;
		}
	}

	@Override
	public final int onSendErrorListener() {
		return owner.javaSock.JavaSock_GetError();
	}
}
