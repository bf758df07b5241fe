/*
 * Lists the user's groups from the application cache: contact groups by default, or custom groups
 * when "fromType" is 2. The user can create, rename and fill them. The add button and a long press
 * set pendingAction to 259 or 258 and open a name dialog with a FriendGroupNameListener. Tapping a
 * group starts ContactSelectActivity, and onActivityResult saves the chosen users into that group.
 * hasChanged records that something was changed.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.dao.AttentionDaoImpl;
import com.selsator.pangker.dao.ContactGroupDaoImpl;
import com.selsator.pangker.dao.FriendsDaoImpl;
import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.InputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组管理：好友分组（类型12），fromType 为 2 时为关注人分组（类型14）。新建（259）、改名（258），
 * 点击分组后选人加入该组；有改动时返回 RESULT_OK。
 */
public class FriendGroupActivity extends ActionBarPopActivity {

	/**
	 * 2 selects follow groups; the extra defaults to 1, which selects friend groups.
	 */
	int fromType;
	/**
	 * 259 for a new group and 258 for a rename; set before the name dialog opens.
	 */
	int pendingAction;
	/**
	 * 0 until a create, rename or member addition succeeds, then 1.
	 */
	int hasChanged;
	/**
	 * The group that was tapped or long-pressed; it is the target of renames and member additions.
	 */
	ContactGroup selectedGroup;
	String newGroupName;
	/**
	 * The adapter's backing list; showGroups refills it in place, so the adapter keeps the same
	 * reference.
	 */
	private List<ContactGroup> groups = new ArrayList<ContactGroup>();
	private ArrayAdapter<ContactGroup> groupAdapter;
	private ContactGroupDaoImpl groupDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_group);
		fromType = getIntent().getIntExtra("fromType", 1);
		getCustomActionBar().setTitle(fromType == 2 ? "关注人分组" : "好友分组");
		groupDao = new ContactGroupDaoImpl(this);
		findViewById(R.id.btn_close).setOnClickListener(new FriendGroupCloseListener(this));
		findViewById(R.id.btn_add_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pendingAction = 259;
				new InputDialog(FriendGroupActivity.this).showGroupNameInput("", new FriendGroupNameListener(
						FriendGroupActivity.this));
			}
		});
		ListView listView = (ListView) findViewById(R.id.lv_groups);
		groupAdapter = new ArrayAdapter<ContactGroup>(this, android.R.layout.simple_list_item_1, groups) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				ContactGroup group = getItem(position);
				// Label is the name followed by the member count, for example a group with 3 users
				// shows "Name (3)".
				view.setText(group.getName() + " (" + group.getUserItems().size() + ")");
				return view;
			}
		};
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedGroup = groups.get(position);
				Intent intent = new Intent(FriendGroupActivity.this, ContactSelectActivity.class);
				// The select mode passed to ContactSelectActivity depends on fromType.
				intent.putExtra("INTENT_SELECT", fromType == 2 ? 7 : 3);
				// Request code 1 is what onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				selectedGroup = groups.get(position);
				pendingAction = 258;
				new InputDialog(FriendGroupActivity.this).showGroupNameInput(selectedGroup.getName(),
						new FriendGroupNameListener(FriendGroupActivity.this));
				return true;
			}
		});
		showGroups();
	}

	private void showGroups() {
		// Cleared and refilled rather than replaced, because the adapter holds this list; a null
		// cache leaves it empty.
		groups.clear();
		List<ContactGroup> all = fromType == 2 ? mApplication.getCustomGroups() : mApplication.getContactGroups();
		if (all != null) {
			groups.addAll(all);
		}
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * 新建（op "01"）或改名（op "03"）分组，type 为 12 好友分组或 14 关注人分组，存在本地。
	 */
	final void updateFriendGroup(String name, String op, int type, int code) {
		if ("01".equals(op)) {
			// The new group's id comes from the current time in milliseconds, turned into a
			// decimal string.
			selectedGroup.setGid(String.valueOf(System.currentTimeMillis()));
			selectedGroup.setUid(mApplication.getUserId2());
			selectedGroup.setType(type);
			selectedGroup.setName(name);
			// On failure it returns before hasChanged is set, so nothing is marked as changed.
			if (!groupDao.addMember(selectedGroup, mApplication.getUserId2())) {
				showToast(R.string.operate_fail);
				return;
			}
		} else {
			selectedGroup.setName(name);
			groupDao.renameGroup(selectedGroup, mApplication.getUserId2());
		}
		hasChanged = 1;
		showGroups();
		// The toast text is chosen by code: 259 reports a new group and any other value reports a
		// rename.
		showToast(code == 259 ? "已新建分组" + name : "已改名为" + newGroupName);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignored unless all of these hold: this is request 1, the result is OK, data exists and a
		// group was selected.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null || selectedGroup == null) {
			return;
		}
		List<UserItem> users = (List<UserItem>) data.getSerializableExtra("selectedUser");
		if (users == null) {
			return;
		}
		// Each chosen user is written through the DAO that matches the group type. The in-memory
		// group adds a user only if their id is not already there, so picking the same person
		// twice does not raise the count.
		for (UserItem user : users) {
			if (fromType == 2) {
				new AttentionDaoImpl(this).addRelation(user, selectedGroup.getGid());
			} else {
				new FriendsDaoImpl(this).addUser(user, selectedGroup.getGid());
			}
			if (!selectedGroup.userItemIsExist(user.getUserId())) {
				selectedGroup.addUserItem(user);
			}
		}
		hasChanged = 1;
		// Redraws the list so the updated member counts appear.
		groupAdapter.notifyDataSetChanged();
	}
}
