/*
 * BaseResult carrying a list of UserItem entries, null until setUsers stores one, so callers check
 * before iterating.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserItem;

import java.util.List;

/**
 * Answer of a user list query (for example a room's administrators).
 */
public class DriftUserQueryResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<UserItem> users;

	public List<UserItem> getUsers() {
		return users;
	}

	public void setUsers(List<UserItem> users) {
		this.users = users;
	}
}
