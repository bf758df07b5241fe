/*
 * Click handler holding one MsgInfo: a click hands that message to openMsg on the owning
 * NoticeAdapter's MsgInfoActivity.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.MsgInfo;

final class MsgInfoClickListener implements View.OnClickListener {
	
	final NoticeAdapter owner;
	private final MsgInfo message;

	MsgInfoClickListener(NoticeAdapter adapter, MsgInfo message) {
		this.owner = adapter;
		this.message = message;
	}

	public final void onClick(View v) {
		this.owner.msgActivity.openMsg(this.message);
	}
}
