/*
 * Load-more callback for the speak comment list: it asks the activity to load comments for the
 * current speak, passing the speak's id as a string.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

final class SpeakInfoLoadMoreListener implements LoadMoreListener{

	final SpeakInfoCommentsView owner;
	SpeakInfoLoadMoreListener(SpeakInfoCommentsView owner) {
		this.owner = owner;
	}
	
	@Override
	public void loadMore() {
		owner.activity.loadComments(String.valueOf(owner.activity.speakInfo.getId()));
	}
}
