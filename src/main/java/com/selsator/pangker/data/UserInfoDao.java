package com.selsator.pangker.data;

import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;

/**
 * User info and user item storage.
 */
public interface UserInfoDao {
	

	/**
	 * 保存用户数据
	 * 
	 * @param userInfo2
	 * @return
	 */
	boolean saveUserInfo(UserInfo userInfo2);

	/**
	 * 保存用户数据
	 * 
	 * @param userItem
	 * @return
	 */
	boolean saveUser(UserItem userItem);
	
	/**
	 * 保存用户数据带权限的
	 * 
	 * @param userItem
	 * @param db
	 * @return
	 */
	boolean saveUserWithFlag(UserItem userItem, DatabaseAdapter db);

	/**
	 * 判断用户状态
	 * 
	 * @param userId
	 * @return
	 */
	int getUserState(String userId);

	/**
	 * Looks a user up by id.
	 */
	UserItem getUser(String userId);

	boolean updateUserInfo(UserInfo userInfo);

	boolean updateUser(UserItem UserInfo);

	/**
	 * Deletes the stored info for this user.
	 */
	boolean deleteUserInfo(UserInfo UserInfo);
}
