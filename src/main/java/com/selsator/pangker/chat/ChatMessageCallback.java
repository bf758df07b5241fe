package com.selsator.pangker.chat;

public interface ChatMessageCallback {

	public void onResult(boolean result, String msg);

}
