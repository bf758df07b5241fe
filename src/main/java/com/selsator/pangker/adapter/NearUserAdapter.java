/*
 * Shows nearby users in near_userlist_item rows, each with name, sign, age, distance, visit time
 * and avatar. setUsers replaces the user list and addUsers extends it, and each change redraws the
 * list. getView reuses the NearUserHolder in the row's tag. It then works out the distance from
 * the application's current location to the user's coordinates through DistanceUtil and loads the
 * avatar through the base adapter.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public final class NearUserAdapter extends BasePhotoAdapter {
	private Context context;
	private List<UserInfo> users;
	private PangkerApplication app;
	/**
	 * getView reassigns this on every call before using it, so it refers to the row being bound.
	 */
	private NearUserHolder holder;

	public NearUserAdapter(Context context, List<UserInfo> users) {
		super(context);
		this.context = context;
		this.users = users;
		this.app = (PangkerApplication) context.getApplicationContext();
	}

	private UserInfo getUser(int position) {
		return users.get(position);
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	/**
	 * Creates an empty list first when none is set, so this also works after setUsers(null). Items
	 * are appended to the list object held, which may be the caller's own list.
	 */
	public void addUsers(List<UserInfo> users) {
		if (this.users == null) {
			this.users = new ArrayList<UserInfo>();
		}
		this.users.addAll(users);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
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
		UserInfo userInfo = getUser(position);
		if (convertView == null) {
			holder = new NearUserHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.near_userlist_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usericon);
			holder.wifiIcon = (ImageView) convertView.findViewById(R.id.iv_wifi_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
			holder.signText = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.roleText = (TextView) convertView.findViewById(R.id.tv_role);
			convertView.setTag(holder);
		} else {
			holder = (NearUserHolder)convertView.getTag();
		}

		// wifi图标和角色不显示
		holder.wifiIcon.setVisibility(View.GONE);
		holder.roleText.setVisibility(View.GONE);

		// Concatenation binds tighter than the conditional, so a name gets a trailing space and a
		// null name shows empty text.
		holder.nameText.setText(userInfo.getUserName() == null ? "" : userInfo.getUserName() + " ");

		holder.signText.setText(userInfo.getSign() == null ? "" : userInfo.getSign());

		double distance = 0.0;
		// Distance needs both coordinates. If either is null the view is hidden, and any bind that
		// has both makes it visible again. app.getCurrentLocation() must be non-null here, because
		// its latitude and longitude are both read.
		if (userInfo.getLatitude() != null && userInfo.getLongitude() != null) {
			holder.distanceText.setVisibility(View.VISIBLE);
			double targetLat = userInfo.getLatitude();
			double targetLon = userInfo.getLongitude();
			// distanceMeters takes the current position first and the user's position second;
			// formatDistance turns the result into display text.
			distance = DistanceUtil.distanceMeters(app.getCurrentLocation().getLatitude(), app
					.getCurrentLocation().getLongitude(), targetLat, targetLon);
			holder.distanceText.setText(DistanceUtil.formatDistance(distance));
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}

		holder.ageText.setText(userInfo.getAge() + "岁");

		// If visitTime is null the text is cleared, so a reused row does not show the time of a
		// different user.
		if (userInfo.getVisitTime() != null) {
			holder.timeText.setText(CommonUtil.formatTimeAgo(userInfo.getVisitTime()));
		} else {
			holder.timeText.setText("");
		}
		loadUserHead(userInfo.getUserId(), holder.avatar);
		return convertView;
	}
}
