/*
 * Handles a click on the clear action by first asking the user to confirm; the deletion itself
 * happens in the confirm listener created here.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

import com.selsator.pangker.ui.dialog.PangkerDialog;

final class MsgHistoryClearClickListener implements View.OnClickListener {

	final MsgHistoryActivity activity;

	MsgHistoryClearClickListener(MsgHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 清空聊天记录对话框
		PangkerDialog dialog = new PangkerDialog(new MsgHistoryClearConfirmListener(this),
				activity);
		// The confirm listener gets this click listener and reaches the activity through it.
		dialog.showSimpleDialog("确认清空与该用户的所有聊天记录？", false);
	}
}
