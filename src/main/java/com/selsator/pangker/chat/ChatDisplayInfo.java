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

	int count;
	boolean flag;
}
