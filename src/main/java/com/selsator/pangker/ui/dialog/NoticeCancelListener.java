/*
 * Cancel listener for room invites. It dismisses, then passes false to the NoticeDialog's stored
 * callback, if one was set.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class NoticeCancelListener implements View.OnClickListener {

	final NoticeDialog nd;

	NoticeCancelListener(NoticeDialog nd) {
		this.nd = nd;
	}

	public final void onClick(View v) {
		nd.dismiss();
		if (nd.callback != null) {
			nd.callback.onClick(nd, false);
		}
	}
}
