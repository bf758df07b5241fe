/*
 * Maps selection ids 0 to 5 onto the same detail activity actions MenuItemClickListener reaches
 * through menu items; each id is tested separately, and ids outside that range do nothing.
 */
package com.selsator.pangker.activity.secret;

final class SecretInfoActionListener implements MenuSelectListener {
	final SecretInfoActivity activity;

	SecretInfoActionListener(SecretInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuSelected(int id) {
		if (id == 1) {
			activity.showDeleteDialog();
		}
		if (id == 2) {
			activity.showCommentDialog();
		}
		if (id == 3) {
			activity.clearData();
		}
		if (id == 4) {
			activity.decodeSecret(null);
		}
		if (id == 5) {
			activity.reportSecret();
		}
		// 关注
		if (id == 0) {
			// Zero sends true to exeLayerOperation; any other value sends false.
			if (activity.secretInfo.getIfAttent() == 0) {
				activity.exeLayerOperation(true);
			} else {
				activity.exeLayerOperation(false);
			}
		}
	}
}
