/*
 * Long-press handler for a roaming-message row. It stores the row's tagged MessageInfo as the
 * activity's selectedMessage, which RoamsgMenuListener later copies or deletes, then opens the
 * option dialog.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.server.response.MessageInfo;

final  class RoamsgItemLongClickListener  implements
		View.OnLongClickListener {

	RoamsgItemLongClickListener(
			GroupRoamsgActivity paramGroupRoamsgActivity) {
		this.activity = paramGroupRoamsgActivity;
	}

	public final boolean onLongClick(
			View paramView) {
		this.activity.selectedMessage = (MessageInfo) paramView
				.getTag();
		this.activity.showMessageOptionDialog();
		return true;
	}
	
	GroupRoamsgActivity activity;
}
