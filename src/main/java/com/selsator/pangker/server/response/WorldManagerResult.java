/*
 * Carries the data for world-related responses: a list of worlds, a single world, notices, roles,
 * users, a role id and two counts. It has no logic; each value is whatever a caller last set.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.WorldRoles;

import java.util.ArrayList;
import java.util.List;

public class WorldManagerResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, as do notices and roles, so their getters return a non-null list
	 * until a setter replaces it; users starts null.
	 */
	private List<WorldInfo> worlds = new ArrayList<WorldInfo>();
	private WorldInfo world = new WorldInfo();
	private Integer count;
	private List<NoticeInfo> notices = new ArrayList<NoticeInfo>();
	private List<WorldRoles> roles = new ArrayList<WorldRoles>();
	/**
	 * Boxed, like count, so it stays null when never set, whereas the primitive role below
	 * defaults to 0.
	 */
	private Long totalCount;
	private List<UserInfo> users;
	/**
	 * 角色id
	 */
	private long role;

	public Integer getCount() {
		return count;
	}

	public List<NoticeInfo> getNotices() {
		return notices;
	}

	public long getRole() {
		return role;
	}

	public List<WorldRoles> getRoles() {
		return roles;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public WorldInfo getWorld() {
		return world;
	}

	public List<WorldInfo> getWorlds() {
		return worlds;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setNotices(List<NoticeInfo> notices) {
		this.notices = notices;
	}

	public void setRole(long role) {
		this.role = role;
	}

	public void setRoles(List<WorldRoles> roles) {
		this.roles = roles;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}

	public void setWorld(WorldInfo world) {
		this.world = world;
	}

	public void setWorlds(List<WorldInfo> worlds) {
		this.worlds = worlds;
	}

}
