package com.selsator.pangker.activity.chat;

public class MsgTipsActivity extends android.app.Activity {
}
