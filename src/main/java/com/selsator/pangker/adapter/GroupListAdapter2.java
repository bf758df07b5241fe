/*
 * Fills a list with two kinds of rows from a list of UserGroup objects: view type 0 is a group
 * entry in group_lbs_list_item, any other view type is a category row in friend_contact_layout.
 * getView branches on the item's view type and keeps a GroupViewHolder2 in each row's tag;
 * category rows fill only its icon and name fields. Tapping a group's icon goes to
 * GroupEnterClickListener, and tapping its name goes to the listener set through
 * setItemClickListener, if one is set, with the group stored in the name view's tag.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.CommonUtil;

import java.util.List;

public final class GroupListAdapter2 extends BasePhotoAdapter {
	/**
	 * Package-private; GroupEnterClickListener uses context to start the room activity and
	 * application for the user id.
	 */
	Context context;
	PangkerApplication application;

	private List<UserGroup> groups;

	private View.OnClickListener itemClickListener;

	public GroupListAdapter2(List<UserGroup> groups, Context context) {
		super(context);
		this.groups = groups;
		this.context = context;
		application = (PangkerApplication) context.getApplicationContext();
	}

	private UserGroup getGroup(int position) {
		return groups.get(position);
	}

	public final List<UserGroup> getGroups() {
		return groups;
	}

	public final void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Swaps in the new list by reference, not a copy, and redraws; getGroups returns that same
	 * list.
	 */
	public final void setGroups(List<UserGroup> groups) {
		this.groups = groups;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return groups.size();
	}

	@Override
	public final Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// Android requires this to lie from 0 to getViewTypeCount() minus 1, here 0 or 1, so view
		// types stored in groups must stay in that range.
		return getGroup(position).getViewType();
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UserGroup item = groups.get(position);
		if (item.getViewType() == 0) {
			GroupViewHolder2 holder = null;
			// The list view hands back only a recycled row of the same view type, so the tag
			// holder matches this layout.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.group_lbs_list_item, null);
				holder = new GroupViewHolder2(this);
				holder.hintLayout = (LinearLayout) convertView.findViewById(R.id.hint_layout);
				holder.labelText = (TextView) convertView.findViewById(R.id.text1);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
				holder.channelIcon = (ImageView) convertView.findViewById(R.id.iv_channel);
				holder.nameText = (EmojiconTextView) convertView.findViewById(R.id.tv_name);
				holder.topRightText = (TextView) convertView.findViewById(R.id.tv_right_top);
				holder.bottomLeftText = (EmojiconTextView) convertView.findViewById(R.id.tv_left_bottom);
				holder.bottomRightText = (TextView) convertView.findViewById(R.id.tv_right_bottom);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder2) convertView.getTag();
			}
			// A blank label hides the hint header; otherwise the header shows the label text.
			if (CommonUtil.isBlank(item.getLabel())) {
				holder.hintLayout.setVisibility(View.GONE);
			} else {
				holder.hintLayout.setVisibility(View.VISIBLE);
				holder.labelText.setText(item.getLabel());
			}
			holder.icon.setTag(Integer.valueOf(position));
			holder.nameText.setText(item.getGroupName() + " ");
			// 数据显示
			if (CommonUtil.isBlank(item.getGroupLabel())) {
				holder.bottomLeftText.setText("没有设置标签.");
			} else {
				holder.bottomLeftText.setText(item.getGroupLabel() + " ");
			}

			// Example: 5 online and 120 visits read 5人在线 and 累计120人次.
			holder.bottomRightText.setText(item.getOnlineNum() + "人在线");
			holder.topRightText.setText("累计" + item.getVisitUsers() + "人次");

			if (item.isSingleVoiceChannel()) {
				holder.channelIcon.setImageResource(R.drawable.icon_one_channel);
			} else {
				holder.channelIcon.setImageResource(R.drawable.icon_two_channel);
			}
			// Share marker by flag: 3 shows the forward icon, 1 the keep icon, 0 the share or
			// unshare icon by ifShare, and any other flag hides it.
			if (item.getGroupFlag() == 3) {
				holder.shareIcon.setImageResource(R.drawable.icon24_forward);
				holder.shareIcon.setVisibility(View.VISIBLE);
			} else if (item.getGroupFlag() == 1) {
				holder.shareIcon.setVisibility(View.VISIBLE);
				holder.shareIcon.setImageResource(R.drawable.icon24_keep);
			} else if (item.getGroupFlag() == 0) {
				// getIfShare may be null, so it is checked before the comparison unboxes it; null
				// counts as not shared.
				if (item.getIfShare()!=null&&item.getIfShare() == 1) {
					holder.shareIcon.setVisibility(View.VISIBLE);
					holder.shareIcon.setImageResource(R.drawable.icon32_share);
				} else {
					holder.shareIcon.setVisibility(View.VISIBLE);
					holder.shareIcon.setImageResource(R.drawable.icon32_unshare);
				}
			} else {
				// 其它情况不显示共享标志
				holder.shareIcon.setVisibility(View.GONE);
			}

			loadGroupIconByName(item.getGroupId(), holder.icon);
			holder.icon.setOnClickListener(new GroupEnterClickListener(this,item));

			if (itemClickListener != null) {
				// 用来为名称设置监听时间
				holder.nameText.setTag(item);
				holder.nameText.setOnClickListener(itemClickListener);
			}
		} else {
			GroupViewHolder2 holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.friend_contact_layout, null);
				holder = new GroupViewHolder2(this);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.nameText = (EmojiconTextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder2) convertView.getTag();
			}
			// Category rows map flags 4097, 4098 and 4099 to the near, broad and hot group icons;
			// other flags set no icon.
			switch (item.getGroupFlag()) {
			case 4099:
				holder.icon.setImageResource(R.drawable.icon46_hot_groups);
				break;
			case 4097:
				holder.icon.setImageResource(R.drawable.icon46_near_groups);
				break;
			case 4098:
				holder.icon.setImageResource(R.drawable.icon46_broad_groups);
				break;
			default:
				break;
			}
			holder.nameText.setText(item.getLabel() + " ");
		}
		return convertView;
	}
}
