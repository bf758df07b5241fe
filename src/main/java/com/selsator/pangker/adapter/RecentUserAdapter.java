/*
 * Shows the head images of recent users, one row per user, read straight from the list passed to
 * the constructor.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.ImageUtil;

import java.util.List;

/**
 * 最近联系人头像列表适配器
 */
public final class RecentUserAdapter extends BasePhotoAdapter {
	
	private List<UserItem> users;
	private Context context;

	public RecentUserAdapter(Context context, List<UserItem> users) {
		super(context);
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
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
		// A fresh row is inflated on every call and convertView is not reused, so no holder is
		// kept.
		View itemView = LayoutInflater.from(context).inflate(R.layout.recent_useritem, null);
		ImageView iv_usericon = (ImageView) itemView.findViewById(R.id.iv_usericon);
		UserItem user = ((UserItem) getItem(position));
		// The image URL is built from the user id, and the image is loaded with the base adapter's
		// navHeadOptions.
		ImageLoader.getInstance().displayImage(ImageUtil.buildPathUrl(user.getUserId()), iv_usericon, navHeadOptions);
		return itemView;
	}

}
