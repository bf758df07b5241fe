/*
 * Lists contact groups with each group's name and member count, highlighting one selected row.
 * setSelectedPosition and setGroups both refresh immediately. getView picks the highlighted or
 * plain background and icon visibility by comparing the row's position to selectedPosition.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.ContactGroup;

import java.util.List;

public final class ContactGroupAdapter extends BaseAdapter {

	private List<ContactGroup> groups;
	private Context context;

	/**
	 * Starts at 0, so the first group is highlighted until the caller selects another; a value
	 * outside the list highlights no row.
	 */
	private int selectedPosition = 0;

	public ContactGroupAdapter(Context context, List<ContactGroup> groups) {
		this.context = context;
		this.groups = groups;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public void setGroups(List<ContactGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setGroups(null) is allowed as long as no row is
		// requested.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactGroupViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ContactGroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_group_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_group_name);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_user_count);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.widget10);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactGroupViewHolder) convertView.getTag();
		}
		// Both branches reset the background and the icon because a recycled row may have been the
		// highlighted one.
		if (position == selectedPosition) {
			viewHolder.layout.setBackgroundResource(R.drawable.circle_list_bg_p);
			viewHolder.icon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.layout.setBackgroundResource(R.drawable.circle_list_bg);
			viewHolder.icon.setVisibility(View.GONE);
		}
		ContactGroup group = groups.get(position);
		String name = group.getName();
		viewHolder.nameView.setText(name == null ? "" : name);

		// A group with a null member list shows zero; for example, three members produce "3名联系人".
		int count = 0;
		if (group.getMembers() != null)
			count = group.getMembers().size();
		viewHolder.countView.setText(count + "名联系人");
		return convertView;
	}
}
