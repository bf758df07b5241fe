/*
 * Generic group call result that adds a group id, held as a string, to the base status.
 */
package com.selsator.pangker.server.response;

/**
 * 通用的群组接口调用返回结果API
 */

public class GroupManagerResult extends BaseResult {

	/**
	 * 群组ID
	 */
	private String groupId;

	public String getGroupid() {
		return groupId;
	}

	public void setGroupid(String groupId) {
		this.groupId = groupId;
	}

}
