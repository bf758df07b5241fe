/*
 * Release callback for the speak comment editor: resets its helper to a plain comment, type 0, and
 * restores the default comment hint string.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.OnReleaseListener;

/**
 * 输入框回调：恢复为直接评论
 */
final class SpeakInfoCommentTabListener implements OnReleaseListener {

	final SpeakInfoCommentHelper owner;

	SpeakInfoCommentTabListener(SpeakInfoCommentHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onRelease() {
		owner.setCommentType(0);
		owner.setHint(owner.activity.getString(R.string.comment));
	}
}
