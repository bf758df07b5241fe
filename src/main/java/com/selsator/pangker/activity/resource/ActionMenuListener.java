/*
 * Routes the three action-bar menu items to the resource manager screen, choosing the handler by
 * the screen's tab index: 11 for documents, 12 for pictures, 13 for music and 14 for apps. These
 * are the values ModeRadioListener writes.
 */
package com.selsator.pangker.activity.resource;

import android.view.MenuItem;

import com.selsator.pangker.activity.R;

final class ActionMenuListener implements MenuItem.OnMenuItemClickListener {
	
	final ResLocalManagerActivity activity;

	ActionMenuListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.relatives_circle_action_add:
			switch (activity.tabIndex) {
			case 11:
				activity.searchDocs();
				break;
			case 12:
				activity.browsePics();
				break;

			case 14:
				activity.searchApps();
				break;
			}
			break;
		case R.id.relatives_circle_action_invitemeetting:
			switch (activity.tabIndex) {
			case 11:
				activity.selectDocFromDir();
				break;
			case 12:
				activity.selectPicFromDir();
				break;
			case 13:
				activity.selectMusicFromDir();
				break;
			case 14:
				activity.selectAppFromDir();
				break;
			}
			break;
		case R.id.relatives_circle_action_manager:
			switch (activity.tabIndex) {
			case 11:
				activity.toggleDocEdit();
				break;
			case 12:
				activity.togglePicEdit();
				break;

			case 14:
				activity.toggleAppEdit();
				break;
			}
			break;

		}

		// Returning false leaves the click unconsumed, so the menu's default handling still runs.
		return false;
	}
}
