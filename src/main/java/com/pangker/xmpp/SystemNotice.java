/*
 * Holds the enum of the two system notice kinds.
 */
package com.pangker.xmpp;

public class SystemNotice {
	public enum SystemNoticeType { contacts_register, traceRelativeRecommend }
}
