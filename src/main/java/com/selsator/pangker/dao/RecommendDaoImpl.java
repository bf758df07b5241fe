/*
 * Stores and reads recommendation rows in the local "recommend" table, converting between database
 * rows and BoxResInfo objects. Each public method opens its own DatabaseAdapter and closes it
 * before returning, so no connection is shared between calls. Rows a user sent themselves (fromid
 * equal to the user id) also carry user status lists, read and written through UserStatusDaoImpl.
 * Update and duplicate checks scope rows to the application's getUserId2() rather than to a passed
 * id. Failures are swallowed and reported as -1, false, 0 or a possibly partial list.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.BoxResDao;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.server.response.UserStatus;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表数据保存，包括用户状态信息
 */
public final class RecommendDaoImpl implements BoxResDao {

	private Context context;
	private PangkerApplication application;

	/**
	 * The cast assumes the application context is a PangkerApplication; any other type throws
	 * ClassCastException here, at construction time.
	 */
	public RecommendDaoImpl(Context context) {
		this.context = context;
		application = (PangkerApplication)context.getApplicationContext();
	}

	/**
	 * Returns the adapter's insert result, or -1 if an exception is thrown; the database is closed
	 * in either case.
	 */
	@Override
	public final long insertBoxRes(BoxResInfo model) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			return database.insert("recommend", toContentValues(model));
		} catch (Exception e) {
			return -1;
		} finally {
			closeResources(database,null);
		}
	}

	/**
	 * Returns up to 10 rows for the requested page, ordered by recommend_time, with the two query
	 * shapes chosen by hasbatch. An empty list comes back when the cursor is null or empty.
	 * Because the catch block is empty, a row that throws while being read stops the loop, and the
	 * rows already built are still returned.
	 */
	@Override
	public final List<BoxResInfo> getBoxRes(String userId,boolean hasbatch, int currentPage) {
		List<BoxResInfo> mShareInfos = new ArrayList<BoxResInfo>();
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		Cursor cursor = null;
		try {
			// Both branches pass the same user id for recommend_userid and recommend_fromid. They
			// differ only in which adapter query combines the two conditions.
			if (hasbatch) {
				cursor = database.queryFilteredOrderedPage("recommend", new String[] { "recommend_userid"}, 
						new String[] { userId}, new String[] { "recommend_fromid"}, 
						new String[] { userId},"recommend_time",true,10,currentPage);
			} else {
				cursor = database.queryOrderedPage("recommend", new String[] { "recommend_userid", "recommend_fromid" }, 
						new String[] { userId, userId },"recommend_time",true,10,currentPage);
			}
			if (cursor == null) {
				return mShareInfos;
			}
			if (cursor.getCount() == 0) {
				return mShareInfos;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BoxResInfo shareInfo = new BoxResInfo();
				shareInfo.setRecord_id(cursor.getInt(cursor.getColumnIndex("recommend_id")));
				shareInfo.setId(cursor.getLong(cursor.getColumnIndex("recommend_accid")));
				shareInfo.setDatetime(cursor.getString(cursor.getColumnIndex("recommend_time")));
				// recommend_fromid and recommend_sid are read as strings and parsed. A null or
				// non-numeric value throws NumberFormatException, which ends the loop early.
				shareInfo.setFromId(Long.parseLong(cursor.getString(cursor.getColumnIndex("recommend_fromid"))));
				shareInfo.setFromName(cursor.getString(cursor.getColumnIndex("recommend_fromname")));
				shareInfo.setReason(cursor.getString(cursor.getColumnIndex("recommend_reason")));
				shareInfo.setRemark(cursor.getString(cursor.getColumnIndex("recommend_remark")));
				shareInfo.setResId(Long.parseLong(cursor.getString(cursor.getColumnIndex("recommend_sid"))));
				shareInfo.setResName(cursor.getString(cursor.getColumnIndex("recommend_sname")));
				shareInfo.setStatus(cursor.getInt(cursor.getColumnIndex("recommend_status")));
				shareInfo.setType(cursor.getInt(cursor.getColumnIndex("recommend_type")));
				shareInfo.setUserId(cursor.getString(cursor.getColumnIndex("recommend_userid")));
				shareInfo.setSinger(cursor.getString(cursor.getColumnIndex("recommend_singer")));
				shareInfo.setShareUid(cursor.getString(cursor.getColumnIndex("remarkFiv")));
				shareInfo.setBatch(cursor.getLong(cursor.getColumnIndex("recommend_batch")));
				shareInfo.setMultipicnames(cursor.getString(cursor.getColumnIndex("remarkThi")));
				// Status lists are attached only to rows the user sent themselves. For example,
				// with userId "42", a row with fromid 42 gets its statuses looked up by resource
				// id and time, while a row with fromid 7 gets none.
				if (String.valueOf(shareInfo.getFromId()).equals(userId)) {
					UserStatusDaoImpl userStatusDao = new UserStatusDaoImpl(context);
					List<UserStatus> userStatuses = userStatusDao.getUserStatusList(userId, String.valueOf(shareInfo.getResId()), shareInfo.getDatetime());
					if (userStatuses != null) {
						shareInfo.setUserStatus(userStatuses);
					}
				}
				mShareInfos.add(shareInfo);
				cursor.moveToNext();
			}
		} catch (Exception e) {
		} finally {
			// Closes the database first and then the cursor. This runs after every early return as
			// well.
			closeResources(database,cursor);
		}
		return mShareInfos;
	}

	/**
	 * Despite the name, both branches delete rows for the current application user. With hasbatch
	 * the match is on recommend_accid (the item's id); otherwise it is on recommend_batch. The
	 * return value is the adapter's result, or false on an exception.
	 */
	@Override
	public final boolean updateBoxRes(BoxResInfo shareInfo, boolean hasbatch) {
		boolean result = false;
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			if (hasbatch) {
				result= database.deleteWhereAll("recommend", new String[] { "recommend_userid", "recommend_accid" }, 
						new String[]{application.getUserId2(), String.valueOf(shareInfo.getId())});
			} else {
				result = database.deleteWhereAll("recommend", new String[] { "recommend_userid", "recommend_batch" }, 
						new String[]{application.getUserId2(), String.valueOf(shareInfo.getBatch())});
			}
		} catch (Exception e) {
		} finally {
			closeResources(database,null);
		}
		return result;
	}

	/**
	 * Deletes either the recommendations others sent to userId (ishot true, fromid != userId) or
	 * those the user sent (ishot false, fromid = userId). It returns true unless an exception is
	 * thrown, even if no row matched.
	 */
	@Override
	public final boolean setBoxResFlag(String userId, boolean ishot) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			if (ishot) {
				// sqlEscapeString wraps the id in single quotes and doubles any embedded quotes,
				// so the value is compared as a quoted SQL string literal.
				String sql = "delete from recommend where recommend_userid=" + DatabaseUtils.sqlEscapeString(userId)
						+ " and recommend_fromid!=" + DatabaseUtils.sqlEscapeString(userId);
				database.execSqlSafe(sql);
			} else {
				String sql = "delete from recommend where recommend_userid=" + DatabaseUtils.sqlEscapeString(userId)
						+ " and recommend_fromid=" + DatabaseUtils.sqlEscapeString(userId);
				database.execSqlSafe(sql);
			}
		} catch (Exception e) {
			return false;
		} finally {
			closeResources(database,null);
		}
		return true;
	}
	
	/**
	 * Before each insert, it writes the user's own statuses and skips any item whose batch already
	 * has a row for the current application user. Because each insert goes through the same open
	 * adapter before the next check, a list with batches 5, 5 and 7 and no existing rows inserts
	 * one row for batch 5 and one for batch 7.
	 */
	@Override
	public final void saveBoxResList(String usreId, List<BoxResInfo> shareList) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			for (BoxResInfo shareInfo : shareList) {
				if (String.valueOf(shareInfo.getFromId()).equals(usreId)) {
					UserStatusDaoImpl statusDao = new UserStatusDaoImpl(context);
					statusDao.replaceUserStatus(usreId, String.valueOf(shareInfo.getResId()), shareInfo.getDatetime(),
							shareInfo.getUserStatus());
				}
				if (!hasRecommend(String.valueOf(shareInfo.getBatch()), "recommend_batch", database)) {
					database.insert("recommend", toContentValues(shareInfo));
				}
			}
		} catch (Exception e) {
		} finally {
			// Only the database is closed here, since no cursor is held in this method. An
			// exception partway through leaves the items before it saved.
			database.close();
		}
	}

	/**
	 * The batch and resource id are handed straight to deleteWhere. The result is true unless an
	 * exception is thrown, so it does not show whether any row was removed.
	 */
	@Override
	public final boolean deleteBoxRes(String batch, long resId) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			database.deleteWhere("recommend", batch, String.valueOf(resId));
		} catch (Exception e) {
			return false;
		} finally {
			closeResources(database,null);
		}
		return true;
	}

	/**
	 * Uses the same two filter shapes as getBoxRes but without paging, so the count covers all
	 * matching rows. It returns 0 for a null cursor or on an exception.
	 */
	@Override
	public final int countBoxRes(String userId, boolean hasbatch) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		Cursor cursor = null;
		try {
			if (hasbatch) {
				cursor = database.queryFilteredOrdered("recommend", new String[] { "recommend_userid"}, 
						new String[] { userId}, new String[] { "recommend_fromid"}, 
						new String[] { userId},"recommend_time");
			} else {
				cursor = database.queryOrdered("recommend", new String[] { "recommend_userid", "recommend_fromid" }, 
						new String[] { userId, userId },"recommend_time",true);
			}
			if (cursor == null) {
				return 0;
			}
			return cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			closeResources(database,cursor);
		}
	}

	/**
	 * Maps a BoxResInfo to column values and is shared by insertBoxRes and saveBoxResList. The ids
	 * go in as their numeric types, while getBoxRes reads fromid and sid back as strings before
	 * parsing them.
	 */
	private static ContentValues toContentValues(BoxResInfo shareInfo) {
		ContentValues values = new ContentValues();
		values.put("recommend_accid", shareInfo.getId());
		values.put("recommend_fromid", shareInfo.getFromId());
		values.put("recommend_batch", shareInfo.getBatch());
		values.put("recommend_fromname", shareInfo.getFromName());
		values.put("recommend_userid", shareInfo.getUserId());
		values.put("recommend_type", shareInfo.getType());
		values.put("recommend_status", shareInfo.getStatus());
		values.put("recommend_sid", shareInfo.getResId());
		values.put("recommend_sname", shareInfo.getResName());
		values.put("recommend_time", shareInfo.getDatetime());
		values.put("recommend_reason", shareInfo.getReason());
		values.put("recommend_singer", shareInfo.getSinger());
		values.put("recommend_remark", shareInfo.getRemark());
		values.put("remarkFiv", shareInfo.getShareUid());
		// remarkThi is put only when the picture names are not blank. Otherwise the column is left
		// out of the insert and gets whatever the table stores by default.
		if (!CommonUtil.isBlank(shareInfo.getMultipicnames())) {
			values.put("remarkThi", shareInfo.getMultipicnames());
		}
		return values;
	}

	/**
	 * Null-tolerant close helper, so callers can pass null for the cursor when no query was made.
	 */
	private static void closeResources(DatabaseAdapter database, Cursor cursor) {
		if (database != null)  database.close();
		if (cursor != null) cursor.close();
    }
	
	/**
	 * Reports whether any row for the current application user has the given value in the named
	 * column. It uses the caller's open adapter and closes only its own cursor. Any exception
	 * yields false, which lets the caller go on and insert.
	 */
	private boolean hasRecommend(String batch, String column, DatabaseAdapter database) {
		boolean result = false;
		// The column name is concatenated unescaped, so it must be a fixed column name such as
		// recommend_batch. Only the two values go through sqlEscapeString.
		String sql = "select * from recommend where " + column + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(batch))
				+ " And recommend_userid = " + DatabaseUtils.sqlEscapeString(String.valueOf(application.getUserId2()));
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql);
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
