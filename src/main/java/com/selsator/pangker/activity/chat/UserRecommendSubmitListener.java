/*
 * Submits the recommendation according to selectType, after checking that at least one user is
 * picked.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

final class UserRecommendSubmitListener implements View.OnClickListener {

	final UserRecommendActivity activity;

	UserRecommendSubmitListener(UserRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null or empty user list shows a toast and stops here.
		if (activity.recommendAdapter.getUsers() == null || activity.recommendAdapter.getUsers().size() <= 0) {
			activity.showToast("请选择联系人!");
			return;
		}

		// 2 sends a resource recommendation, 9 a friend recommendation and 16 a user
		// recommendation; any other value does nothing.
		if (activity.selectType == 2)
			activity.sendResourceRecommend();
		else if (activity.selectType == 9)
			activity.prepareFriendRecommend();
		else if (activity.selectType == 16)
			activity.sendUserRecommend();
	}
}
