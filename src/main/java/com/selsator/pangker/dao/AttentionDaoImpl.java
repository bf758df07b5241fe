/*
 * Stores and reads "attention" (follow) records in the Attents table, with every row tied to the
 * current user's id, which is read once when the object is built. Each public method either opens
 * and closes its own DatabaseAdapter or, in addRelationWithFlag, uses an adapter the caller has
 * already opened and still owns. Inserts first check existsAttent so that the same user, group and
 * owner are not stored twice. Failures are logged and come back as false or null, not as
 * exceptions.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.data.UserRelationDao;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注持久化操作实现
 */

public final class AttentionDaoImpl implements UserRelationDao {

	private Context context;
	private UserInfoDao userDao;
	private String tag = CommonUtil.getCallerClassName();
	private static final Logger logger = LoggerFactory.getLogger();
	private String myUid;
	private PangkerApplication app;

	/**
	 * The owner id comes from the application at construction time, so every row written or read
	 * by this instance is scoped to that id.
	 */
	public AttentionDaoImpl(Context context) {
		super();
		this.context = context;
		userDao = new UserDaoImpl(context);
		app = (PangkerApplication) context.getApplicationContext();
		myUid = app.getUserId2();
	}

	@Override
	public boolean addRelation(UserItem userInfo, String groupid) {
		boolean flag = false;
		long insertReault = -1;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			if (databaseAdapter.existsAttent(userInfo.getUserId(), groupid, myUid))
				return false;
			// For any group other than "0", the item is reloaded through userDao, so the stored
			// attenttype comes from that record and not from the caller's item.
			if (!groupid.equals("0"))
				userInfo = userDao.getUser(userInfo.getUserId());
			ContentValues contentValues = new ContentValues();
			contentValues.put("myuid", myUid);
			// The account name derived from the user id is stored, not the raw id.
			contentValues.put("attentuid", CommonUtil.getAccountName(userInfo.getUserId()));
			contentValues.put("groupid", groupid);
			contentValues.put("attenttype", userInfo.getAttentType());
			insertReault = databaseAdapter.insert("Attents", contentValues);
			// 插入结果不影响返回值，未抛异常即视为成功
			flag = true;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
		}
		return flag;
	}

	@Override
	public boolean addRelationWithFlag(UserItem userInfo, String groupid, DatabaseAdapter databaseAdapter) {
		boolean flag = false;
		long insertReault = -1;
		try {
			if (!databaseAdapter.existsAttent(userInfo.getUserId(), groupid, myUid)) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("myuid", myUid);
				contentValues.put("attentuid", CommonUtil.getAccountName(userInfo.getUserId()));
				contentValues.put("groupid", groupid);
				contentValues.put("attenttype", userInfo.getAttentType());
				insertReault = databaseAdapter.insert("Attents", contentValues);
				if (insertReault > 0) {
					flag = true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return flag;
	}

	// 删除操作
	@Override
	public boolean hasRelation(String userId) {
		// Deletes every Attents row for this user id under the current owner. Quotes are doubled
		// to escape them, so O'Neil becomes 'O''Neil'. A null id becomes the text "null".
		String sql = "delete from Attents where attentuid = '"
				+ String.valueOf(userId).replace("'", "''") + "' and myuid = '" + myUid + "'";
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			boolean sucess = databaseAdapter.execSqlSafe(sql);
			return sucess;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
		}
		return false;
	}

	/**
	 * 获取指定分组的关注列表
	 */
	@Override
	public List<UserItem> getRelations(String groupId) {
		Cursor cursor = null;
		List<UserItem> contactlist = new ArrayList<UserItem>();
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			cursor = databaseAdapter.queryAttentsByGroup(groupId, myUid);
			if (cursor == null)
				return null;
			if (cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UserItem userinfo = new UserItem();
				userinfo = new UserItem();
				// The column names must match those returned by queryAttentsByGroup, because
				// getColumnIndex gives -1 for a missing column and the read then throws.
				userinfo.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				userinfo.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
				userinfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
				userinfo.setIconType(cursor.getInt(cursor.getColumnIndex("portraittpye")));
				userinfo.setSign(cursor.getString(cursor.getColumnIndex("signature")));
				userinfo.setAttentType(cursor.getInt(cursor.getColumnIndex("attenttype")));
				contactlist.add(userinfo);
				cursor.moveToNext();
			}
			return contactlist;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

}
