/*
 * Caches two per-user counters in the shared settings file: the constructor builds one key for
 * each from the user id, and every getter and setter reads or commits that key through
 * PreferenceStore, so counters of different users never mix.
 */
package com.selsator.pangker.util;

import android.content.Context;

/**
 * The counts of a user's attentions (people the user follows) and fans (followers), kept in the
 * settings so that the home screen shows them before the server answers.
 */
public final class FollowCounter {

	private final PreferenceStore prefs;
	private final String attentionKey;
	private final String fansKey;

	public FollowCounter(Context context, String userId) {
		prefs = new PreferenceStore(context);
		attentionKey = "FOLLOW_ATTENTION_COUNT" + userId;
		fansKey = "FOLLOW_FANS_COUNT" + userId;
	}

	public int getAttentionCount() {
		return prefs.getInt(attentionKey, 0);
	}

	public void setAttentionCount(int count) {
		prefs.putInt2(attentionKey, count);
	}

	public int getFansCount() {
		return prefs.getInt(fansKey, 0);
	}

	public void setFansCount(int count) {
		prefs.putInt2(fansKey, count);
	}

	/** Adds to the attention count (the user followed someone). */
	public void increase(int n) {
		// A read-modify-write with no lower bound: a negative n lowers the count, so 3 + (-5)
		// stores -2.
		setAttentionCount(getAttentionCount() + n);
	}
}
