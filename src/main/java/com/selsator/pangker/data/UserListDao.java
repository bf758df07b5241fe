package com.selsator.pangker.data;

import com.selsator.pangker.entity.UserItem;

import java.util.List;

/**
 * User list storage for a business list.
 */
public interface UserListDao {
	/**
	 * 保存用户数据
	 * 
	 * @param item
	 * @param fromName
	 * @return
	 */
	public boolean addUser(UserItem item, String fromName);

	/**
	 * 保存用户数据
	 * 
	 * @param item
	 * @param fromName
	 * @param db
	 * @return
	 */
	public boolean addUserWithFlag(UserItem item, String fromName, DatabaseAdapter db);

	/**
	 * 判断用户是否在名单中
	 * 
	 * @param userId
	 * @param alterUserid
	 * @return
	 */
	public boolean isUserInList(String userId, String alterUserid);

	/**
	 * 获取业务下用户列表
	 * 
	 * @param userId
	 * @return
	 */
	public List<UserItem> getUsers(String userId);

	/**
	 * Removes the given user and reports whether it succeeded.
	 */
	public boolean removeUser(UserItem userItem);

	/**
	 * 根据群组ID筛选出来 当前用户下的好友
	 * 
	 * @param groupId
	 * @return
	 */
	public List<UserItem> getUsersByGroup(String groupId);

	/**
	 * 修改与该好友的关系，"0" 为解除好友关系
	 */
	public boolean updateRelation(String userId, String relation);
}
