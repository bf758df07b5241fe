/*
 * Orders chat messages by talk time, earliest first. Both arguments are cast to GroupMessage, so
 * any other object throws ClassCastException.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.GroupMessage;

import java.util.Comparator;

/**
 * 聊天信息时间比较器
 */
public final class TalkTimeComparator implements Comparator<Object> {

	final ChatRoomMessageAdapter adapter;

	public TalkTimeComparator(ChatRoomMessageAdapter paramChatRoomMessageAdapter) {
		this.adapter = paramChatRoomMessageAdapter;
	}

	public final int compare(Object paramObject1, Object paramObject2) {
		GroupMessage groupMessage1 = (GroupMessage) paramObject1;
		GroupMessage groupMessage2 = (GroupMessage) paramObject2;
		// Compares the values instead of subtracting them, so far-apart times cannot overflow; for
		// example, times 5 and 3 give 1, and equal times give 0.
		return groupMessage1.getTalkTime() > groupMessage2.getTalkTime() ? 1
				: (groupMessage1.getTalkTime() < groupMessage2.getTalkTime() ? -1 : 0);
	}
}
