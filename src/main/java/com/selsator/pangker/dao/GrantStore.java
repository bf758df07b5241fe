/*
 * Stores and reads permission grants through a DatabaseAdapter. Each method opens its own adapter
 * and closes it in a finally block, so no connection outlives a call. Errors are logged and hidden
 * from the caller, who sees null from a read and false from a write.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.GrantDao;
import com.selsator.pangker.entity.Grant;
import com.selsator.pangker.util.CommonUtil;

/**
 * @ClassName: GrantStore
 * @Description: 权限存储实现类
 * 
 */
public final class GrantStore implements GrantDao {
	private static final Logger logger = LoggerFactory.getLogger();
	private String tag = CommonUtil.getCallerClassName();
	Context context;

	public GrantStore(Context context) {
		this.context = context;
	}

	@Override
	public Grant getGrant(String uid, String name) {
		Grant grant = null;
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			grant = db.getGrant(uid, name);
		} catch (Exception e) {
			// After a logged failure the method returns null, the same as when no grant is found.
			logger.error(tag,e);
		} finally {
			db.close();
		}
		return grant;
	}

	@Override
	public boolean saveGrant(Grant grant) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		// rowid starts at 0, so if the insert throws, the value stays non-positive and the method
		// returns false.
		long rowid = 0;
		db.open();
		try {
			ContentValues values = new ContentValues();
			values.put("uid", grant.getUid());
			values.put("name", grant.getGrantName());
			values.put("value", grant.getGrantValue());
			values.put("gid", grant.getGrantGId());
			values.put("guid", grant.getGrantUid());
			// The insert's row id alone decides the result; only a positive id counts as success.
			rowid = db.insert("grant", values);
		} catch (Exception e) {
			logger.error(tag,e);
		} finally {
			db.close();
		}
		if (rowid > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean updateGrant(String name, String uid, int grant) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			db.updateGrantValue(name, uid, grant);
		} catch (Exception e) {
			logger.error(tag, e);
			// finally still closes the adapter before this false is returned; any call that does
			// not throw returns true.
			return false;
		} finally {
			db.close();
		}
		return true;
	}
}
