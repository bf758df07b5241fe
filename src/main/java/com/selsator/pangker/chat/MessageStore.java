/*
 * Interface through which received messages reach storage and notification; ChatManager implements
 * it by queuing each call for its background worker thread.
 */
package com.selsator.pangker.chat;

import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.entity.NoticeInfo;

/**
 * 收到的消息的存储与提醒
 */
public interface MessageStore {

	/** 存储并提醒一条聊天消息 */
	void save(ChatMessage chatMessage);

	/** 提醒一条已存储的系统通知 */
	void save(NoticeInfo noticeInfo);

	/** 提醒一条已存储的评论通知 */
	void save(CommentTip commentTip);

	void saveMessage(ChatMessage chatMessage);

	/** 提醒一条已存储的推荐，messageCount为计入未读的条数 */
	void saveRecommendMessage(BoxResInfo recommendInfo, int messageCount);
}
