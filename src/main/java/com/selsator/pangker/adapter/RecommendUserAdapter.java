/*
 * Adapter whose count is the user list plus two: position users.size() is the add cell, the next
 * one is the delete toggle, and getItem returns null for both. getView reuses convertView and sets
 * the same two text views for every cell type, so each branch sets both texts and no stale label
 * survives recycling. deleteMode only changes labels; the adapter itself removes no user.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the users to recommend to, followed by two fixed cells: add users, then the delete-mode
 * toggle. In delete mode a user cell is marked for removal.
 */
public final class RecommendUserAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * The constructor keeps the caller's list, so init clears that list; after setUsers the
	 * adapter holds its own copy instead.
	 */
	private List<UserItem> users;
	private boolean deleteMode;

	public RecommendUserAdapter(Activity activity, List<UserItem> users) {
		this.activity = activity;
		this.users = users;
	}

	/** Starts with no users and delete mode off. */
	public void init() {
		users.clear();
		deleteMode = false;
		notifyDataSetChanged();
	}

	public List<UserItem> getUsers() {
		return users;
	}

	public List<UserItem> getSelectedUsers() {
		return users;
	}

	public void setUsers(List<UserItem> list) {
		users = new ArrayList<UserItem>(list);
		notifyDataSetChanged();
	}

	/** Adds the users not yet in the grid. */
	public void addUsers(List<UserItem> list) {
		for (UserItem u : list) {
			boolean known = false;
			for (UserItem have : users) {
				// A grid user with a null id never matches, and a new user with a null id is
				// always added. Duplicates within the given list are caught too, since each added
				// user joins users before the next one is checked.
				if (have.getUserId() != null && have.getUserId().equals(u.getUserId())) {
					known = true;
					break;
				}
			}
			if (!known) {
				users.add(u);
			}
		}
		notifyDataSetChanged();
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 3 users give 5 cells, with index 3 the add cell and index 4 the toggle.
		return users.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return position < users.size() ? users.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.recommend_user_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_username);
		TextView mark = (TextView) convertView.findViewById(R.id.tv_isread);
		if (position < users.size()) {
			name.setText(users.get(position).getAvailableName());
			// Outside delete mode the mark is set to empty so a recycled cell drops an old label.
			mark.setText(deleteMode ? "删除" : "");
		} else if (position == users.size()) {
			name.setText("+");
			mark.setText("添加");
		} else {
			name.setText("-");
			// The toggle names the action it will take: finish while in delete mode, delete
			// otherwise.
			mark.setText(deleteMode ? "完成" : "删除");
		}
		return convertView;
	}
}
