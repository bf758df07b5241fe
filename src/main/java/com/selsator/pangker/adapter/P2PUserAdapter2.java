/*
 * Supplies an AdapterView with one avatar cell per P2PUserInfo. setUsers replaces the list and
 * notifies observers. getView reuses recycled cells through a P2PUserViewHolder stored in the
 * view's tag, and loads each avatar with the inherited loadNavHead.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.group.P2PUserInfo;

import java.util.List;

public final class P2PUserAdapter2 extends BasePhotoAdapter {
	private Context context;

	private List<P2PUserInfo> users;
	private boolean hidden = false;

	public P2PUserAdapter2(Context context) {
		super(context);
		this.context = context;
	}

	public void setUsers(List<P2PUserInfo> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no items are requested before setUsers is called.
		return users == null ? 0 : users.size();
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
		P2PUserViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new P2PUserViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.image_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imgitem_usericon);
			viewHolder.followIcon = (ImageView) convertView.findViewById(R.id.iv_follow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (P2PUserViewHolder) convertView.getTag();
		}
		P2PUserInfo user = (P2PUserInfo) getItem(position);
		// Reset on every bind, so a recycled cell never shows the follow icon.
		viewHolder.followIcon.setVisibility(View.GONE);
		if (user != null && user.getUID() != 0) {
			loadNavHead(user.getUID(), viewHolder.icon);
		} else {
			viewHolder.icon.setImageResource(R.drawable.selectcontents_bg);
		}

		return convertView;
	}
}
