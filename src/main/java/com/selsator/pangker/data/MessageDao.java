/*
 * Declares storage of chat messages between two users, covering saving, conversation partners,
 * per-conversation reads and counts, read marking by type, and deletion of messages or
 * conversations.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.entity.UserItem;

import java.util.List;

public interface MessageDao {

	/**
	 * 保存消息
	 */
	void saveMessage(MsgInfo msgInfo);

	/**
	 * 保存消息
	 */
	long insertMessage(MsgInfo msgInfo);

	/**
	 * 获取消息会话好友
	 * 
	 * @return
	 */
	List<UserItem> getContacts(String userId);

	boolean hasMessages(String userId);

	List<MsgInfo> getConversation(String toUserId);

	int countMessages(String fromUser);

	/**
	 * Sets the state of the message identified by pkgId, reporting success as a boolean.
	 */
	boolean setMessageState(String pkgId, int state);

	boolean updateMessage(MsgInfo msgInfo);

	/**
	 * 全部标为已读
	 * 
	 * @param fromUser
	 * @return
	 */
	boolean markAllRead(String fromUser, int type);

	boolean deleteMessage(MsgInfo msgInfo);

	/**
	 * 删除会话
	 * 
	 * @param fromUserId
	 * @param toUserId
	 * @return
	 */
	boolean deleteConversation(String fromUserId, String toUserId);

}
