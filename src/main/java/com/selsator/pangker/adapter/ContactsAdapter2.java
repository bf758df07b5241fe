/*
 * Shows a list of user entries in a list view, one row per entry. The adapter keeps the list it is
 * given rather than a copy: setContacts swaps in a new list and addContacts appends to the current
 * one, and both then refresh the view. getView inflates a row only when no recycled view is passed
 * in. It stores a ContactViewHolder in the row's tag so that later calls skip the view lookups.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.SimpleUserInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.List;

public final class ContactsAdapter2 extends BasePhotoAdapter {
	
	private Activity activity;
	/**
	 * Holder of the row most recently bound; it is reassigned on every getView call.
	 */
	private ContactViewHolder holder;
	private List<SimpleUserInfo> contacts;

	public ContactsAdapter2(Activity context, List<SimpleUserInfo> contacts) {
		super(context);
		this.activity = context;
		this.contacts =  contacts;
	}

	/**
	 * 获取联系人列表数据
	 * 
	 */
	private SimpleUserInfo getContact(int position) {
		return contacts.get(position);
	}

	public void setContacts(List<SimpleUserInfo> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	/**
	 * Appends to whatever list the adapter currently holds, which is the same list object the
	 * caller passed to the constructor or setContacts.
	 */
	public void addContacts(List<SimpleUserInfo> aList) {
		contacts.addAll(aList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so after setContacts the same id can belong to a
		// different user.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String string = "position=" + position + ";contactView=" + convertView;
		SimpleUserInfo contact = getContact(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.contacts_address_item, null);
			holder = new ContactViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_usericon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_user_phone);
			holder.signView = (TextView) convertView.findViewById(R.id.tv_usersign);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_identity);
			holder.terminateButton = (Button) convertView.findViewById(R.id.btn_termination);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		holder.nameView.setText(contact.getNickName());
		holder.signView.setText(contact.getSign());
		// The deal time string is parsed into a date first, then turned into relative text, which
		// is shown in the distance view.
		String formatRelativeDate = CommonUtil.formatRelativeDate(CommonUtil.parseDateTime(contact.getDealTime()));
		holder.distanceView.setText(formatRelativeDate);
		// Loading the head image is left to the base adapter, keyed by the contact's user id.
		loadUserHead(contact.getUserId(), holder.iconView);
		return convertView;
	}
}
