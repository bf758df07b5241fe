/*
 * Jumps the contact list to the section for a picked letter and shows that section's name in the
 * contactLoader view, scheduling sideHelper to run a second later.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.LetterSelectListener;

final class RelativesManagerLetterListener implements LetterSelectListener {
	private RelativesManagerActivity activity;
	
	RelativesManagerLetterListener(RelativesManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(String word) {
		if (activity.contactAdapter.getSectionPosition(word) != null) {
			int section = activity.contactAdapter.getSectionPosition(word);
			activity.contactListView.setSelection(section);
			String firstword = activity.contactAdapter.getSectionName(section);
			activity.contactLoader.setText(firstword);
			activity.contactLoader.setVisibility(0);
			// Removing any pending sideHelper first means it runs only once, 1000 ms after the
			// last pick.
			activity.handler.removeCallbacks(activity.sideHelper);
			activity.handler.postDelayed(activity.sideHelper, 1000L);
		}
	}
	
}
