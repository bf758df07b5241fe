/*
 * Opens the point-of-interest screen for a tapped location row, reading the GroupMessage that the
 * chat room adapter tags on that row's view.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selsator.pangker.activity.pangker.PoiInfoActivity;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.Location;
import mobile.json.JsonParser;

final class PoiLocationClickListener implements OnClickListener {

	final ChatRoomMessageAdapter adapter;

	PoiLocationClickListener(ChatRoomMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		GroupMessage msg = (GroupMessage) v.getTag();
		// Only type 19 messages open the screen; any other tag is ignored. The content is parsed
		// again as Location JSON and passed under the PoiItem key.
		if (msg.getMsgSendType() == 19) {
			Location location = JsonParser.fromJson(msg.getContent(),Location.class);
			Intent intent = new Intent();
			intent.setClass(adapter.activity, PoiInfoActivity.class);
			intent.putExtra("PoiItem", location);
			adapter.activity.startActivity(intent);
		}
	}
}
