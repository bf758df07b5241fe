/*
 * Message handler for the group map screen that routes codes to the activity. Codes 102, 107, 131
 * and 133 redraw the markers from the current group's map list. Code 119 goes back, 132 leaves the
 * room, and any other code is ignored.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Handler;
import android.os.Message;

/**
 * 群地图消息处理
 * 
 */
final class GroupMapHandler extends Handler {
	
	
	
	GroupMapHandler(
			GroupMapActivity paramGroupMapActivity) {
		this.activity = paramGroupMapActivity;
	}

	public final void handleMessage(
			Message paramMessage) {
	
		switch (paramMessage.what) {
		default:
			return;
		case 133:
		case 131:
			this.activity.addMarkers(this.activity.mApplication
					.getCurrentUserGroup().getMaplist());

			break;
		case 119:
			this.activity.onBackPressed();
			break;
		case 102:
		case 107:
			this.activity.addMarkers(this.activity.mApplication
					.getCurrentUserGroup().getMaplist());

			break;
		case 132:
			this.activity.leaveRoom();
			break;
		}
	}

	GroupMapActivity activity;
	

}
