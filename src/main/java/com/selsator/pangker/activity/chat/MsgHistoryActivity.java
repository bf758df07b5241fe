package com.selsator.pangker.activity.chat;

public class MsgHistoryActivity extends android.app.Activity {
}
