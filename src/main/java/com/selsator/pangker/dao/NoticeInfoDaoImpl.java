/*
 * Keeps reminders in the noticeinfo table, filtered by user_id and msg_type. insertNotice adds a
 * row, and getNotices reads a user's rows of one message type ordered by notice_time.
 * updateNotice, deleteNotice and markNoticesRead remove rows: the first two by _id, the last by
 * user and type through raw SQL. Each method opens its own DatabaseAdapter, logs exceptions under
 * logTag, and closes through closeQuietly in finally. Failures come back as -1, false or the rows
 * read so far.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.NoticeDao;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒数据管理类
 */
public final class NoticeInfoDaoImpl implements NoticeDao {

	private Context context;
	private static final Logger logger = LoggerFactory.getLogger();
	private String logTag = CommonUtil.getCallerClassName();

	public NoticeInfoDaoImpl(Context context) {
		this.context = context;
	}

	/**
	 * 保存提醒
	 * 
	 * @param notice
	 * @return 新记录的ID，出错时为-1
	 */
	@Override
	public long insertNotice(NoticeInfo notice) {
		// Stays -1 when the insert throws.
		long id = -1;
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		// Values are built before the try; only the insert itself is guarded.
		ContentValues values = new ContentValues();
		values.put("user_id", notice.getUserId());
		values.put("from_userid", notice.getOpeUserid());
		values.put("from_name", notice.getOpeUsername());
		values.put("notice_content", notice.getNotice());
		values.put("notice_status", notice.getStatus());
		values.put("notice_type", notice.getType());
		values.put("notice_remark", notice.getRemark());
		values.put("notice_time", notice.getTime());
		values.put("msg_type", notice.getMsgType());
		try {
			id = database.insert("noticeinfo", values);
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			closeQuietly(database, null);
		}
		return id;
	}

	/**
	 * 按ID删除一条提醒
	 * 
	 * @param notice
	 */
	@Override
	public boolean updateNotice(NoticeInfo notice) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		boolean flag = false;
		try {
			// flag stays false if the call throws; otherwise it carries the adapter's result.
			flag = database.deleteWhereLong("noticeinfo", "_id", notice.getId());
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			closeQuietly(database, null);
		}
		return flag;
	}

	/**
	 * 获取用户指定消息类型的提醒，按时间排序
	 * 
	 * @param userId
	 * @param source
	 * @return
	 */
	@Override
	public List<NoticeInfo> getNotices(String userId, int source) {
		Cursor cursor = null;
		List<NoticeInfo> notiinfos = new ArrayList<NoticeInfo>();
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// Both filters must match; source is passed as its decimal string.
			cursor = database.queryOrdered("noticeinfo",
					new String[] { "user_id", "msg_type" },
					new String[] { userId, String.valueOf(source) }, "notice_time", true);

			if (cursor == null) {
				return notiinfos;
			}

			if (cursor.getCount() == 0) {
				return notiinfos;
			}

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				NoticeInfo noticeinfo = new NoticeInfo();
				// user_id and msg_type are not copied into the entities.
				noticeinfo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				noticeinfo.setNotice(cursor.getString(cursor.getColumnIndex("notice_content")));
				noticeinfo.setOpeUserid(cursor.getString(cursor.getColumnIndex("from_userid")));
				noticeinfo.setOpeUsername(cursor.getString(cursor.getColumnIndex("from_name")));
				noticeinfo.setRemark(cursor.getString(cursor.getColumnIndex("notice_remark")));
				noticeinfo.setStatus(cursor.getInt(cursor.getColumnIndex("notice_status")));
				noticeinfo.setType(cursor.getInt(cursor.getColumnIndex("notice_type")));
				noticeinfo.setTime(cursor.getString(cursor.getColumnIndex("notice_time")));
				notiinfos.add(noticeinfo);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// Rows read before the exception are still returned.
			logger.error(logTag, e);
		} finally {
			closeQuietly(database, cursor);
		}
		return notiinfos;
	}

	/**
	 * 删除用户指定消息类型的全部提醒
	 */
	@Override
	public boolean markNoticesRead(String userId, int source) {
		boolean flag = false;
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		// 单引号转义，防止拼接进SQL的值改变语句
		String sql = "Delete From noticeinfo Where user_id ='"
				+ String.valueOf(userId).replace("'", "''") + "' " + " And msg_type = " + source;
		try {
			// The result of execSqlSafe is returned as is; an exception leaves false.
			flag = database.execSqlSafe(sql);
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			closeQuietly(database, null);
		}
		return flag;
	}

	/**
	 * 删除这条提醒
	 */
	@Override
	public boolean deleteNotice(NoticeInfo noticeinfo) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		boolean flag = false;
		try {
			// Goes straight to the adapter's database field and returns true only when at least
			// one row with this _id was removed.
			flag = database.database.delete("noticeinfo", "_id=?",
					new String[] { String.valueOf(noticeinfo.getId()) }) > 0;
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			closeQuietly(database, null);
		}
		return flag;

	}

	/**
	 * 安静的关闭数据库和游标
	 * 
	 * @param adapter
	 * @param cursor
	 */
	private static void closeQuietly(DatabaseAdapter adapter, Cursor cursor) {
		// Either argument may be null; the adapter is closed before the cursor.
		if (adapter != null) {
			adapter.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

}
