package com.selsator.pangker.chat;

public class MessageChangedEvent {
}
