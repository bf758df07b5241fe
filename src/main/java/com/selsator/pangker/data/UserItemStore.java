package com.selsator.pangker.data;

import com.selsator.pangker.entity.UserItem;

import java.util.List;

/**
 * 自动补全：手机历史用户名称存储
 */
public interface UserItemStore {

	/**
	 * 获取历史用户
	 */
	public List<UserItem> getUserItemList();

	/**
	 * 添加历史用户
	 * @param userItem
	 */
	public void addUserItem(UserItem userItem);

	/**
	 * 删除历史用户
	 * @param usernum
	 */
	public void clearUserItems(String usernum);

	/**
	 * 替换历史用户
	 * @param userItems
	 */
	public void replaceUserItems(List<UserItem> userItems);


}
