/*
 * Long-click handler that passes its TextSpeakInfo to the owning adapter's callback.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.TextSpeakInfo;

final class SpeakLongClickListener implements
		View.OnLongClickListener {
    final TextSpeakAdapter owner;
	private final TextSpeakInfo info;

	SpeakLongClickListener(TextSpeakAdapter activity, TextSpeakInfo tweetInfo) {
		this.owner = activity;
		this.info = tweetInfo;
	}

	@Override
	public boolean onLongClick(View view) {
		owner.callback.onSpeakSelected(info);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
