package com.selsator.pangker.activity.chat;

public class MsgLoactionActivity extends android.app.Activity {
}
