/*
 * Adapter callback for a chosen speak: it records the speak as the activity's selected speak, then
 * shows the same operation dialog that a long press on a list item opens.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.entity.TextSpeakInfo;

/**
 * 用于话题选择回调
 */
final class SpeakSelectListener implements com.selsator.pangker.adapter.SpeakSelectListener{

	final ResSpeakActivity activity;
	
	SpeakSelectListener(ResSpeakActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSpeakSelected(TextSpeakInfo speakInfo) {
		activity.selectedSpeak = speakInfo;
		activity.showSpeakOperationDialog();
	}

}
