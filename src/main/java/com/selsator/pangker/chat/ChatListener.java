/*
 * Receives each stored MsgInfo that ChatMessageManager passes to its registered listeners.
 */
package com.selsator.pangker.chat;

import com.selsator.pangker.entity.MsgInfo;

public interface ChatListener {
	public void onMessage(MsgInfo msgInfo);
}
