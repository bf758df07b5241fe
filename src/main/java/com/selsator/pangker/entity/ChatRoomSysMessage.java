/*
 * Bundles a user, a resource, a remark and a MessageType into one chat room system message. It
 * serializes itself through JsonParser.toJson. filterMessage decides whether the message is kept
 * by checking its type against the enum.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.server.response.BasicResInfo;

import mobile.json.JsonParser;

/**
 * @说明 包含用户基本信息和聊天消息内容的基本信息
 */
public class ChatRoomSysMessage {

	private BasicUserInfo basicUserInfo;// 用户信息
	private BasicResInfo basicResInfo;// 资源信息
	private String messageRemark;// 用户发出的通知信息
	private MessageType messageType;// 房间消息类型

	/**
	 * 过滤有效的系统消息
	 */
	public boolean filterMessage() {
		// Any non-null MessageType is always one of MessageType.values(), so this returns false
		// only when messageType is null.
		boolean isValidMessage = false;
		for (MessageType messageType : MessageType.values()) {
			if (this.messageType == messageType) {
				isValidMessage = true;
				break;
			}
		}
		return isValidMessage;
	}

	public BasicResInfo getBasicResInfo() {
		return basicResInfo;
	}

	public BasicUserInfo getBasicUserInfo() {
		return basicUserInfo;
	}

	public String getMessageRemark() {
		return messageRemark;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setBasicResInfo(BasicResInfo basicResInfo) {
		this.basicResInfo = basicResInfo;
	}

	public void setBasicUserInfo(BasicUserInfo basicUserInfo) {
		this.basicUserInfo = basicUserInfo;
	}

	public void setMessageRemark(String messageRemark) {
		this.messageRemark = messageRemark;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	/**
	 * Passes this object to JsonParser.toJson; the shape of the output is decided by that library.
	 */
	public String toJson() {
		return JsonParser.toJson(this);
	}

	/**
	 * @说明 系统类型消息枚举
	 */
	public enum MessageType {

		/**
		 * Declaration order fixes each constant's ordinal. Any constant added here is accepted by
		 * filterMessage automatically.
		 */
		HOST_CHANGED,// 主播变更通知

		SHARE_RES,// 共享资源

		CALL_HOST,// 叫主持人

		HOST_JION, // 主播加入

		USER_JION, // 普通用户加入

		USER_LEAVE, // 退出房间

		USER_SPEAK, // 麦序排麦谈话

		USER_SPEAKING, // 有人正在谈话

		STOP_SPEAK, // 停止讲话话

	}

}
