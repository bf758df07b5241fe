package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.server.response.MessageInfo;

/**
 * 单项点击事件
 * 
 */
final class RoamsgItemClickListener implements
		View.OnClickListener {
	
	
	RoamsgItemClickListener(
			GroupRoamsgActivity paramGroupRoamsgActivity) {
		this.activity = paramGroupRoamsgActivity;
	}

	public final void onClick(View paramView) {
	
		MessageInfo localMessageInfo = (MessageInfo) paramView
				.getTag();
		// Message type "19" shows the location it carries and "5" the picture; other types do
		// nothing. The view tag must be a MessageInfo.
		if (String.valueOf(19).equals(
				localMessageInfo.getType()))
			GroupRoamsgActivity.showLocation(
					this.activity, localMessageInfo);
		else if (String.valueOf(5).equals(
				localMessageInfo.getType())) {
			GroupRoamsgActivity.showPicture(
					this.activity, localMessageInfo);
		}

	}

	GroupRoamsgActivity activity;
}
