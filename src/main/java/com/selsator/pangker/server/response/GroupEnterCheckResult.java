/*
 * Reply to a group-entry check: the inherited status, the group record and the caller's role
 * settings.
 */
package com.selsator.pangker.server.response;

/**
 * 群组进入校验API
 */

public class GroupEnterCheckResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private UserGroup userGroup;

	/**
	 * Pre-filled with a new GroupRoleInfo whose ints are all 0 (ROLE_COMMON), so getRoleInfo is
	 * non-null until setRoleInfo replaces it.
	 */
	private GroupRoleInfo roleInfo = new GroupRoleInfo();

	/**
	 * 角色信息
	 */
	public GroupRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setRoleInfo(GroupRoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

}
