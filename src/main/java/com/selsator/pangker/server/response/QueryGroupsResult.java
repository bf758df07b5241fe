/*
 * BaseResult with paging numbers and the room list; the list stays null until setGroups.
 */
package com.selsator.pangker.server.response;

import java.util.List;

/**
 * Answer of a room query (hot rooms, rooms of a world): one page of rooms, the number on it
 * (count) and the number of all rooms that match (totalCount).
 */
public class QueryGroupsResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Both counts are primitive ints and read 0 when unset; for example, a totalCount of 53 with
	 * pages of 20 needs three pages to show every room.
	 */
	private int count;
	private int totalCount;
	private List<PangkerGroupInfo> groups;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<PangkerGroupInfo> getGroups() {
		return groups;
	}

	public void setGroups(List<PangkerGroupInfo> groups) {
		this.groups = groups;
	}
}
