package com.selsator.pangker.data;

import com.selsator.pangker.entity.DirInfo;

import java.util.List;

/**
 * Business directories, stored by owner and path.
 */
public interface DirInfoDao {

	/**
	 * Returns the new row's id.
	 */
	long insertDir(DirInfo dirInfo);

	/**
	 * 获取业务目录
	 * 
	 * @param currentUserId
	 * @return
	 */
	public List<DirInfo> getDirs(String currentUserId);

	/**
	 * 获取业务目录
	 * 
	 * @param ownerId
	 * @param path : 全路径
	 * @return
	 */
	public List<DirInfo> getDirsByPath(String ownerId, String path);

	/**
	 * 获取业务目录
	 * 
	 * @param ownerId
	 * @param levelDepth
	 * @return
	 */
	public List<DirInfo> getDirsByLevel(String ownerId, int levelDepth);

	/**
	 * 通过Path修改名字
	 */
	public boolean updateDirs(String currentUserId, String oldPath, int level);

	/**
	 * 文件重命名
	 * 
	 * @param currentUserId
	 * @param newPath
	 * @param newName
	 * @return
	 */
	public boolean renameDir(String currentUserId, String newPath, String newName);

	/**
	 * Updates a single directory.
	 */
	public boolean updateDir(DirInfo dirInfo);

	public boolean deleteDir(DirInfo dirInfo);

	/**
	 * Marks a directory as deleted and reports success.
	 */
	public boolean markDirDeleted(DirInfo dirInfo);
}
