/*
 * Long-press handler for group shares that stores the row's tagged ResGroupshare as the activity's
 * groupShare. It offers the delete dialog only when the current user is the sharer or has the same
 * id as the group's uid.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.server.response.ResGroupshare;

final  class ShareItemLongClickListener  implements
		View.OnLongClickListener {
	
	
	ShareItemLongClickListener(
			GroupShareActivity paramGroupShareActivity) {
		this.activity = paramGroupShareActivity;
	}

	public final boolean onLongClick(
			View paramView) {
		this.activity.groupShare = (ResGroupshare) paramView
				.getTag();
		if ((this.activity.groupShare.getShareUid()
				.toString().equals(
						this.activity.mApplication.getUserId2()))
				|| (this.activity.userGroup.getUid().equals(
						this.activity.mApplication.getUserId2())))
			GroupShareActivity.showDeleteDialog(this.activity);
		// Always returns true, consuming the press even when no dialog is shown.
		return true;
	}
	
	GroupShareActivity activity;
}
