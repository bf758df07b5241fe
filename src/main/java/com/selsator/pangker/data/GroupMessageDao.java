/*
 * Declares storage of group chat messages, with read and sent flags, per-group deletion, unread
 * and total counts, and batch saves.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.GroupMessage;

import java.util.List;

/**
 * 群组消息 数据接口类
 */
public interface GroupMessageDao {

	boolean saveMessage(GroupMessage msgInfo);

	/**
	 * 获取未读
	 * 
	 * @param fromUser
	 * @return
	 */
	int countUnread(String fromUser);

	boolean markRead(GroupMessage msgInfo);

	boolean updateMessage(GroupMessage msgInfo);

	/**
	 * 标记消息已发送
	 */
	boolean markSent(GroupMessage msgInfo);

	boolean deleteMessage(GroupMessage msgInfo);

	/**
	 * 删除会话
	 * 
	 * @param groupId
	 * @return
	 */
	boolean deleteMessagesByGroup(String groupId);

	boolean hasMessages();

	/**
	 * Reads a group's messages one page at a time, selected by the page and pagenum arguments.
	 */
	List<GroupMessage> getMessages(String groupId, int page, int pagenum);

	int countMessages(String toUser);

	boolean saveMessages(List<GroupMessage> msg);
}
