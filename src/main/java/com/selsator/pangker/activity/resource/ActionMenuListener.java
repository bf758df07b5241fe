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
			// The music tab (13) has no add action, so add does nothing there.
			switch (activity.tabIndex) {
			case 11:
				ResLocalManagerActivity.addDoc(activity);
				break;
			case 12:
				ResLocalManagerActivity.browsePics(activity);
				break;

			case 14:
				ResLocalManagerActivity.addApp(activity);
				break;
			}
			break;
		// Invite is the only entry with an action on all four tabs.
		case R.id.relatives_circle_action_invitemeetting:
			switch (activity.tabIndex) {
			case 11:
				ResLocalManagerActivity.inviteDoc(activity);
				break;
			case 12:
				ResLocalManagerActivity.sharePic(activity);
				break;
			case 13:
				ResLocalManagerActivity.inviteMusic(activity);
				break;
			case 14:
				ResLocalManagerActivity.inviteApp(activity);
				break;
			}
			break;
		case R.id.relatives_circle_action_manager:
			// There is no manage action for music (13).
			switch (activity.tabIndex) {
			case 11:
				ResLocalManagerActivity.manageDocs(activity);
				break;
			case 12:
				ResLocalManagerActivity.managePics(activity);
				break;

			case 14:
				ResLocalManagerActivity.manageApps(activity);
				break;
			}
			break;

		}

		// Returns false whatever item was handled.
		return false;
	}
}
