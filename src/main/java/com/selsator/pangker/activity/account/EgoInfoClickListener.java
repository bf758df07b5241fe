/*
 * Routes clicks from EgoInfoActivity's views: the avatar view opens the avatar-choice dialog with
 * every option, the commit button submits the profile, and other views are ignored.
 */
package com.selsator.pangker.activity.account;

import android.view.View;

final class EgoInfoClickListener implements View.OnClickListener {

	final EgoInfoActivity activity;

	EgoInfoClickListener(EgoInfoActivity egoInfoActivity) {
		super();
		activity = egoInfoActivity;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.headPortrait) {
			activity.showAvatarDialog("选择头像", activity.allOptions);// 用户头像
		} else if (v == activity.commitButton) {// 提交个人信息
			activity.submitInfo();// 保存个人信息
		}
	}
}
