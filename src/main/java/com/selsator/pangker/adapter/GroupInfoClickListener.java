/*
 * Opens the chat room info screen when a notice's result text is tapped. It passes the group list
 * built by NoticeAdapter2 as a serializable extra, together with group_index set to 0.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;

import java.io.Serializable;
import java.util.List;

final class GroupInfoClickListener implements View.OnClickListener {
	
	final NoticeAdapter2 adapter;
	private final List groups;
	
	GroupInfoClickListener(NoticeAdapter2 adapter, List groups) {
		this.adapter = adapter;
		this.groups = groups;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ChatRoomInfoActivity.class);
		intent.putExtra("GroupInfo", (Serializable) groups);
		intent.putExtra("group_index", 0);
		adapter.context.startActivity(intent);
	}
	
}
