/*
 * Handles two buttons by view id: btn_back finishes MsgTipsActivity and iv_more calls
 * confirmClearAll.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

import com.selsator.pangker.activity.R;

final class TipsClickListener implements View.OnClickListener {
	final MsgTipsActivity activity;

	TipsClickListener(MsgTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			activity.finish();
		}
		if (v.getId() == R.id.iv_more) {
			activity.confirmClearAll();
		}
	}
}
