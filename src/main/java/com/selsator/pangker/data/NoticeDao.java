/*
 * Declares storage of notices; listing and marking all read both filter by user id and type, and
 * inserts return a long.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.NoticeInfo;

import java.util.List;

public interface NoticeDao {
	/**
	 * 保存
	 */
	long insertNotice(NoticeInfo noticeInfo);

	/**
	 * 获取
	 */
	List<NoticeInfo> getNotices(String userId, int type);

	/**
	 * update
	 */
	boolean updateNotice(NoticeInfo noticeInfo);

	/**
	 * markRead all data
	 */
	boolean markNoticesRead(String userId, int type);

	/**
	 * delete
	 */
	boolean deleteNotice(NoticeInfo noticeInfo);
}
