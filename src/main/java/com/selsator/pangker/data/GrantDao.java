package com.selsator.pangker.data;

import com.selsator.pangker.entity.Grant;

/**
 * Access grants between users.
 */
public interface GrantDao {

	/**
	 * 保存用户访问授权信息
	 * 
	 * @param grant
	 */
	boolean saveGrant(Grant grant);

	/**
	 * 获取authorId用户已经访问的资源的grantId用户授权信息
	 * 
	 * @param grantId
	 * @param authorId
	 */
	Grant getGrant(String grantId, String authorId);

	/**
	 * 更新用户访问授权信息
	 * 
	 * @param authorId
	 * @param grantId
	 * @param opFlag
	 */
	boolean updateGrant(String authorId, String grantId, int opFlag);

}
