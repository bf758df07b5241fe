/*
 * Shows the application's friend list and returns the tapped friend to the caller. The result is
 * RESULT_OK with the user under the extra key "UserItem". The item listener calls
 * onMemberSelected, and the back button has its own listener.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactsFriendAdapter;
import com.selsator.pangker.entity.UserItem;

import java.util.HashMap;

/**
 * 选择一位好友，选中的 UserItem 以 "UserItem" 返回给调用者。
 */
public class FriendSelectActivity extends ActionBarPopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_select);
		findViewById(R.id.btn_back).setOnClickListener(new FriendSelectBackListener(this));
		ListView listView = (ListView) findViewById(R.id.lv_friends);
		listView.setAdapter(new ContactsFriendAdapter(this, mApplication.getFriendList(),
				new HashMap<String, Integer>()));
		listView.setOnItemClickListener(new FriendSelectItemClickListener(this));
	}

	/**
	 * Ends the screen at once. Since this compiles, UserItem is Serializable or Parcelable.
	 */
	final void onMemberSelected(UserItem user) {
		Intent intent = new Intent();
		intent.putExtra("UserItem", user);
		setResult(RESULT_OK, intent);
		finish();
	}
}
