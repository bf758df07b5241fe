/*
 * ordinal() and compareTo follow the declaration order, so reordering the constants changes their
 * results.
 */
package com.selsator.pangker.group;

/**
 * 用户在直播室里的发言状态: 初始(可申请发言), 在麦序中, 可以发言, 正在发言, 正在下麦
 */
public enum SpeechAllow {
	INITIALIZATION,
	IN_MIC_SEQUENCE,
	CAN_SPEAK,
	SPEECHING,
	DOWN
}
