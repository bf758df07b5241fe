/*
 * Contract for caching UserStatus entries locally: insert one for a user, read or replace a list
 * chosen by the same three string arguments, delete one by long id, or clear by name.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.server.response.UserStatus;

import java.util.List;

public interface UserStatusStore {

	public long insertUserStatus(String userId, String p, String move, UserStatus status);
	
	public List<UserStatus> getUserStatusList(String p, String move, String size);

	public void clearUserStatus(String username);

	public void replaceUserStatus(String p, String move, String size, List<UserStatus> statuses);
	
	public boolean deleteUserStatus(long id);
}
