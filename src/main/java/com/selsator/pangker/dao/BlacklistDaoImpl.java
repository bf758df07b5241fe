/*
 * Keeps the current user's blacklist in the Blacklist table and keeps the application's in-memory
 * list of blocked users in step with it. Entries are (myuid, ruid) pairs, and writes go ahead only
 * after a lookup shows the pair is missing. removeUser adds an entry and clearUserItems deletes
 * one, and both then update PangkerApplication when the database change succeeds. saveUserItem and
 * hasBlacklistRecord use an adapter the caller has opened, while the other methods open and close
 * their own.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.data.UserItemStore2;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class BlacklistDaoImpl implements UserItemStore2 {

	private String tag = CommonUtil.getCallerClassName();
	private PangkerApplication app;
	private Context context;
	private String myUid;
	private UserInfoDao userDao;

	/**
	 * Leaves context, app, myUid and userDao unset. Only the Context constructor sets these
	 * fields, and every other method here uses them.
	 */
	public BlacklistDaoImpl() {
		super();
	}

	public BlacklistDaoImpl(Context context) {
		super();
		this.context = context;
		app = (PangkerApplication) (context.getApplicationContext());
		myUid = app.getUserId2();
		userDao =new UserDaoImpl(context);
	}

	/**
	 * 查询是否存在黑名单记录
	 * 
	 * @param ruid
	 *            要判断的uid
	 */
	private boolean hasBlacklistRecord(String ruid, DatabaseAdapter databaseAdapter) {
		boolean result = false;
		String sql = "select * from Blacklist where ruid='" + String.valueOf(ruid).replace("'", "''")
				+ "' and myuid = '" + myUid + "'";
		Cursor cursor = null;
		try {
			cursor = databaseAdapter.rawQuery(sql);
			if ((cursor != null) && cursor.getCount() > 0) {
				result = true;
			}

		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 查询是否存在黑名单记录
	 * 
	 * @param ruid
	 *            要判断的uid
	 */
	private boolean isBlacklisted(String ruid) {
		boolean result = false;
		String sql = "select * from Blacklist where ruid='" + String.valueOf(ruid).replace("'", "''")
				+ "' and myuid = '" + myUid + "'";
		Cursor cursor = null;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();

		try {
			cursor = databaseAdapter.rawQuery(sql);
			if ((cursor != null) && cursor.getCount() > 0) {
				result = true;
			}

		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			databaseAdapter.close();
		}
		return result;
	}

	/**
	 * 获取所有黑名单用户
	 */
	@Override
	public List<UserItem> getAllUserItems() {
		List<UserItem> items = new ArrayList<UserItem>();
		// The inner join on ruid = userid means a blacklisted id with no UsersTable row is left
		// out of the result.
		String sql = "select DISTINCT A.* ,B.* from Blacklist A,UsersTable B where A.ruid=B.userid and A.myuid = '" + myUid + "'";
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		Cursor cursor = null;
		try {
			// No rows gives an empty list, while an exception gives null.
			cursor = databaseAdapter.rawQuery(sql);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					UserItem userinfo = new UserItem();
					userinfo.setUserId(cursor.getString(cursor.getColumnIndex("ruid")));
					userinfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
					userinfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
					userinfo.setIconType(cursor.getInt(cursor.getColumnIndex("portraittpye")));
					userinfo.setSign(cursor.getString(cursor.getColumnIndex("signature")));

					items.add(userinfo);
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			Log.e(tag, e.getMessage());
			items = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			databaseAdapter.close();
		}
		return items;
	}

	@Override
	public void removeUser(String uid) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("myuid", myUid);
			contentValues.put("ruid", uid);
			if (isBlacklisted(uid))
				return;
			long insertReault = databaseAdapter.insert("Blacklist", contentValues);
			if (insertReault > 0) {
				// Only after a successful insert is the full user loaded and handed to the
				// application, so the in-memory blocked list never gets an entry that was not
				// stored.
				UserItem userItem = userDao.getUser(uid);
				if (userItem != null)
					app.addBlockedUser(userItem);
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			databaseAdapter.close();
		}
	}

	@Override
	public boolean saveUserItem(UserItem userItem, DatabaseAdapter databaseAdapter) {
		boolean result = false;
		long insertResult = -1;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("myuid", myUid);
			contentValues.put("ruid", userItem.getUserId());
			if (hasBlacklistRecord(userItem.getUserId(), databaseAdapter))
				return false;
			if ((insertResult = databaseAdapter.insert("Blacklist", contentValues)) > 0) {
				result = true;
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		}
		return result;
	}

	@Override
	public void clearUserItems(String ruid) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			if (!isBlacklisted(ruid))
				return;
			String[] selKeys = { "ruid", "myuid" };
			String[] selValues = { ruid, myUid };
			boolean result = databaseAdapter.deleteWhereAll("Blacklist", selKeys, selValues);
			if (result) {
				app.removeBlockedUser(ruid);
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
		} finally {
			databaseAdapter.close();
		}
	}

}
