/*
 * Release callback for the resource comment editor that returns the bar to a plain comment, type 0
 * with the default comment hint, by going through activity.resListener.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.OnReleaseListener;

/**
 * 输入框回调：恢复为直接评论
 */
final class ResShowCommentTabListener implements OnReleaseListener {

	final ResShowCommentHelper owner;

	ResShowCommentTabListener(ResShowCommentHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onRelease() {
		owner.activity.resListener.setCommentType(0);
		owner.activity.resListener.setHint(owner.activity
				.getString(R.string.comment));
	}
}
