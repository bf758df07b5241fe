/*
 * Dispatches clicks on the profile edit screen by comparing the clicked view with the activity's
 * fields. Text fields open an InputDialog whose listener writes the result back. Choice fields go
 * through openEditDialog with a numeric id, the same ids EditDialogClickListener compares against
 * currentDialogId. The birthday row opens a date picker seeded from the stored year, month and
 * day. The city and account rows start activities for a result.
 */
package com.selsator.pangker.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.root.CitySelectionActivity;
import com.selsator.pangker.activity.root.FingerPrintActivity;
import com.selsator.pangker.ui.dialog.InputDialog;

final class UserInfoEditClickListener implements View.OnClickListener {
	final UserInfoEditActivity activity;

	UserInfoEditClickListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Saving goes to saveMakeFriendInfo when makeFriendSet is 1, and to saveUserInfo
		// otherwise.
		if (v == activity.saveButton) {
			// 保存
			if (activity.makeFriendSet == 1) {
				activity.saveMakeFriendInfo();
			} else {
				activity.saveUserInfo();
			}
		} else if (v == activity.signLayout) {
			InputDialog signDialog = new InputDialog(activity);
			// The signature editor allows four lines and opens on the stored sign rather than the
			// displayed text.
			signDialog.limitLines(4);
			signDialog.showEmojiEditor(activity.getString(R.string.user_sign_num), activity.sign, "", new SignatureInputListener(this));
		} else if (v == activity.usernameLayout) {
			InputDialog nicknameDialog = new InputDialog(activity);
			// One line only, opening on the trimmed text now shown in the username field.
			nicknameDialog.limitLines(1);
			nicknameDialog.showWithTitleAndHint(R.string.user_dialog_title, activity.usernameText.getText().toString().trim(), "",
					18, new NicknameInputListener(this));
		} else if (v == activity.sexLayout) {
			UserInfoEditActivity.openEditDialog(activity, 256);
		} else if (v == activity.ageLayout) {
			UserInfoEditActivity.openEditDialog(activity, 261);
		} else if (v == activity.heightLayout) {
			UserInfoEditActivity.openEditDialog(activity, 262);
		} else if (v == activity.weightLayout) {
			UserInfoEditActivity.openEditDialog(activity, 267);
		} else if (v == activity.degreeLayout) {
			UserInfoEditActivity.openEditDialog(activity, 264);
		} else if (v == activity.birthdayLayout) {
			// The month is zero-based, as BirthdayDateSetListener stores it, and the chosen date
			// comes back through dateSetListener.
			new DatePickerDialog(activity, activity.dateSetListener, activity.birthYear, activity.birthMonth, activity.birthDay).show();
		} else if (v == activity.zodiacLayout) {
			UserInfoEditActivity.openEditDialog(activity, 269);
		} else if (v == activity.starLayout) {
			UserInfoEditActivity.openEditDialog(activity, 265);
		} else if (v == activity.bloodLayout) {
			UserInfoEditActivity.openEditDialog(activity, 266);
		} else if (v == activity.cityLayout) {
			Intent intent = new Intent();
			intent.setClass(activity, CitySelectionActivity.class);
			// The chosen city comes back to the activity under areaRequestCode.
			activity.startActivityForResult(intent, activity.areaRequestCode);
		} else if (v == activity.interestLayout) {
			UserInfoEditActivity.openEditDialog(activity, 263);
		} else if (v == activity.jobLayout) {
			UserInfoEditActivity.openEditDialog(activity, 276);
		} else if (v == activity.friendTypeLayout) {
			UserInfoEditActivity.openEditDialog(activity, 272);
		} else if (v == activity.purposeLayout) {
			UserInfoEditActivity.openEditDialog(activity, 273);
		} else if (v == activity.accountLayout) {
			Intent intent = new Intent();
			intent.setClass(activity, FingerPrintActivity.class);
			activity.startActivityForResult(intent, 275);
		} else if (v == activity.portraitView) {
			UserInfoEditActivity.pickPortrait(activity);
		} else if (v == activity.portraitAddView) {
			// Portraits can be added only on the viewer's own profile, not while a target user is
			// shown.
			if (activity.targetUserId != null) {
				return;
			}
			// 点击添加头像操作
			if (activity.portraitsLayout.getChildCount() == 5) {
				// Exactly five icons in the row stop the add with this toast; otherwise the
				// add-portrait menu opens with actionItems1.
				activity.showToast("头像组个数达到上限！");
				return;
			}
			UserInfoEditActivity.showActionDialog(activity, "添加头像", activity.actionItems1);
		}
	}
}
