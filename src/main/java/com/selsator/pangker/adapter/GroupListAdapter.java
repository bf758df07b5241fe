/*
 * Shows groups from a caller-supplied list of PangkerGroupInfo, one group_hot_list_item row each.
 * setGroups swaps the list and addGroups appends to it, and both redraw. getView reuses a
 * GroupItemHolder stored in the row's tag, then fills the icon, name, label, visit count, online
 * count and channel icon, putting defaults in place of missing values.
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
import com.selsator.pangker.server.response.PangkerGroupInfo;
import com.selsator.pangker.ui.RoundedCornerImageView;
import com.selsator.pangker.util.CommonUtil;

import java.util.List;

public final class GroupListAdapter extends BasePhotoAdapter{
	
	private PangkerApplication app;
	private Context context;
	private List<PangkerGroupInfo> groups;
	/**
	 * getView reassigns this on every call before reading it, so it always refers to the row being
	 * bound.
	 */
	private GroupItemHolder holder;
	
	public GroupListAdapter(Context context, List<PangkerGroupInfo> groups) {
		super(context);
		this.context=context;
		this.app = (PangkerApplication) context.getApplicationContext();
		this.groups=groups;
	}
	
	private PangkerGroupInfo getGroup(int position){
		return groups.get(position);
	}
	
	public void setGroups(List<PangkerGroupInfo> groups) {
		this.groups = groups;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends into the list currently held, which must be non-null. Because it changes that list
	 * in place, the list the caller handed to the constructor or setGroups grows too.
	 */
	public void addGroups(List<PangkerGroupInfo> list){
		groups.addAll(list);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return groups != null ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PangkerGroupInfo groupInfo=getGroup(position);
		if (convertView == null) {
			holder = new GroupItemHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.group_hot_list_item, null);
			holder.avatar = (RoundedCornerImageView) convertView.findViewById(R.id.iv_icon);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.rightTopText=(TextView) convertView.findViewById(R.id.tv_right_top);
			holder.leftBottomText = (TextView) convertView.findViewById(R.id.tv_left_bottom);
			holder.rightBottomText=(TextView) convertView.findViewById(R.id.tv_right_bottom);
			holder.channelIcon = (ImageView) convertView.findViewById(R.id.iv_channel);
			convertView.setTag(holder);
		}else {
			holder = (GroupItemHolder) convertView.getTag();
		}
		
		loadGroupIcon(groupInfo.getGroupId(), holder.avatar);
		holder.nameText.setText(groupInfo.getGroupName() != null ? groupInfo.getGroupName() : "");
		String label=groupInfo.getGroupLabel();
		// A null or blank label is replaced by a fixed notice that no room label has been set.
		holder.leftBottomText.setText(CommonUtil.isBlank(label) ? "没有设置直播室标签！" : label);
		// Null counts become 0, so a group with no visit data reads "累计0人次", and one with 12 users
		// online reads "12人在线".
		int visitUsers=groupInfo.getVisitUsers() != null ? groupInfo.getVisitUsers() : 0;
		holder.rightTopText.setText("累计"+visitUsers+"人次");
		
		int onlineNum = groupInfo.getOnlineNum() != null ? groupInfo.getOnlineNum() : 0;
		holder.rightBottomText.setText(new StringBuilder().append(String.valueOf(onlineNum)).append("人在线").toString());
		
		// Type 1 shows the one-channel icon and type 2 the two-channel icon; any other value
		// leaves the icon untouched.
		if (groupInfo.getVoiceChannelType() == 1) {
			holder.channelIcon.setImageResource(R.drawable.icon_one_channel);
		}else if (groupInfo.getVoiceChannelType() == 2) {
			holder.channelIcon.setImageResource(R.drawable.icon_two_channel);
		}
		return convertView;
	}

}
