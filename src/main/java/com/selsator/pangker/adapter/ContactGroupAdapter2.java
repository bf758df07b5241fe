/*
 * Adapter for a list of contact groups; each row shows the group name, its contact count and a
 * checkbox whose meaning depends on the choice mode. checkedStates is a parallel list of flags
 * indexed like groups, so addGroup, removeGroup and resetChecks change both lists together, and
 * checkGroup sets a flag by group id. Single-choice mode compares rows against selectedPosition
 * instead. Every mutator calls notifyDataSetChanged so the list redraws.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.ContactGroup;

import java.util.ArrayList;
import java.util.List;

public final class ContactGroupAdapter2 extends BaseAdapter {
	private Context context;
	private List<ContactGroup> groups;
	private List<Boolean> checkedStates;
	/**
	 * -1 means no row is selected in single-choice mode.
	 */
	private int selectedPosition = -1;
	/**
	 * The initial 0 matches ListView.CHOICE_MODE_NONE, which makes getView hide the checkbox.
	 */
	private int choiceMode = 0;// 选择模式,SINGLE_CHOICE ,MULTI_CHOICE ,MULTI_CHOICE_MODAL

	public ContactGroupAdapter2(Context context, List<ContactGroup> groups) {
		super();
		this.context = context;
		this.groups = groups;
		checkedStates = new ArrayList<Boolean>();
		resetChecks();
	}

	/**
	 * Sized to the groups present when called. addGroup and removeGroup keep it in step with
	 * groups.
	 */
	private void resetChecks() {
		checkedStates.clear();
		int size = groups.size();
		for (int i = 0; i < size; ++i) {
			checkedStates.add(i, false);
		}
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	public void addGroup(ContactGroup group) {
		groups.add(group);
		checkedStates.add(false);
		notifyDataSetChanged();
	} 

	public void checkGroup(String gid) {
		for (int i = 0; i < groups.size(); i++) {
			ContactGroup group = groups.get(i);
			// Only the first group with a matching id is checked; an unknown id checks nothing but
			// still triggers a redraw.
			if (group.getGid().equals(gid)) {
				checkedStates.set(i, true); 
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void removeGroup(ContactGroup group) {
		// indexOf matches by equals; removing the same index from both lists keeps the flags
		// aligned with their groups.
		int index = groups.indexOf(group);
		if (index >= 0) {
			groups.remove(index);
			checkedStates.remove(index);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return groups.size();
	}

	public Object getItem(int position) {
		return groups.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		if (convertView == null) {

			holder = new GroupViewHolder(this);

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.friend_group_item, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_user_count);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

			convertView.setTag(holder);
		} else {

			holder = (GroupViewHolder) convertView.getTag();
		}
		// Multiple mode shows the stored flags; single mode checks only the row equal to
		// selectedPosition, e.g. selectedPosition 2 checks row 2 and clears every other row.
		if (this.choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(checkedStates.get(position));
		} else if (this.choiceMode == ListView.CHOICE_MODE_SINGLE) {
			holder.checkBox.setChecked(position == selectedPosition);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		String groupName = groups.get(position).getName();
		holder.nameView.setText(groupName == null ? "" : groupName);
			
		int groupcount = groups.get(position).getCount();
		// E.g. a count of 5 shows 5名联系人.
		holder.countView.setText(groupcount + "名联系人");
		return convertView;
	}

}
