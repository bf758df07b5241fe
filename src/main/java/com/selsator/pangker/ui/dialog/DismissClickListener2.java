/*
 * Cancel listener for ChatMessageDialog that only dismisses it and reports no result.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
	final ChatMessageDialog cmd;
	
	DismissClickListener2(ChatMessageDialog cmd) {
		this.cmd = cmd;
	}
	
	public void onClick(View v) {
		cmd.dismiss();
	}
}
