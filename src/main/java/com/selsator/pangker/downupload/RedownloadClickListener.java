/*
 * Handles the retry button of DownloadFileHolder by asking for confirmation in a dialog; nothing
 * changes until RedownloadConfirmListener receives the answer.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.ui.dialog.PangkerDialog;

final class RedownloadClickListener implements View.OnClickListener {
	final DownloadFileHolder owner;

	RedownloadClickListener(DownloadFileHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {// 重发
		PangkerDialog pangkerDialog = new PangkerDialog(new RedownloadConfirmListener(this), owner.activity);
		pangkerDialog.showSimpleDialog("确定重新发送此消息?", false);
	}
}
