/*
 * The constructor looks up the world screen's views once, so the activity's layout must already be
 * set. bind fills those views from activity.worldInfo and ends with updateSettingRole, which can
 * also run on its own. All state is read straight from WorldInfoActivity fields (worldInfo, roles,
 * currentRole, roleLayout and the two world type arrays), and the holder keeps no copy of its own.
 */
package com.selsator.pangker.activity.world;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.WorldInfo;

/**
 * The world info views: picture, name, kind, creator, counts, description and notice, and the
 * member's role with its switch. Tapping the creator opens the creator's page.
 */
final class WorldInfoViewHolder implements View.OnClickListener {
	final WorldInfoActivity activity;
	final ImageView coverImage;
	private final TextView nameText;
	private final TextView typeText;
	private final TextView creatorText;
	private final TextView countText;
	private final TextView descText;
	private final TextView noticeText;
	private final TextView roleText;

	WorldInfoViewHolder(WorldInfoActivity activity) {
		this.activity = activity;
		coverImage = (ImageView) activity.findViewById(R.id.image_world);
		nameText = (TextView) activity.findViewById(R.id.tv_world_name);
		typeText = (TextView) activity.findViewById(R.id.tv_world_type);
		creatorText = (TextView) activity.findViewById(R.id.tv_world_creator);
		// The holder itself handles the click; onClick checks that the clicked view is
		// creatorText.
		creatorText.setOnClickListener(this);
		countText = (TextView) activity.findViewById(R.id.tv_world_counts);
		descText = (TextView) activity.findViewById(R.id.txt_world_content);
		noticeText = (TextView) activity.findViewById(R.id.tv_world_notice);
		roleText = (TextView) activity.findViewById(R.id.tv_role);
	}

	/** Shows activity.worldInfo, as the server gave it. */
	void bind() {
		WorldInfo world = activity.worldInfo;
		nameText.setText(world.getName());
		typeText.setText(typeName(world.getType()));
		// A null nickname leaves the creator line fully empty, without the label.
		creatorText.setText(world.getNickName() == null ? "" : "创建者：" + world.getNickName());
		// Missing counts show as 0: online null and visits 12 gives "在线 0  访问 12".
		countText.setText("在线 " + (world.getOnlineUsers() == null ? 0 : world.getOnlineUsers()) + "  访问 "
				+ (world.getVisitUsers() == null ? 0 : world.getVisitUsers()));
		descText.setText(world.getWorldDesc() == null ? "" : world.getWorldDesc());
		noticeText.setText(world.getWorldNotice() == null ? "" : world.getWorldNotice());
		// The picture address is the background URL plus the world id, the same address the share
		// task downloads.
		activity.loadHttpImage(ServerUrls.getWorldBackgroundUrl() + world.getId(), coverImage);
		updateSettingRole();
	}

	/** The role line shows only in a world with roles: the member's role, or a prompt to pick one. */
	void updateSettingRole() {
		if (activity.roles == null || activity.roles.isEmpty()) {
			activity.roleLayout.setVisibility(View.GONE);
			return;
		}
		activity.roleLayout.setVisibility(View.VISIBLE);
		// A currentRole of 0 means no role has been chosen yet.
		if (activity.currentRole == 0) {
			roleText.setText("还没有选择角色");
		} else {
			roleText.setText("我的角色：" + WorldInfoActivity.findRoleName(activity, activity.currentRole));
		}
	}

	private String typeName(Integer type) {
		if (type != null) {
			// worldTypeIds and worldTypeNames are parallel arrays. For type 3 with "3" at index 2,
			// worldTypeNames[2] is returned. A null type or no match gives an empty string.
			for (int i = 0; i < activity.worldTypeIds.length; i++) {
				if (activity.worldTypeIds[i].equals(String.valueOf(type))) {
					return activity.worldTypeNames[i];
				}
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		// Nothing happens until a world with a creator uid is loaded.
		if (v == creatorText && activity.worldInfo != null && activity.worldInfo.getUid() != null) {
			WorldInfoActivity.openUserWebSide(activity, String.valueOf(activity.worldInfo.getUid()));
		}
	}
}
