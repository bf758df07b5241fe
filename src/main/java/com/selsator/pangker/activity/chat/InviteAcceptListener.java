package com.selsator.pangker.activity.chat;

final class InviteAcceptListener {
}
