/*
 * Keeps the current user's fan relations in the Fanstable table of the local database. Each row
 * pairs myuid, the user ID read from the application when this object is built, with a fan's
 * account name. isAllowed and setAllowed insert a row only when that pair is absent: isAllowed
 * opens and closes its own DatabaseAdapter, while setAllowed uses one the caller has already
 * opened, leaves it open and also stores sourse "1". isAllowedByName deletes the pair for a given
 * fan name.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UserPermissionDao;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

/**
 * 粉丝实现类
 * 
 * 
 */
public final class FansDaoImpl implements UserPermissionDao {

	private PangkerApplication app;

	private String currentUid;// 当前用户ID

	private Context context;

	private String TAG = CommonUtil.getCallerClassName();

	private static final Logger LOG = LoggerFactory.getLogger();

	public FansDaoImpl(Context context) {
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
		// currentUid is read only once, so this instance keeps using the user ID that was current
		// when it was built.
		if (app != null)
			currentUid = app.getUserId2();
	}

	@Override
	public boolean isAllowed(UserItem user) {

		DatabaseAdapter db = new DatabaseAdapter(context);

		db.open();
		try {
			// An existing pair returns false without inserting. True is returned whenever no
			// exception occurs, whatever insert returns.
			if (db.existsFans(CommonUtil.getAccountName(user.getUserId()), currentUid))
				return false;
			ContentValues initialValues = new ContentValues();
			initialValues.put("myuid", currentUid);
			initialValues.put("fansuid", CommonUtil.getAccountName(user.getUserId()));
			db.insert("Fanstable", initialValues);
		} catch (Exception e) {
			LOG.error(TAG, e);
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	/**
	 * 将粉丝加入到粉丝表中面
	 */
	@Override
	public boolean setAllowed(UserItem user, DatabaseAdapter db) {

		// True only when insert gives a row id above zero; an existing pair or any exception gives
		// false. The caller owns db, and it is not closed here.
		long result = 0l;
		try {
			if (db.existsFans(CommonUtil.getAccountName(user.getUserId()), currentUid))
				return false;
			ContentValues initialValues = new ContentValues();
			initialValues.put("myuid", currentUid);
			initialValues.put("fansuid", CommonUtil.getAccountName(user.getUserId()));
			initialValues.put("sourse", "1");
			result = db.insert("Fanstable", initialValues);
			return result > 0 ? true : false;
		} catch (Exception e) {
			LOG.error(TAG, e);
		}
		return false;
	}

	@Override
	public boolean isAllowedByName(String userName) {
		DatabaseAdapter db = new DatabaseAdapter(context);

		db.open();
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("delete from ");
			sql.append("Fanstable");
			sql.append(" where ");
			sql.append("fansuid");
			sql.append(" = '");
			// Single quotes in the name are doubled, so O'Neil becomes O''Neil inside the quoted
			// literal.
			sql.append(escapeSql(userName));
			sql.append("'");
			sql.append(" and ");
			sql.append("myuid");
			sql.append(" = ");
			sql.append("'");
			sql.append(currentUid);
			sql.append("'");

			// The result of execSqlSafe is returned as is; an exception returns false, and the
			// adapter is closed in both cases.
			boolean flag = db.execSqlSafe(sql.toString());
			return flag;
		} catch (Exception e) {
			LOG.error(TAG, e);
		} finally {
			db.close();
		}
		return false;
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
