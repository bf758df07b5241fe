/*
 * Callback that SpeakLongClickListener calls with the speak item that was long-pressed.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.TextSpeakInfo;

public interface SpeakSelectListener {
	
	public void onSpeakSelected(TextSpeakInfo tweetInfo);
	
}
