/*
 * Opens ChatRoomInfoActivity for a tapped chat room, passing the activity's whole group list and
 * the list position minus one as the index, so position 1 maps to entry 0. The groups object must
 * be Serializable, or the cast throws ClassCastException.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;

import java.io.Serializable;

final class NetChatRoomItemClickListener implements AdapterView.OnItemClickListener {

	final NetChatRoomSearchActivity activity;

	NetChatRoomItemClickListener(NetChatRoomSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("GroupInfo", (Serializable) activity.groups);
		intent.putExtra("group_index", position - 1);
		intent.setClass(activity, ChatRoomInfoActivity.class);
		activity.startActivity(intent);
	}

}
