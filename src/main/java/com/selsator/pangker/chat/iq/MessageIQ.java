/*
 * Builds a plain Smack IQ whose child element, in the message:iq:type namespace, carries one
 * message id for a status update; it does not use the shared Pangker base.
 */
package com.selsator.pangker.chat.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * 
 * 更新消息状态IQ
 * 
 */
public final class MessageIQ extends IQ {

	/**
	 * Stays 0 when setMessageId is never called.
	 */
	private long messageId;

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	@Override
	public String getChildElementXML() {
		final StringBuilder body = new StringBuilder();
		body.append("<pangker xmlns=\"message:iq:type\">");
		final StringBuilder sb = new StringBuilder();
		sb.append("<messageid>").append(messageId).append("</messageid>");
		body.append(sb.toString()).append("</pangker>");
		return body.toString();
	}

}
