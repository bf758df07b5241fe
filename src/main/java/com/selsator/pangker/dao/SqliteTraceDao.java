/*
 * Keeps the list of users the current user has viewed and mirrors it into the application's
 * relatives list. Each viewed user is a Trace row that pairs myuid, the current user, with ruid,
 * the viewed account name. The current user id is read once in the constructor, so every query and
 * write of an instance uses that id. Each public method opens its own DatabaseAdapter, closes it
 * in finally, and logs errors without rethrowing them.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UserItemStore;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户浏览记录
 */
public final class SqliteTraceDao implements UserItemStore {

	private static final Logger logger = LoggerFactory.getLogger();
	private String tag = CommonUtil.getCallerClassName();
	private String currentUserId;
	private Context context;
	private PangkerApplication application;

	public SqliteTraceDao(Context context) {
		this.context = context;
		this.application = ((PangkerApplication) context.getApplicationContext());
		this.currentUserId = application.getUserId2();
	}

	/**
	 * Turns a value into an SQL literal for the raw delete statements. Null becomes the NULL
	 * keyword; any other value is single-quoted with embedded quotes doubled, so O'Brien becomes
	 * 'O''Brien'. In SQL a comparison with NULL matches no row, so a null id deletes nothing.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Returns true only when a Trace row exists for this user and the given ruid. A query failure
	 * is logged and reported as not traced, so addUserItem then goes on to insert.
	 */
	private boolean isTraced(String ruid) {
		boolean traced = false;
		Cursor cursor = null;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			cursor = databaseAdapter.queryUsersByColumns("Trace",
					new String[] { "myuid", "ruid" },
					new String[] { currentUserId, ruid });
			if (cursor != null && cursor.getCount() > 0) {
				traced = true;
			} else {
				traced = false;
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
			traced = false;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			databaseAdapter.close();
		}
		return traced;
	}

	@Override
	public List<UserItem> getUserItemList() {
		List<UserItem> userItems = new ArrayList<UserItem>();
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		Cursor cursor = null;
		try {
			cursor = databaseAdapter.queryTraceUsers(currentUserId);

			// 如果结果集为0个结果
			if (cursor == null) {
				return userItems;
			}

			if (cursor.getCount() == 0) {
				return userItems;
			}

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UserItem userItem = new UserItem();
				userItem = new UserItem();
				userItem.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				userItem.setRealName(cursor.getString(cursor.getColumnIndex("realName")));
				userItem.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
				userItem.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
				userItem.setIconType(cursor.getInt(cursor.getColumnIndex("portraittpye")));
				userItem.setSign(cursor.getString(cursor.getColumnIndex("signature")));
				// The pinyin header is derived here rather than read from the cursor.
				userItem.setPinyinHeader(CommonUtil.getPinyinInitial(userItem.getAvailableName()));
				userItems.add(userItem);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return userItems;
	}

	@Override
	public void addUserItem(UserItem userItem) {
		// The check and the insert both use the getAccountName form of the id. A user already in
		// Trace is skipped and is not added to the relatives list a second time.
		if (!isTraced(CommonUtil.getAccountName(userItem.getUserId()))) {
			DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
			databaseAdapter.open();
			try {
				ContentValues values = new ContentValues();
				values.put("myuid", currentUserId);
				values.put("ruid", CommonUtil.getAccountName(userItem.getUserId()));
				databaseAdapter.insert("Trace", values);
				// The in-memory relatives list changes only after the insert returns without
				// throwing. A failed insert leaves both the table and the list untouched.
				this.application.getRelatives().add(userItem);
			} catch (Exception e) {
				logger.error(tag, e);
			} finally {
				databaseAdapter.close();
			}
		}
	}

	@Override
	public void clearUserItems(String ruid) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// Removes only this one pair. The table match uses the converted account name, while
			// removeRelative receives the argument unchanged and runs only if the delete did not
			// throw.
			databaseAdapter.execSqlSafe("delete from Trace where myuid = " + sqlLiteral(currentUserId)
					+ " and ruid = " + sqlLiteral(CommonUtil.getAccountName(ruid)));
			this.application.removeRelative(ruid);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
		}
	}

	@Override
	public void replaceUserItems(List<UserItem> userItems) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// Replaces all of this user's rows: one delete, then one insert per item. If an insert
			// throws midway, the rows inserted so far stay and setRelatives is skipped. An empty
			// list clears this user's rows and sets an empty relatives list.
			databaseAdapter.execSqlSafe("delete from Trace where myuid = " + sqlLiteral(currentUserId));
			for (UserItem userItem : userItems) {
				ContentValues values = new ContentValues();
				values.put("myuid", currentUserId);
				values.put("ruid", CommonUtil.getAccountName(userItem.getUserId()));
				databaseAdapter.insert("Trace", values);
			}
			this.application.setRelatives(userItems);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
		}
	}

}
