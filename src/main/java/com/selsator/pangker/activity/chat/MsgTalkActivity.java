package com.selsator.pangker.activity.chat;

public class MsgTalkActivity extends android.app.Activity {
}
