package com.selsator.pangker.chat;

public interface MessageStore {
}
