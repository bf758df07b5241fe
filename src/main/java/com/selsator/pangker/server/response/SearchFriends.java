/*
 * Holds the friends answer as a list of ContactGroup beside BaseResult's status.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.ContactGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表查询结果：按分组返回好友（gid "0" 为全部好友）
 */
public class SearchFriends extends BaseResult {

	/**
	 * Starts as an empty list, so getGroup returns null only after setGroup(null).
	 */
	private List<ContactGroup> group = new ArrayList<ContactGroup>();

	public List<ContactGroup> getGroup() {
		return group;
	}

	public void setGroup(List<ContactGroup> group) {
		this.group = group;
	}
}
