/*
 * Single callback that takes a disconnect flag and an error message string.
 */
package com.selsator.pangker.chat;

public interface ChatMessageCallback {

	public void logoutGroup(boolean disconnect, String errorMsg);

}
