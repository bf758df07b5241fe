/*
 * Binder handed to clients of the meeting-room service. It forwards the running-room query to the
 * owning service. The group and room identifiers are only stored here for callers to set and read
 * back.
 */
package com.selsator.pangker.service;

import android.os.Binder;

import com.selsator.pangker.server.response.UserGroup;

/**
 * 通过Bingder与Service通信
 * 
 * 
 */
public final class ChatRoomBinder extends Binder {
	final MeetRoomService owner;

	public ChatRoomBinder(MeetRoomService owner) {
		this.owner = owner;
	}

	/** The room the service is in, or null. */
	public final UserGroup getRunningGroup() {
		return owner.getUserGroup();
	}

	/**
	 * These four strings live only in this binder and are never passed to the service. Each stays
	 * null until a caller sets it.
	 */
	private String groupUid;
	private String groupSid;

	public final void setGroupUid(String groupUid) {
		this.groupUid = groupUid;
	}

	public final String getGroupUid() {
		return groupUid;
	}

	public final void setGroupSid(String groupSid) {
		this.groupSid = groupSid;
	}

	public final String getGroupSid() {
		return groupSid;
	}

	private String roomId;
	private String roomName;

	public final void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public final String getRoomId() {
		return roomId;
	}

	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public final String getRoomName() {
		return roomName;
	}

}
