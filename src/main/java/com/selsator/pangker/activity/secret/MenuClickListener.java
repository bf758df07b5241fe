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
		// Tab 1 always gets the own-secret menu. On the other tab, a secret from the administered
		// world gets the followed menu and any other secret gets the others menu.
		if (activity.currentTab == 1) {
			activity.secretMenuController.setMenuItems(activity.ownMenuItems);
		} else {
			if (activity.adminWorldId == activity.currentSecret.getWorldId()) {
				activity.secretMenuController.setMenuItems(activity.followedMenuItems);
			} else {
				activity.secretMenuController.setMenuItems(activity.othersMenuItems);
			}
		}
		activity.secretMenuController.show(view);
	}

}
