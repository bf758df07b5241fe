package com.selsator.pangker.data;

import com.selsator.pangker.server.response.UserGroup;

import java.util.List;

/**
 * Local store of circle (group) lists, which can be replaced wholesale, cleared per user, or
 * changed one entry at a time.
 */
public interface UserGroupStore {

	/**
	 * 获取本地保存的圈子列表
	 */
	public List<UserGroup> getUserGroups();

	/**
	 * 清除本地圈子列表
	 * @param usernum
	 */
	public void clearUserGroups(String usernum);

	/**
	 * 插入新的本地圈子列表
	 * @param listGroup
	 */
	public void replaceUserGroups(List<UserGroup> listGroup);

	/**
	 * 添加本地圈子
	 * @param usergroup
	 */
	public boolean addUserGroup(UserGroup usergroup);
	
	/**
	 * 获取已经加入的圈子
	 */
	public List<UserGroup> getJoinedUserGroups();
	
	/**
	 * 在本地删除圈子
	 * @param usergroup
	 */
	public boolean removeUserGroup(UserGroup usergroup);
	
	/**
	 * 更新本地圈子信息
	 * @param usergroup
	 */
	public boolean updateUserGroup(UserGroup usergroup);

}
