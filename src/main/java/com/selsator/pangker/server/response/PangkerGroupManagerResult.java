/*
 * Extends BaseResult with one GroupInfo, held in a public field that callers can also use
 * directly.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.GroupInfo;

public class PangkerGroupManagerResult extends BaseResult{

	public GroupInfo groupInfo;

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}
	
	
	
}
