/*
 * List adapter whose backing list always ends with two add rows after the administrators. setUsers
 * rebuilds it, addUser inserts before the last two, and containsUser and removeUser look only at
 * show type 0 entries. getView builds a new row on every call, labelling administrators with
 * getAvailableName and add rows with their stored text. Every button shares operateListener, which
 * tells rows apart by the UserItem tag and its show type.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.entity.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's administrators, each (in edit mode) with a button to take the right away, followed by two rows to add
 * one: from the room's members (show type 1) and from the contacts (show type 2). A row's button
 * carries its UserItem as tag.
 */
public class MemberListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Administrators first with show type 0, then exactly two add rows of show type 1 and 2; every
	 * mutator keeps that tail in place.
	 */
	private final List<UserItem> users = new ArrayList<UserItem>();
	private View.OnClickListener operateListener;
	private boolean editMode;

	public MemberListAdapter(Context context, List<UserItem> users) {
		this.context = context;
		setUsers(users);
	}

	/**
	 * Shared by every row's button and read when a row is built, so a change reaches only rows
	 * drawn afterwards.
	 */
	public void setOnOperateClickListener(View.OnClickListener listener) {
		this.operateListener = listener;
	}

	/** In edit mode an administrator's row shows the button that takes the right away. */
	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public void setUsers(List<UserItem> admins) {
		// The given admins are copied into the adapter's own list; an empty list yields just the
		// two add rows.
		users.clear();
		users.addAll(admins);
		users.add(addRow(1, "从直播室成员中添加管理员"));
		users.add(addRow(2, "从好友中添加管理员"));
		notifyDataSetChanged();
	}

	private static UserItem addRow(int showType, String text) {
		UserItem row = new UserItem();
		row.setShowType(showType);
		row.setUserName(text);
		return row;
	}

	public boolean containsUser(String userId) {
		for (UserItem user : users) {
			// A null userId returns false, and the add rows are skipped so they never match.
			if (user.getShowType() == 0 && userId != null && userId.equals(user.getUserId())) {
				return true;
			}
		}
		return false;
	}

	public void addUser(UserItem user) {
		// Forcing show type 0 makes the new entry count as an administrator for containsUser,
		// removeUser and getView.
		user.setShowType(0);
		// size() - 2 puts the user just before the add rows: with 3 admins the list holds 5
		// entries and the user goes to index 3.
		users.add(users.size() - 2, user);
		notifyDataSetChanged();
	}

	public void removeUser(UserItem user) {
		for (int i = 0; i < users.size(); i++) {
			// Only the first administrator with that id is removed; when none matches the list is
			// unchanged but still redrawn.
			if (users.get(i).getShowType() == 0 && users.get(i).getUserId().equals(user.getUserId())) {
				users.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItem user = users.get(position);
		// convertView is never reused, so every call builds a fresh row.
		LinearLayout row = new LinearLayout(context);
		TextView name = new TextView(context);
		name.setText(user.getShowType() == 0 ? user.getAvailableName() : user.getUserName());
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button operate = new Button(context);
		operate.setText(user.getShowType() == 0 ? "取消管理员" : "添加");
		operate.setTag(user);
		operate.setOnClickListener(operateListener);
		// The add rows always show their button; an administrator's only in edit mode.
		operate.setVisibility(user.getShowType() != 0 || editMode ? View.VISIBLE : View.GONE);
		row.addView(operate);
		return row;
	}
}
