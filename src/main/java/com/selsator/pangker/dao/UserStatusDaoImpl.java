/*
 * Caches per-request snapshots of user statuses in the local UserStatus table, keyed by requesting
 * user id, resource id and request time. Each method opens its own DatabaseAdapter, does one
 * operation and closes it in a finally block, so no connection is shared between calls. The
 * writers store every status field, with the ofStatus value kept in remarkFir. The reader rebuilds
 * objects from the id, nickname and status columns only. Failures are logged and become -1, false
 * or null instead of being thrown.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UserStatusStore;
import com.selsator.pangker.server.response.UserStatus;

import java.util.ArrayList;
import java.util.List;

public final class UserStatusDaoImpl implements UserStatusStore {

	private static final Logger logger = LoggerFactory.getLogger();
	private String tag = "CallPhoneDaoImpl";
	/**
	 * Used only to construct a fresh DatabaseAdapter in every method.
	 */
	private Context context;

	public UserStatusDaoImpl(Context context) {
		this.context = context;
	}

	@Override
	public final long insertUserStatus(String requserid, String reqrescid,
			String reqtime, UserStatus us) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			ContentValues values = new ContentValues();
			values.put("u_userid", requserid);
			values.put("u_resid", reqrescid);
			values.put("u_time", reqtime);
			// The uid is stored as decimal text, which getUserStatusList turns back into a long
			// with Long.parseLong.
			values.put("be_userid", String.valueOf(us.getUid()));
			values.put("u_username", us.getNickname());
			values.put("u_status", us.getStatus());
			values.put("remarkFir", us.getOfStatus());
			return dbAdapter.insert("UserStatus", values);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		// Reached only when the insert throws, so -1 separates a failure from a returned row id.
		return -1;
	}

	@Override
	public final List<UserStatus> getUserStatusList(String requserid, String reqrescid, String reqtime) {
		List<UserStatus> userStatusList = new ArrayList<UserStatus>();
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor cursor = null;
		try {
			// A null argument passes through escapeSql and is concatenated as the text null, so it
			// matches only rows whose column holds the string 'null'.
			String sql = "select * from UserStatus where u_userid = '" + escapeSql(requserid) + "' and u_resid = '"
					+ escapeSql(reqrescid) + "' and u_time = '" + escapeSql(reqtime) + "'";
			cursor = dbAdapter.rawQuery(sql);
			if (cursor == null) {
				// A null cursor yields null, which callers must tell apart from the empty list
				// returned for zero rows.
				return null;
			}
			if (cursor.getCount() == 0) {
				return userStatusList;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UserStatus us = new UserStatus();
				String idstr = cursor.getString(cursor
						.getColumnIndex("be_userid"));
				// A non-numeric be_userid throws here; the catch logs it and the method returns
				// null, discarding rows already read.
				us.setUid(Long.parseLong(idstr));
				us.setNickname(cursor.getString(cursor
						.getColumnIndex("u_username")));
				// remarkFir is not read back, so the ofStatus saved by the writers is not restored
				// on these objects.
				us.setStatus(cursor.getInt(cursor.getColumnIndex("u_status")));
				userStatusList.add(us);
				cursor.moveToNext();
			}
			return userStatusList;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null)
				cursor.close();
			dbAdapter.close();
		}
		return null;
	}

	@Override
	public final void clearUserStatus(String requserid) {
		// Removes every row for the user, whatever its resource id or time.
		String sql = "delete from UserStatus where u_userid = '" + escapeSql(requserid) + "'";
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			dbAdapter.execSqlSafe(sql);
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			dbAdapter.close();
		}
	}

	@Override
	public final void replaceUserStatus(String requserid, String reqrescid, String reqtime, List<UserStatus> infos) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			// Each status is appended as a new row and nothing is deleted first. Rows inserted
			// before a failing one are not removed here.
			for (UserStatus us : infos) {
				ContentValues values = new ContentValues();
				values.put("u_userid", requserid);
				values.put("u_resid", reqrescid);
				values.put("u_time", reqtime);
				values.put("be_userid", String.valueOf(us.getUid()));
				values.put("u_username", us.getNickname());
				values.put("u_status", us.getStatus());
				values.put("remarkFir", us.getOfStatus());
				dbAdapter.insert("UserStatus", values);
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
	}

	@Override
	public final boolean deleteUserStatus(long _id) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		ContentValues values = new ContentValues();
		// The row is not removed; its remarkFir column is set to 1, and the result is whatever the
		// adapter's update reports.
		values.put("remarkFir", 1);
		try {
			return dbAdapter.update("UserStatus", values, "_id",
					new String[] { String.valueOf(_id) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return false;
	}

	// Doubles single quotes so a value cannot break out of its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
