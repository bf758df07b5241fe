/*
 * Declares storage of a user's box resources, with local and uploaded flags used for filtering,
 * updating and counting.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.BoxResInfo;

import java.util.List;

public interface BoxResDao {
	/**
	 * 保存 盒子资源列表
	 */
	void saveBoxResList(String currentUserId, List<BoxResInfo> resList);

	/**
	 * 保存盒子资源
	 */
	long insertBoxRes(BoxResInfo res);

	/**
	 * 获取 盒子资源
	 */
	List<BoxResInfo> getBoxRes(String curleUserId, boolean local, int category);

	/**
	 * 更新 盒子资源信息
	 */
	boolean updateBoxRes(BoxResInfo res, boolean uploaded);

	/**
	 * 删除 盒子资源
	 */
	boolean deleteBoxRes(String curleUserId, long oldResId);

	/**
	 * 盒子资源更新
	 */
	boolean setBoxResFlag(String currentUserId, boolean uploadFlag);

	/**
	 * Counts the user's box resources, filtered by the same local flag that getBoxRes accepts.
	 */
	int countBoxRes(String curleUserId, boolean local);
}
