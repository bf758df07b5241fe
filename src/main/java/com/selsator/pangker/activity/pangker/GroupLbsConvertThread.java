/*
 * Runs on a background thread and turns each server group record into a GroupLbsInfo, copying the
 * ids, name, type, tags, category, visit count and online count. Each result is appended to the
 * activity's shared lbsGroups list.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.PangkerGroupInfo;

import java.util.List;

final class GroupLbsConvertThread extends Thread {
	final HotGroupActivity activity;
	List<PangkerGroupInfo> groups;

	public GroupLbsConvertThread(HotGroupActivity hotGroupActivity,
			List<PangkerGroupInfo> list) {
		super();
		activity = hotGroupActivity;
		groups = list;
	}

	@Override
	public final void run() {
		// The target list is not cleared first, so a second run over the same groups adds every
		// entry again.
		for (PangkerGroupInfo pangkerGroupInfo : groups) {
			GroupLbsInfo lbsInfo = new GroupLbsInfo();
			lbsInfo.setUid(pangkerGroupInfo.getUid());
			lbsInfo.setSid(pangkerGroupInfo.getGroupId());
			lbsInfo.setgName(pangkerGroupInfo.getGroupName());
			lbsInfo.setgType(pangkerGroupInfo.getGroupType());
			lbsInfo.setTags(pangkerGroupInfo.getGroupLabel());
			lbsInfo.setCategory(pangkerGroupInfo.getCategory());
			// intValue() is called on the visit count, so a null value throws here.
			lbsInfo.setVisitedTimes((long) pangkerGroupInfo.getVisitUsers()
					.intValue());
			lbsInfo.setSum(pangkerGroupInfo.getOnlineNum());
			activity.lbsGroups.add(lbsInfo);
		}
	}
}
