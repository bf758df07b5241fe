/*
 * Event that carries the MsgInfo of a changed conversation entry, with whatever object raised it
 * as the source.
 */
package com.selsator.pangker.chat;

import com.selsator.pangker.entity.MsgInfo;

import java.util.EventObject;

/**
 * 消息列表变化事件：某条会话提醒被存储或更新
 */
public final class MessageChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final MsgInfo info;

	public MessageChangedEvent(Object source, MsgInfo info) {
		super(source);
		this.info = info;
	}

	public final MsgInfo getInfo() {
		return info;
	}
}
