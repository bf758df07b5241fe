/*
 * A long press on a speak list item stores that TextSpeakInfo as the activity's selected speak and
 * then opens the operation dialog. The order matters because SpeakCopyMenuListener later acts on
 * selectedSpeak. Returning true consumes the press.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.TextSpeakInfo;

final class SpeakItemLongClickListener implements AdapterView.OnItemLongClickListener{

	final ResSpeakActivity activity;
	
	SpeakItemLongClickListener(ResSpeakActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectedSpeak = (TextSpeakInfo) parent
				.getItemAtPosition(position);
		activity.showSpeakOperationDialog();
		return true;
	}
}
