/*
 * Grid-style list adapter that packs nearby users three per row: row n shows users 3n, 3n+1 and
 * 3n+2. bindUser fills each of the three slots, or blanks a slot when its index runs past the
 * list. Tapping an avatar opens that user's profile through a listener that holds the flat list
 * index. setUsers keeps the caller's list by reference, and addUsers edits that same list in
 * place.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldRoles;
import com.selsator.pangker.util.CommonUtil;

import java.util.List;

public final class NearUserGridAdapter extends BasePhotoAdapter {
	
	private static String TAG = "NearUserListAdapter";
	
	List<UserItem> users;
	String myUserId;
	Context context;
	/**
	 * Looked up by role code in bindUser; while null, role names stay blank and the role label is
	 * hidden.
	 */
	private List<WorldRoles> roles;

	private UserItem getUser(int position) {
		return users.get(position);
	}

	protected NearUserGridAdapter() {
		super(null);
	}


	/**
	 * A null user marks an empty trailing slot: its avatar, sex, name and role views are hidden
	 * and the slot gets the plain background.
	 */
	private void bindUser(UserItem user, View itemLayout, final ImageView avatarIcon,
			final ImageView sexIcon,  final ImageView wifiIcon,
			final TextView nameText, final TextView role,int position) {
		if (user != null) {
			itemLayout.setVisibility(View.VISIBLE);
			avatarIcon.setVisibility(View.VISIBLE);
			sexIcon.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.VISIBLE);
			
			loadNavHeadByName(user.getUserId(), avatarIcon);
			avatarIcon.setOnClickListener(new NearUserGridClickListener(this, user, position));
			// Sex "1" shows the female icon and "0" the male icon; any other value leaves the
			// image the recycled view already had.
			if ("1".equals(user.getSex()))// 1 女
				sexIcon.setImageResource(R.drawable.icon24_g);
			else if ("0".equals(user.getSex()))
				sexIcon.setImageResource(R.drawable.icon24_m);
			if(user.getIsWifiLocate() != null && user.getIsWifiLocate() == 1 )//wifi定位
				wifiIcon.setVisibility(View.VISIBLE);
			else
				wifiIcon.setVisibility(View.GONE);
			nameText.setText(user.getUserName());
			// A role is shown only for a positive role code that matches an entry in roles with a
			// non-blank name; otherwise the label is hidden.
			String roleCodeStr = "";
			// 用户角色名
			if (null != user.getRoleCode() && user.getRoleCode() > 0) {
				roleCodeStr = String.valueOf(user.getRoleCode());
				String roleName = "";
				// A null roles list leaves the role name blank.
				if (roles != null)
				for (WorldRoles helper : roles) {

					if (roleCodeStr.equals(String.valueOf(helper.getRoleCode()))) {
						roleName = helper.getRoleName();
						break;
					}
				}
				
				if (CommonUtil.isBlank(roleName)) {
					role.setVisibility(View.GONE); //角色名
				} else {
					
					role.setVisibility(View.VISIBLE);
					role.setText(roleName);
				}
				
			}
			else
				role.setVisibility(View.GONE);

		} else {
			itemLayout.setBackgroundResource(R.drawable.main_bg);
			avatarIcon.setVisibility(View.GONE);
			sexIcon.setVisibility(View.GONE);
			nameText.setVisibility(View.GONE);
			role.setVisibility(View.GONE);//角色名
		}
	}

	public void setUsers(List<UserItem> users) {
		this.users = users;
		super.notifyDataSetChanged();
	}
	/**
	 * Removes at most one existing entry per incoming user id, then prepends all incoming users in
	 * their order, e.g. existing [A, B, C] plus [C, D] gives [C, D, A, B]. The break right after
	 * remove stops the for-each before its iterator would throw ConcurrentModificationException.
	 * this.users must be non-null and modifiable.
	 */
	public void addUsers(List<UserItem> users)
	{
		for(UserItem item:users)
		{
			for(UserItem existItem:this.users)
			{
				if(item.getUserId().equals(existItem.getUserId()))
				{
					this.users.remove(existItem);
					break;
				}
			}
		}
		this.users.addAll(0, users);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		String tag = TAG;
		String message = "getCount=" + (users.size() + 2) / 3;
		// Rounds the user count up to whole rows of three, e.g. 7 users give (7 + 2) / 3 = 3 rows,
		// the last holding one user and two blank slots; 0 users give 0 rows.
		return (users.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// First flat index for this row; each of the three slots is null when its index is past
		// the end of the list.
		int p = position * 3;

		NearUserGridViewHolder holder;
		UserItem user1 = null;
		UserItem user2 = null;
		UserItem user3 = null;
		if (p <= users.size()-1)
			user1 = getUser(p);
		if (p + 1 <= users.size()-1)
			user2 = getUser(p + 1);
		if (p + 2 <= users.size()-1)
			user3 = getUser(p + 2);
		if (convertView == null) {
			holder = new NearUserGridViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.nearuser_gv_item, null);

			holder.item1Layout = (RelativeLayout) convertView
					.findViewById(R.id.ly_user_item1);
			holder.item1Avatar = (ImageView) convertView
					.findViewById(R.id.iv_usericon1);
			holder.item1Sex = (ImageView) convertView
					.findViewById(R.id.iv_sex1);
			
			holder.item1Name = (TextView) convertView
					.findViewById(R.id.tv_username1);
			holder.item1Role = (TextView) convertView//角色名
					.findViewById(R.id.tv_role1);

			holder.item1Wifi = (ImageView) convertView
					.findViewById(R.id.iv_wifi1);

			holder.item2Layout = (RelativeLayout) convertView
					.findViewById(R.id.ly_user_item2);
			holder.item2Avatar = (ImageView) convertView
					.findViewById(R.id.iv_usericon2);
			holder.item2Sex = (ImageView) convertView
					.findViewById(R.id.iv_sex2);
			
			holder.item2Name = (TextView) convertView
					.findViewById(R.id.tv_username2);
			holder.item2Role = (TextView) convertView//角色名
					.findViewById(R.id.tv_role2);
			holder.item2Wifi = (ImageView) convertView
					.findViewById(R.id.iv_wifi2);

			holder.item3Layout = (RelativeLayout) convertView
					.findViewById(R.id.ly_user_item3);
			holder.item3Avatar = (ImageView) convertView
					.findViewById(R.id.iv_usericon3);
			holder.item3Sex = (ImageView) convertView
					.findViewById(R.id.iv_sex3);
			
			holder.item3Name = (TextView) convertView
					.findViewById(R.id.tv_username3);
			holder.item3Role = (TextView) convertView//角色名
					.findViewById(R.id.tv_role3);
			holder.item3Wifi = (ImageView) convertView
					.findViewById(R.id.iv_wifi3);
			convertView.setTag(holder);
		} else {
			holder = (NearUserGridViewHolder) convertView.getTag();
		}
		// Slots get the flat indexes p, p+1 and p+2 so a tap can find its user in the list.
		bindUser(user1, holder.item1Layout, holder.item1Avatar, holder.item1Sex,
		holder.item1Wifi,holder.item1Name,holder.item1Role,p);
		bindUser(user2, holder.item2Layout, holder.item2Avatar, holder.item2Sex,
		holder.item2Wifi,holder.item2Name,holder.item2Role,p+1);
		bindUser(user3, holder.item3Layout, holder.item3Avatar, holder.item3Sex,
		holder.item3Wifi,holder.item3Name,holder.item3Role,p+2);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
