/*
 * Opens ResSpeaktInfoActivity for the tapped speak in the list, passing the TextSpeakInfo at that
 * position as the TEXT_SPEAK_INFO_KEY extra.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.TextSpeakInfo;

final class SpeakItemClickListener implements AdapterView.OnItemClickListener{

	final ResSpeakActivity activity;
	
	SpeakItemClickListener(ResSpeakActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ResSpeaktInfoActivity.class);
		// The cast requires every list item to be a TextSpeakInfo; the detail screen reads it back
		// under the same key string.
		intent.putExtra("TEXT_SPEAK_INFO_KEY",(TextSpeakInfo)parent.getItemAtPosition(position));
		activity.startActivity(intent);
	}
}
