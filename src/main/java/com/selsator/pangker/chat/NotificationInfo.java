/*
 * Immutable holder that carries title, text, unread count and sender id into
 * ChatNotifier.showNotification. The icon is always null, since the constructor sets it so and
 * there is no setter.
 */
package com.selsator.pangker.chat;

final class NotificationInfo {
	private String title;
	private String text;
	private Integer icon;
	private int count;
	private String fromId;

	public NotificationInfo(String title, String text, int count, String fromId) {
		this.title = title;
		this.text = text;
		this.icon = null;
		this.count = count;
		this.fromId = fromId;
	}

	public String getTitle() {
		return this.title;
	}

	public String getText() {
		return this.text;
	}

	public Integer getIcon() {
		return this.icon;
	}

	public int getCount() {
		return count;
	}

	public String getFromId() {
		return fromId;
	}
}
