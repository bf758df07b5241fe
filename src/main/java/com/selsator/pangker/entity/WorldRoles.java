/*
 * Serializable pair of a role code and the name a world gives that role.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * A role a member can take in a world (its code and the name the world gives it).
 */
public class WorldRoles implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so it is null until set rather than 0.
	 */
	private Long roleCode;
	private String roleName;

	public Long getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(Long roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
