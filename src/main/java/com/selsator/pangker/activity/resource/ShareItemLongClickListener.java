package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.ShareInfo;

/**
 * 响应公网数据列表的长按事件
 * 
 * 
 */
final class ShareItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ResShareActivity activity;

	ShareItemLongClickListener(ResShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Type 12 consumes the long press without opening the menu.
		if (activity.resType == 12) {
			return true;
		} else {
		
			// As in the click handler, a row that is not a ShareInfo does not open the menu.
			Object item = parent.getItemAtPosition(position);
			if (!(item instanceof ShareInfo)) {
				return false;
			}
			activity.selectedShare = (ShareInfo) item;
			activity.showMoreDialog();
			return true;
		}
	}
}
