package com.selsator.pangker.data;

import com.selsator.pangker.entity.CommentTip;

import java.util.List;

/**
 * Comment tips grouped by uuid.
 */
public interface CommentTipDao {

	/**
	 * 保存数据
	 */
	long insertCommentTip(CommentTip msgInfo);

	/**
	 * 获取数据列表
	 * 
	 * @param uuid
	 */
	List<CommentTip> getCommentTips(String uuid);

	/**
	 * 更新部分数据
	 * 
	 * @param msgInfo
	 */
	boolean updateCommentTip(CommentTip msgInfo);

	/**
	 * 删除数据列表
	 * 
	 * @param uuid
	 */
	boolean deleteCommentTips(String uuid);
}
