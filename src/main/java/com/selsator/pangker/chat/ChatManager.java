package com.selsator.pangker.chat;

public class ChatManager implements MessageStore {
}
