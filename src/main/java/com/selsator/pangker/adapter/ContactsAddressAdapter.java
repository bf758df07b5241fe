/*
 * Lists contacts as rows with name, signature and avatar, holding the UserItem list it is given by
 * reference. setUsers and replaceUsers both swap the list and refresh, while removeUser deletes
 * one entry from the held list. Row views are recycled through a DirItemHolder stored as the view
 * tag, and tapping an avatar opens that user's detail page through UserClickListener2, which
 * starts the activity from this adapter's context.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;

import java.util.List;

public final class ContactsAddressAdapter extends BasePhotoAdapter {

	private List<UserItem> users;

	/**
	 * Package-visible because UserClickListener2 starts its activity from this context.
	 */
	Context context;

	/**
	 * 联系方式viewHolder
	 */
	DirItemHolder viewHolder = null;

	public List<UserItem> getUsers() {
		return users;
	}

	public void removeUser(UserItem user) {
		users.remove(user);
		notifyDataSetChanged();
	}

	public void setUsers(List<UserItem> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	public void replaceUsers(List<UserItem> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	public ContactsAddressAdapter(Context context, List<UserItem> users) {
		super(context);

		this.users = users;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return this.users == null ? 0 : this.users.size();
	}

	@Override
	public Object getItem(int position) {
		return this.users.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItem user = (UserItem) users.get(position);
		if (convertView == null) {
			viewHolder = new DirItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_address_item,
					null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_usersign);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_usericon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DirItemHolder) convertView.getTag();
		}

		viewHolder.nameView.setText(user.getAvailableName() + " ");
		viewHolder.countView.setText(user.getSign());

		loadNavHeadByName(user.getUserId(), viewHolder.iconView);
		// A new listener per bind captures this row's user, so a recycled row opens the user it
		// currently shows.
		viewHolder.iconView.setOnClickListener(new UserClickListener2(this, user));
		return convertView;
	}
}
