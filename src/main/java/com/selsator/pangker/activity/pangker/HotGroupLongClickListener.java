/*
 * On a long press in the hot group list, stores the pressed group in the activity's selectedGroup
 * and then opens the group menu through a static activity helper.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.PangkerGroupInfo;

final class HotGroupLongClickListener implements AdapterView.OnItemLongClickListener {
	final HotGroupActivity activity;

	HotGroupLongClickListener(HotGroupActivity hotGroupActivity) {
		activity = hotGroupActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id1) {
		// This is stored first, so selectedGroup already holds this item when showGroupMenu runs.
		activity.selectedGroup = (PangkerGroupInfo) adapterView
				.getItemAtPosition(position);
		HotGroupActivity.showGroupMenu(this.activity);
		// Returning true consumes the long press, so no ordinary item click follows.
		return true;
	}

}
