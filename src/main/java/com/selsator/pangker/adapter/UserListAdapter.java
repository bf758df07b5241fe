/*
 * Shows one user per row, with the same sex filtering as the grid adapter: setSexFilter only
 * records a value, and setUsers stores the list, rebuilds filteredUsers and notifies the view.
 * getView binds the name, sign, sex icon, host marker and avatar. It also computes a distance from
 * the user's "lat,lng" location string to the application's telecom location. The current user's
 * own row hides the distance and location icon.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用户列表适配器
 * 
 */
public final class UserListAdapter extends BasePhotoAdapter {

	private Context context;
	private List<P2PUserInfo> users;
	/**
	 * Starts empty, so getCount is 0 until setUsers adds users; positions index this list.
	 */
	private List<P2PUserInfo> filteredUsers;
	/**
	 * 0 or 1 keeps users whose getSex equals that value; any other value becomes 2 and keeps
	 * everyone.
	 */
	private int sexFilter;

	private PangkerApplication app;

	private boolean loaded = false;

	public UserListAdapter(Context context) {
		super(context);
		this.context = context;
		this.app = ((PangkerApplication) context.getApplicationContext());
		sexFilter = 2;
		filteredUsers = new ArrayList<P2PUserInfo>();
	}

	/**
	 * Returns the unfiltered list last passed to setUsers, or null if none has been set yet.
	 */
	public final List<P2PUserInfo> getUsers() {
		return users;
	}

	public final void setSexFilter(int sexFilter) {
		this.sexFilter = sexFilter;
	}

	/**
	 * Each call clears and refills filteredUsers and then notifies, applying the filter recorded
	 * beforehand; users must not be null, or the loop or addAll throws.
	 */
	public final void setUsers(List<P2PUserInfo> users) {
		this.users = users;
		switch (sexFilter) {
		case 0:
			sexFilter = 0;
			filteredUsers.clear();
			for (P2PUserInfo userInfo : users) {
				if (userInfo.getSex() == 0)
					filteredUsers.add(userInfo);
			}
			notifyDataSetChanged();
			break;
		case 1:

			sexFilter = 1;
			filteredUsers.clear();
			for (P2PUserInfo userInfo : users) {
				if (userInfo.getSex() == 1)
					filteredUsers.add(userInfo);
			}
			notifyDataSetChanged();
			break;
		default:
			sexFilter = 2;
			filteredUsers.clear();
			filteredUsers.addAll(users);
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	public final int getCount() {
		return filteredUsers == null ? 0 : filteredUsers.size();
	}

	@Override
	public final Object getItem(int position) {
		return filteredUsers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// position runs from 0 to getCount() - 1 over the filtered users.
		P2PUserInfo userInfo = (P2PUserInfo) getItem(position);
		UserListViewHolder holder;
		// Lookups run once per inflated row; a recycled row gets its UserListViewHolder from its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item, null);
			holder = new UserListViewHolder(this);
			holder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_identity);
			holder.nameText = (EmojiconTextView) convertView.findViewById(R.id.tv_name);
			holder.signText = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.avatarIcon = (ImageView) convertView.findViewById(R.id.iv_usericon);
			holder.poiIcon = (ImageView) convertView.findViewById(R.id.iv_poi);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.microphoneIcon = (ImageView) convertView.findViewById(R.id.iv_microphone);
			convertView.setTag(holder);
		} else {
			holder = (UserListViewHolder) convertView.getTag();
		}

		// The identity, time and age views are hidden on every bind in this list.
		holder.identityIcon.setVisibility(View.GONE);

		// Hosts get the group manager icon. Other users get INVISIBLE, which, unlike GONE, keeps
		// the icon's space in the layout.
		if (userInfo.isHost()) {
			holder.microphoneIcon.setImageResource(R.drawable.icon32_group_manager);
			holder.microphoneIcon.setVisibility(View.VISIBLE);
		} else {
			holder.microphoneIcon.setVisibility(View.INVISIBLE);
		}

		holder.nameText.setText(userInfo.getUserName() + " ");

		if ("0".equals(String.valueOf(userInfo.getSex()))) {
			holder.sexIcon.setImageResource(R.drawable.icon24_m);
		} else if ("1".equals(String.valueOf(userInfo.getSex()))) {
			holder.sexIcon.setImageResource(R.drawable.icon24_g);
		}
		holder.signText.setText(userInfo.getSign());
		String locationInfo = userInfo.getLocationInfo();
		// Expects "lat,lng". For example, "31.2,121.5" splits into two parts, each parsed with
		// CommonUtil.parseDouble, and DistanceUtil formats the meters from the application's
		// telecom location. A split that does not give exactly two parts, or a part that parses to
		// null, shows the unknown-distance text. A null location string leaves the text untouched.
		if (locationInfo != null) {
			String[] location = locationInfo.split(",");
			if (location == null || location.length != 2) {
				holder.distanceText.setText("距离未知");
			} else {
				Double lat = CommonUtil.parseDouble(location[0]);
				Double lng = CommonUtil.parseDouble(location[1]);
				if (lat != null && lng != null) {
					double distance = DistanceUtil.distanceMeters(app.getTelecomLocation().getLatitude(), app
							.getTelecomLocation().getLongitude(), lat, lng);
					holder.distanceText.setText(DistanceUtil.formatDistance(distance));
				} else {
					holder.distanceText.setText("距离未知");
				}
			}
		}

		// The row of the current user, matched by comparing UIDs as strings, hides the distance
		// and location icon; every other row shows them.
		if (String.valueOf(userInfo.getUID()).equals(app.getUserId2())) {
			holder.distanceText.setVisibility(View.GONE);
			holder.poiIcon.setVisibility(View.GONE);
		} else {
			holder.distanceText.setVisibility(View.VISIBLE);
			holder.poiIcon.setVisibility(View.VISIBLE);
		}
		holder.timeText.setVisibility(View.GONE);
		holder.ageText.setVisibility(View.GONE);

		// The avatar is handed to BasePhotoAdapter's loadUserHead by UID.
		loadUserHead(userInfo.getUID(), holder.avatarIcon);
		
		return convertView;
	}
}
