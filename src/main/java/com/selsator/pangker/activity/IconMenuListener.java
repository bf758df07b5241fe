/*
 * Carries out the action chosen from a portrait's long-press menu: action 1 sets the icon as the
 * portrait, and action 2 deletes it. When deleting the icon whose id equals getUserId2, the id of
 * the second icon in the row is passed as well; otherwise an empty string is passed. In every case
 * the icon becomes pendingIconView and the menu closes.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.DialogClickListener;

final class IconMenuListener implements DialogClickListener {

	final UserIconView icon;

	IconMenuListener(UserIconView icon) {
		this.icon = icon;
	}

	@Override
	public void onClick(int actionId) {
		if (actionId == 1) {// 设为头像
			UserInfoEditActivity.setPortrait(icon.activity, icon.userId);
		} else if (actionId == 2) {// 删除头像
			if (icon.userId
					.equalsIgnoreCase(((UserInfoEditActivity) icon.activity).mApplication.getUserId2())) {
				UserIconView defualtIcon = (UserIconView) icon.activity.portraitsLayout
						.getChildAt(1);
				UserInfoEditActivity.deleteIcon(icon.activity, icon.userId, defualtIcon.userId);
			} else {
				UserInfoEditActivity.deleteIcon(icon.activity, icon.userId, "");
			}
		}
		icon.activity.pendingIconView = icon;
		icon.actionDialog.dismiss();
	}
}
