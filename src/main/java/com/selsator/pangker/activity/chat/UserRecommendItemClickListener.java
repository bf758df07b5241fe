/*
 * Handles taps on the recommend list, whose last two positions are action buttons that follow the
 * selected users. A tap on a user position removes that user in delete mode, or else opens the
 * user's page. The second-to-last position opens contact selection, and the last position toggles
 * delete mode.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.entity.UserItem;

import java.io.Serializable;

final class UserRecommendItemClickListener implements AdapterView.OnItemClickListener {

	final UserRecommendActivity activity;

	UserRecommendItemClickListener(UserRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With getCount() of 5, positions 0 to 2 are users, 3 is the add button and 4 is the
		// delete toggle.
		if (position < activity.recommendAdapter.getCount() - 2) {
			UserItem item = (UserItem) parent.getAdapter().getItem(position);
			if (activity.recommendAdapter.isDeleteMode()) {
				// Removing a user and redrawing moves both button positions down by one.
				activity.recommendAdapter.getUsers().remove(item);
				activity.recommendAdapter.notifyDataSetChanged();
			} else {
				Intent intent = new Intent(activity, UserWebSideActivity.class);
				intent.putExtra("userid", item.getUserId());
				intent.putExtra("username", item.getUserName());
				intent.putExtra("usersign", item.getSign());
				activity.startActivity(intent);
			}
		} else if (position == activity.recommendAdapter.getCount() - 2) // 添加联系人按钮
		{

			// Delete mode is turned off before leaving for the picker.
			activity.recommendAdapter.setDeleteMode(false);
			Intent intent = new Intent(activity, ContactSelectActivity.class);
			intent.putExtra("intentType", 1);
			// The current users go out as selectedmembers, which relies on the list being
			// Serializable; the result returns with request code 16.
			intent.putExtra("selectedmembers", (Serializable) activity.recommendAdapter.getUsers());
			intent.putExtra("INTENT_SELECT", activity.selectType);
			activity.startActivityForResult(intent, 16);
		} else if (position == activity.recommendAdapter.getCount() - 1) // 切换删除模式
		{
			// Each tap on the last position flips delete mode, so two taps restore the starting
			// state.
			activity.recommendAdapter.setDeleteMode(!activity.recommendAdapter.isDeleteMode());
		}
	}
}
