/*
 * Bundles the user's contact groups, resource groups and related contacts with the base status.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.entity.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的分组信息列表API
 */

public class GroupsNotifyResult extends BaseResult {
	// 分组列表

	private List<ContactGroup> cgroups = new ArrayList<ContactGroup>();

	// 资源群组列表
	private List<UserGroup> groups = new ArrayList<UserGroup>();

	// 相关的联系人
	private List<UserItem> relatives = new ArrayList<UserItem>();

	/**
	 * All three lists start empty, so each getter returns a list until a setter is passed null;
	 * the getters return the stored lists themselves, so edits by a caller change this result.
	 */
	public List<ContactGroup> getCgroups() {
		return cgroups;
	}

	public List<UserGroup> getGroups() {
		return groups;
	}

	public List<UserItem> getRelatives() {
		return relatives;
	}

	public void setCgroups(List<ContactGroup> cgroups) {
		this.cgroups = cgroups;
	}

	public void setGroups(List<UserGroup> groups) {
		this.groups = groups;
	}

	public void setRelatives(List<UserItem> relatives) {
		this.relatives = relatives;
	}

}
