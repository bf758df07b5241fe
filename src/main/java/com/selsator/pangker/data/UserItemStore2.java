/*
 * Declares storing user items through a DatabaseAdapter, removing by id, listing, and clearing by
 * batch tag.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.UserItem;

import java.util.List;

public interface UserItemStore2 {

	boolean saveUserItem(UserItem userItem, DatabaseAdapter db);

	void removeUser(String userId);

	List<UserItem> getAllUserItems();

	void clearUserItems(String batchTag);
}
