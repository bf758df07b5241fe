package com.selsator.pangker.activity.chat;

public class MsgInfoActivity extends android.app.Activity {
}
