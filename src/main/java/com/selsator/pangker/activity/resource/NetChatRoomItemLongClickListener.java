/*
 * On a long press, stores the adapter item at that position as the activity's selected group and
 * then calls sharetv. Returning true consumes the press, so the item click listener is not also
 * called.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.GroupLbsInfo;

final class NetChatRoomItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final NetChatRoomSearchActivity activity;

	NetChatRoomItemLongClickListener(NetChatRoomSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int postion, long id) {
		activity.selectedGroup = (GroupLbsInfo) parent.getItemAtPosition(postion);
		activity.sharetv();
		return true;
	}

}
