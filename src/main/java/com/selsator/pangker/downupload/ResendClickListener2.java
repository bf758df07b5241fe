/*
 * Handles SendFileHolder's retry button by opening a confirmation dialog; only a confirmed answer,
 * given to ResendConfirmListener, resends.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.ui.dialog.PangkerDialog;

final class ResendClickListener2 implements View.OnClickListener {
	final SendFileHolder owner;

	ResendClickListener2(SendFileHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {// 重发
		PangkerDialog pangkerDialog = new PangkerDialog(new ResendConfirmListener(this), owner.activity);
		pangkerDialog.showSimpleDialog("确定重新发送此消息?", false);
	}
}
