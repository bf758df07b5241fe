/*
 * Single click handler for the relatives manager screen. It tells the buttons apart by identity
 * against the activity's fields. The finish button invites or deletes the checked relatives, back
 * closes the screen, the select-all button toggles every relative in both the contact and selected
 * lists, and the image button adds a relative.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.view.View.OnClickListener;

import com.selsator.pangker.entity.UserItem;

import java.util.ArrayList;

final class RelativesManagerClickListener implements OnClickListener {
	private RelativesManagerActivity activity;
	
	RelativesManagerClickListener(RelativesManagerActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		if (view == activity.selectOverButton) {
			// In invite mode at least one relative must be selected before a request is sent;
			// every other mode deletes the selected relatives.
			if (activity.optionType != null && activity.optionType.equals("inviteToTraceRoom")) {// 邀请至直播室
				if (activity.contactAdapter.getCheckedUsers().size() > 0) {
					RelativesManagerActivity.enterGroup(activity, activity.groupInfo.getGroupId());
				} else {
					activity.showToast("请选择亲友!");
				}
			} else {
				RelativesManagerActivity.deleteSelectedRelatives(activity);
			}
		} else if (view == activity.backButton) {// 返回
			activity.finish();
		} else if (view == activity.moreButton) {// 全选
			// Select-all flips the contact adapter's current state, and the button label and the
			// selected list are kept in step with it. updateSelectionButtons runs afterwards in
			// both branches.
			if (activity.contactAdapter.isAllChecked()) {
				activity.contactAdapter.setAllChecked(false);
				activity.selectedAdapter.clearItems();
				activity.moreButton.setText("全选");
			} else {
				activity.moreButton.setText("反选");
				activity.selectedAdapter.setItems(new ArrayList<UserItem>(activity.mApplication.getRelatives()));
				activity.contactAdapter.setAllChecked(true);
			}
			activity.updateSelectionButtons();
		} else if (view == activity.moreImageButton) {// 多选
			RelativesManagerActivity.addRelative(activity);
		}
	}
	
}
