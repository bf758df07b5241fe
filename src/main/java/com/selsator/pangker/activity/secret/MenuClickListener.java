/*
 * Opens the popup menu for the tapped row. The secret comes from the view's tag, so currentSecret
 * is set before any menu action runs. Tab 1 gets the own-menu entries. On other tabs, the followed
 * entries are used when adminWorldId equals the secret's world id, and the others entries are used
 * otherwise.
 */
package com.selsator.pangker.activity.secret;

import android.view.View;

import com.selsator.pangker.entity.WorldSecretInfo;

final class MenuClickListener implements View.OnClickListener {


	final SecretsManagerActivity activity;

	MenuClickListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void onClick(View view) {
		activity.currentSecret = (WorldSecretInfo) view.getTag();
		if (activity.currentTab == 1) {
			activity.secretMenuController.setItems(activity.ownMenuItems);
		} else {
			if (activity.adminWorldId != null && activity.adminWorldId.equals(activity.currentSecret.getWorldId())) {
				activity.secretMenuController.setItems(activity.followedMenuItems);
			} else {
				activity.secretMenuController.setItems(activity.othersMenuItems);
			}
		}
		activity.secretMenuController.showAtView(view);
	}

}
