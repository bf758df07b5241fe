/*
 * List adapter for nearby groups. Each row shows the group icon, name, tags, online and cumulative
 * visit counts, a share marker, a one- or two-channel icon and a world recommendation marker. Rows
 * are bound from the list given to the constructor or setGroups, which is kept by reference. When
 * a click listener has been set, the avatar and name carry the row position as their tag so the
 * listener can find the group.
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
import com.selsator.pangker.dao.UserGroupDao;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.List;

public final class GroupLbsAdapter extends BasePhotoAdapter {

	private Context context;

	private PangkerApplication application;
	private List<GroupLbsInfo> groups;
	private View.OnClickListener clickListener;

	/**
	 * Shared scratch field, overwritten on every getView call; it describes only the row being
	 * bound at that moment.
	 */
	GroupLbsViewHolder holder;

	public GroupLbsAdapter(Context context, List<GroupLbsInfo> groups) {
		super(context);
		this.context = context;
		this.groups = groups;
		application = (PangkerApplication) this.context.getApplicationContext();
		new UserGroupDao(this.context);
	}

	public List<GroupLbsInfo> getGroups() {
		return groups;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Holds the caller's list by reference; a null list makes getCount return 0.
	 */
	public void setGroups(List<GroupLbsInfo> groups) {
		this.groups = groups;
		super.notifyDataSetChanged();
	}

	/**
	 * Empties the list in place, so the caller's list given to the constructor or setGroups is
	 * emptied too.
	 */
	public void clearGroups() {
		groups.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	private GroupLbsInfo getGroup(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupLbsInfo localGroup = getGroup(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_lbs_list_item, null);
			holder = new GroupLbsViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.worldVipIcon = (ImageView) convertView.findViewById(R.id.iv_worldvip);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.nameText = (EmojiconTextView) convertView
					.findViewById(R.id.tv_name);
			holder.rightTopText = (TextView) convertView
					.findViewById(R.id.tv_right_top);
			holder.leftBottomText = (EmojiconTextView) convertView
					.findViewById(R.id.tv_left_bottom);
			holder.rightBottomText = (TextView) convertView
					.findViewById(R.id.tv_right_bottom);
			holder.channelIcon = (ImageView) convertView
					.findViewById(R.id.iv_channel);
			convertView.setTag(holder);
		} else {
			holder = (GroupLbsViewHolder) convertView.getTag();
		}
		loadGroupIcon(localGroup.getSid(), holder.avatar);
		if (localGroup.getIsShare()) {
			holder.shareIcon.setVisibility(View.VISIBLE);
		}
		else {
			holder.shareIcon.setVisibility(View.GONE);
		}
		// A null group name is replaced by empty text.
		holder.nameText.setText(localGroup.getgName() != null ? localGroup
				.getgName() : "");
		holder.rightBottomText.setText(CommonUtil.formatFileSize(localGroup
				.getSum())
				+ "人在线");
		holder.leftBottomText.setText(localGroup.getTags());
		holder.rightTopText.setText("累计"+CommonUtil.formatFileSize(localGroup
				.getVisitedTimes())
				+ "人次");
		// A mike count of exactly 1 picks the one-channel icon; every other value, including 0,
		// picks the two-channel icon.
		if (localGroup.getMikeCount() == 1)
			holder.channelIcon
					.setImageResource(R.drawable.icon_one_channel);
		else
			holder.channelIcon
					.setImageResource(R.drawable.icon_two_channel);
		// 世界推荐标签
		long uid = localGroup.getUid();
		// The world marker shows only when the application has world info and its uid equals the
		// group's uid; with no world info it stays hidden.
		boolean isWorldRole = application.getWorldInfo() == null ? false 
				: application.getWorldInfo().getUid().longValue() == uid?
						true : false;
		if (isWorldRole) {
			holder.worldVipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.worldVipIcon.setVisibility(View.GONE);
		}
		// The tag holds the row position so one shared listener can tell which group was tapped.
		if (clickListener != null) {
			holder.avatar.setTag(Integer.valueOf(position));
			holder.nameText.setTag(Integer.valueOf(position));
			holder.nameText.setOnClickListener(clickListener);
			holder.avatar.setOnClickListener(clickListener);

		}
		return convertView;
	}

}
