package com.selsator.pangker.data;

import com.selsator.pangker.entity.UserItem;

import java.util.List;

/**
 * Stores and reads user relations.
 */
public interface UserRelationDao {
	/**
	 * 保存用Item户数据
	 * 
	 * @param userItem
	 * @param fromName
	 * @return
	 */
	public boolean addRelation(UserItem userItem, String fromName);

	/**
	 * 保存用Item户数据
	 * 
	 * @param userItem
	 * @param fromName
	 * @param db
	 * @return
	 */
	public boolean addRelationWithFlag(UserItem userItem, String fromName, DatabaseAdapter db);

	/**
	 * 判断是否有关系
	 * 
	 * @param userId
	 * @return
	 */
	public boolean hasRelation(String userId);

	/**
	 * 获取用户关系数据
	 * 
	 * @param userId
	 * @return
	 */
	public List<UserItem> getRelations(String userId);
}
