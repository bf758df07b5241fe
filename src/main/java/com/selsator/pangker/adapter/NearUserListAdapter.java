/*
 * List adapter for nearby users, one per row, showing name, signature, age, sex, role, avatar and
 * either a distance or a wifi-location note. Distance is measured from the application's current
 * location and cached on each UserItem as formatted text, so later binds reuse it. Role names come
 * from the list set by setRoles. Tapping a row opens the user's profile through a listener holding
 * that row's user.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldRoles;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DistanceUtil;

import java.util.List;

public final class NearUserListAdapter extends BasePhotoAdapter {

	Activity activity;
	/**
	 * Captured once at construction; the click listener compares against it to stop users opening
	 * their own profile.
	 */
	String myUserId;
	private PangkerApplication application;
	private List<UserItem> users;// 用户数据

	/**
	 * Shared scratch field, overwritten on every getView call.
	 */
	NearUserListViewHolder holder;
	private List<WorldRoles> roles = null;

	public NearUserListAdapter(Activity context, List<UserItem> users) {
		super(context);
		this.activity = context;
		this.users = users;
		application = (PangkerApplication) this.activity.getApplicationContext();
		this.myUserId = application.getUserId2();
	}

	/**
	 * 计算两点之间的距离
	 * 
	 * @return
	 */
	private double distanceMeters(double y2, double x2) {
		// Parameters are the other user's latitude then longitude; the current location must be
		// non-null when this runs.
		double y1 = application.getCurrentLocation().getLatitude();
		double x1 = application.getCurrentLocation().getLongitude();
		return DistanceUtil.distanceMeters(y1, x1, y2, x2);

	}

	private UserItem getUser(int position) {
		return users.get(position);
	}
	
	
	/**
	 * Linear search that matches the code against each role's code as text and returns empty when
	 * nothing matches. roles must be set first, since it is iterated without a null check.
	 */
	private String getRoleName(String roleCode) {
		String roleName = "";
		for (WorldRoles helper : roles) {

			if (roleCode.equals(String.valueOf(helper.getRoleCode()))) {
				roleName = helper.getRoleName();
				break;
			}
		}
		
		return roleName;
	}

	public void setRoles(List<WorldRoles> roles){
		this.roles = roles;
	}
	public void setUsers(List<UserItem> users) {
		this.users = users;

		super.notifyDataSetChanged();
	}
	/**
	 * Drops at most one existing entry per incoming user id, then prepends all incoming users in
	 * order. The break right after remove ends the for-each before its iterator sees the change.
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
		return users.size();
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
		String positionMessage = "position=" + position + ";contactView=" + convertView;
		
		UserItem user = getUser(position);
		
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.near_userlist_item, null);
			holder = new NearUserListViewHolder(this);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.ly_list_user_item);

			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.signText = (TextView) convertView.findViewById(R.id.tv_sign);

			holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
			holder.sexGirlIcon = (ImageView) convertView
					.findViewById(R.id.iv_sex_girl);
			holder.sexBoyIcon = (ImageView) convertView
					.findViewById(R.id.iv_sex_boy);
			
			holder.roleText = (TextView) convertView.findViewById(R.id.tv_role);

			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_status);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.avatarIcon = (ImageView) convertView
					.findViewById(R.id.iv_usericon);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.wifiIcon = (ImageView) convertView
					.findViewById(R.id.iv_wifi_icon);
			convertView.setTag(holder);
		} else {
			holder = (NearUserListViewHolder) convertView.getTag();
		}

		holder.nameText.setText(user.getUserName() + " ");

		// Sex "0" shows only the boy icon and "1" only the girl icon; other values keep the
		// recycled row's icons.
		if ("0".equals(user.getSex())) {
			holder.sexGirlIcon.setVisibility(View.GONE);
			holder.sexBoyIcon.setVisibility(View.VISIBLE);
		} else if ("1".equals(user.getSex())) {
			holder.sexGirlIcon.setVisibility(View.VISIBLE);
			holder.sexBoyIcon.setVisibility(View.GONE);
		}

		holder.signText.setText(user.getSign());
		
		// Users without wifi location get a distance, computed only while the cached text is
		// blank, from getLocation first and then lat/lon; with neither, the text stays blank.
		// Wifi-located users show a fixed string instead.
		if (null == user.getIsWifiLocate() || user.getIsWifiLocate() != 1) {
			holder.wifiIcon.setVisibility(View.GONE);
			if (CommonUtil.isBlank(user.getDistanceText())) {
				if (user.getLocation() != null) {
					user.setDistanceText(DistanceUtil.formatDistanceDetailed(distanceMeters(user.getLocation().getLatitude(), user.getLocation().getLongitude())));
				} else if	(user.getLat() != null && user.getLon() != null) {
					user.setDistanceText(DistanceUtil.formatDistanceDetailed(distanceMeters(user.getLat().doubleValue(), user.getLon().doubleValue())));
				}	
			}
			holder.distanceText.setText(user.getDistanceText());
		} else {
			holder.wifiIcon.setVisibility(View.VISIBLE);
			holder.distanceText.setText(R.string.near_user_wifi);
		}
		
		// A missing age is written back to the item as "0", so it displays as 0 followed by the
		// age unit.
		if (user.getAge() == null)
			user.setAge("0");
		holder.ageText.setText(user.getAge() + "岁");
		
		// The role label shows only for a positive role code whose name in roles is non-blank.
		String roleCodeStr ="";
		// 用户角色名
		if (null != user.getRoleCode() && user.getRoleCode() > 0) {
			roleCodeStr = String.valueOf(user.getRoleCode());
			String roleName = getRoleName(roleCodeStr);
			
			if (CommonUtil.isBlank(roleName)) {
				holder.roleText.setVisibility(View.GONE); //角色名
			} else {
				holder.roleText.setVisibility(View.VISIBLE);
				holder.roleText.setText(roleName);
			}
			
		}
		else
			holder.roleText.setVisibility(View.GONE);//角色名
		
		
		String roleMessage = "userid=" + user.getUserId() + ", roleCode=" + user.getRoleCode();

		loadNavHeadByName(user.getUserId(), holder.avatarIcon);

		// A new listener per bind captures this row's user, so a recycled row opens the user it
		// shows now.
		holder.layout.setOnClickListener(new NearUserListClickListener(this, user));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
