/*
 * Maps menu item ids to actions on the detail activity; what each id means depends on
 * activity.menuType. Type 0 offers delete and report. Types 1 and 2 offer the attention toggle,
 * delete, the comment dialog and clearData, and their fifth item reports in type 1 but decodes in
 * type 2.
 */
package com.selsator.pangker.activity.secret;

import android.view.MenuItem;

import com.selsator.pangker.activity.R;

final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	final SecretInfoActivity activity;

	MenuItemClickListener(SecretInfoActivity activity) {
		this.activity = activity;
	}

	public boolean onMenuItemClick(MenuItem item) {
		// Any menuType other than 0, 1 or 2 makes every item a no-op.
		switch (activity.menuType) {
		case 0:
			if (item.getItemId() == R.id.secretinfo_action_menu0) {
				activity.showDeleteDialog();
			} else if (item.getItemId() == R.id.secretinfo_action_menu1) {
				activity.reportSecret();
			}
			break;
		case 1:
			if (item.getItemId() == R.id.secretinfo_action_menu0) {
				// A getIfAttent of 0 passes true to exeLayerOperation; any other value passes
				// false.
				if (activity.secretInfo.getIfAttent() == 0) {
					activity.exeLayerOperation(true);
				} else {
					activity.exeLayerOperation(false);
				}
			} else if (item.getItemId() == R.id.secretinfo_action_menu1) {
				activity.showDeleteDialog();
			} else if (item.getItemId() == R.id.secretinfo_action_menu2) {
				activity.showCommentDialog();
			} else if (item.getItemId() == R.id.secretinfo_action_menu3) {
				activity.clearData();
			} else if (item.getItemId() == R.id.secretinfo_action_menu4) {
				activity.reportSecret();
			}
			break;
		case 2:
			if (item.getItemId() == R.id.secretinfo_action_menu0) {
				if (activity.secretInfo.getIfAttent() == 0) {
					// 进行关注操作
					activity.exeLayerOperation(true);
				} else {
					// 进行取消关注操作
					activity.exeLayerOperation(false);
				}
			} else if (item.getItemId() == R.id.secretinfo_action_menu1) {
				activity.showDeleteDialog();
			} else if (item.getItemId() == R.id.secretinfo_action_menu2) {
				activity.showCommentDialog();
			} else if (item.getItemId() == R.id.secretinfo_action_menu3) {
				activity.clearData();
			} else if (item.getItemId() == R.id.secretinfo_action_menu4) {
				// decodeSecret receives null here, as it does in SecretInfoActionListener.
				activity.decodeSecret(null);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the click unconsumed, so normal menu processing still continues.
		return false;
	}
}
