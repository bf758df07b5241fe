/*
 * Opens the chat room details screen for a tapped hot group, handing it the whole group list plus
 * the index of the chosen entry.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;

import java.io.Serializable;

final class HotGroupItemClickListener implements OnItemClickListener {
	private HotGroupActivity activity;
	
	HotGroupItemClickListener(HotGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.putExtra("GroupInfo", (Serializable) activity.lbsGroups);
		// Positions count one row ahead of the group list, so tapping position 1 passes
		// group_index 0.
		intent.putExtra("group_index", arg2 - 1);
		intent.setClass(activity, ChatRoomInfoActivity.class);
		activity.startActivity(intent);
	}
	
}
