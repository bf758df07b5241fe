package com.selsator.pangker.data;

import com.selsator.pangker.entity.UserItem;

/**
 * 用户权限管理操作。用于用户名单数据管理操作。
 */
public interface UserPermissionDao {

	/**
	 * 判断UserId是否经过验证
	 * 
	 * @param userItem
	 * @return
	 */
	public boolean isAllowed(UserItem userItem);

	/**
	 * 保存验证成功的用户
	 * 
	 * @param userItem
	 * @param db
	 * @return
	 */
	public boolean setAllowed(UserItem userItem, DatabaseAdapter db);

	/**
	 * 判断UserId是否经过验证
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isAllowedByName(String userId);
}
