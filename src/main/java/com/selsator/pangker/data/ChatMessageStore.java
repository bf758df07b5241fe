/*
 * Contract for persisting ChatMessage records, grouped into conversations by a pair of strings
 * that the counting, listing, paging, latest-message and bulk-delete methods all take. A single
 * message is addressed either by an int id or by the ChatMessage object itself. The boolean
 * results report whether the change took effect, and insertChatMessage returns a long.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.ChatMessage;

import java.util.List;

public abstract interface ChatMessageStore
{
  public abstract int countChatMessages(String paramString1, String paramString2);

  public abstract long insertChatMessage(ChatMessage paramChatMessage);

  public abstract List<ChatMessage> getChatMessagePage(String paramString1, String paramString2, int paramInt1, int paramInt2);

  /**
   * The messages of that conversation from the given offset (oldest first), at most limit of them.
   */
  public abstract List<ChatMessage> getChatMessages(String paramString1, String paramString2, int paramInt1, int paramInt2);

  public abstract boolean deleteChatMessageById(int paramInt);

  public abstract boolean updateChatMessageStatus(int paramInt1, int paramInt2);

  public abstract boolean setChatMessageRead(int paramInt1, int paramInt2);

  public abstract boolean updateChatMessage(ChatMessage paramChatMessage);

  public abstract boolean deleteChatMessages(String paramString1, String paramString2);

  public abstract ChatMessage getLatestChatMessage(String paramString1, String paramString2);

  public abstract boolean deleteChatMessage(ChatMessage paramChatMessage);
}
