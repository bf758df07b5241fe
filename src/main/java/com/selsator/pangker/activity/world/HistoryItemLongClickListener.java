package com.selsator.pangker.activity.world;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldInfo;

final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WorldHistoryActivity activity;

	HistoryItemLongClickListener(WorldHistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		// selectedWorld is set before showOptionsDialog because HistoryChoiceListener reads it.
		// Returning true stops a click after the long press.
		activity.selectedWorld = (WorldInfo) arg0.getItemAtPosition(arg2);
		activity.showOptionsDialog();
		return true;
	}
}
