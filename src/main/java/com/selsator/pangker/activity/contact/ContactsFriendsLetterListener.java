/*
 * Called with an index letter. It scrolls the sticky list to the position stored for that letter
 * in activity.indexMap, then shows the letter in a CharHintPopup that is created on first use.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.ui.CharHintPopup;
import com.selsator.pangker.ui.OnStringResultListener;

/**
 * 字母索引：跳到该字母的第一位好友，并短暂显示该字母。
 */
final class ContactsFriendsLetterListener implements OnStringResultListener {
	final ContactsFriendsActivity activity;

	ContactsFriendsLetterListener(ContactsFriendsActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public void onResult(String letter) {
		Integer position = activity.indexMap.get(letter);
		// A letter with no entry leaves the scroll position unchanged, but the letter is still
		// shown.
		if (position != null) {
			activity.stickyListView.setSelection(position);
		}
		if (activity.letterOverlay == null) {
			activity.letterOverlay = new CharHintPopup(activity.getActivity());
		}
		activity.letterOverlay.setText(letter);
		activity.letterOverlay.setVisibility(View.VISIBLE);
		// Removing the pending hide before reposting restarts the 1000 ms timer, so the overlay
		// stays up until one second after the last letter picked.
		activity.workHandler.removeCallbacks(activity.overlayHideTask);
		activity.workHandler.postDelayed(activity.overlayHideTask, 1000L);
	}
}
