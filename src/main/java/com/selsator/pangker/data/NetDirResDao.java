/*
 * Declares storage of network directory resources; inserts return a long, and lookups take a user
 * id and resource id.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.NetDirResEntity;

import java.util.List;

public interface NetDirResDao {
	/**
	 * 保存网络目录资源
	 * 
	 */
	long insertResource(NetDirResEntity fileNetDirRes);

	List<NetDirResEntity> getResources(String userId, String resId);

	boolean updateResource(NetDirResEntity fileNetDirRes);

	boolean deleteResource(NetDirResEntity localRes);
}
