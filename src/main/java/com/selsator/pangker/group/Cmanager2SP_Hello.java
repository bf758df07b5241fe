/*
 * Carries only a sender id, set by the constructor and changeable through its setter.
 */
package com.selsator.pangker.group;

public class Cmanager2SP_Hello {
	private long Sender_UID; // 发送者UID，这里是服务器的UID
	
	public Cmanager2SP_Hello(long senderUID){
		this.Sender_UID = senderUID;
	}
	public long getSender_UID() {
		return Sender_UID;
	}

	public void setSender_UID(long senderUID) {
		Sender_UID = senderUID;
	}

}
