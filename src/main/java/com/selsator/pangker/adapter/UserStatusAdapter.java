package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.UserStatus;

import java.util.List;

/**
 * 用户状态适配器
 */
public final class UserStatusAdapter extends BaseAdapter {

	Context context = null;
	private List<UserStatus> statuses = null;
	private List<UserStatus> visibleStatuses;

	public UserStatusAdapter(Context context, List<UserStatus> statuses) {
		this.context = context;
		this.statuses = statuses;
		// By default only the first five statuses are shown. subList is a view backed by statuses,
		// so changing statuses changes what is visible.
		if (statuses.size() > 5) {
			visibleStatuses = statuses.subList(0, 5);
		} else {
			visibleStatuses = statuses;
		}
	}

	public void setShowAll(boolean showAll) {
		if (!showAll && statuses.size() > 5) {
			visibleStatuses = statuses.subList(0, 5);
		} else {
			visibleStatuses = statuses;
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return visibleStatuses.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleStatuses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UserStatus status = (UserStatus) getItem(position);
		UserViewHolder holder;
		View view = null;
		if (convertView == null) {
			holder = new UserViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.recommend_user_item, null);

			holder.nameView = (EmojiconTextView) view
					.findViewById(R.id.tv_username);
			holder.readView = (TextView) view.findViewById(R.id.tv_isread);

			view.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
			view = convertView;
		}

		// A new listener is bound on every call so a recycled row opens the user now shown in it,
		// not an earlier one.
		holder.nameView.setOnClickListener(new UserClickListener(this, status));

		holder.nameView.setText(status.getNickname() + " ");
		
		// A status of 0 means unread; any other value shows as read.
		if (status.getStatus() == 0) {
			holder.readView.setText("未读");
		} else {
			holder.readView.setText("已读");
		}

		return view;
	}
}
