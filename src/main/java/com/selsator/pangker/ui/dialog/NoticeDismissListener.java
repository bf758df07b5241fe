/*
 * Button listener that only closes its NoticeDialog. It serves as cancel in showConfirm and as
 * confirm in showMessage.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class NoticeDismissListener implements View.OnClickListener {
	
	final NoticeDialog nd;
	
	NoticeDismissListener(NoticeDialog nd) {
		this.nd = nd;
	}
	
	public void onClick(View v) {
		nd.dismiss();
	}
}
