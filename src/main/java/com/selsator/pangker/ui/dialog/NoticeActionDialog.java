package com.selsator.pangker.ui.dialog;

public class NoticeActionDialog {
}
