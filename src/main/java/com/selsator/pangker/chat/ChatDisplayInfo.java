/*
 * Holds an unread count and a flag that ChatNotifyManager reads directly. A set flag means the
 * message is shown at once, so it is delivered without counting and isNotify returns false;
 * getCount and getUnread both return the same count.
 */
package com.selsator.pangker.chat;

public final class ChatDisplayInfo {

	public ChatDisplayInfo() {
		count = 1;
		flag = false;
	}

	public int getCount() {
		return count;
	}

	public void clearCount() {
		count = 0;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	/** 回到初始状态：计一条未读，需要提醒 */
	public void init() {
		count = 1;
		flag = false;
	}

	/** 界面在前台时消息直接显示，不计未读也不提醒 */
	public void setInBackground(boolean inBackground) {
		flag = !inBackground;
		if (!inBackground) {
			count = 0;
		}
	}

	public int getUnread() {
		return count;
	}

	public boolean isNotify() {
		return !flag;
	}

	int count;
	boolean flag;
}
