/*
 * Counts touches per user per day in the TouchUser table. refresh adds one to today's row for the
 * user, or creates that row with a count of 1, and isReady asks the adapter whether today's count
 * allows another touch. The user ID is read once, at construction.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.Refreshable;
import com.selsator.pangker.util.CommonUtil;

/**
 * 签到
 */
public final class TouchDaoImpl implements Refreshable {

	private Context context;
	private String userId;

	public TouchDaoImpl(Context context) {
		this.context = context;
		PangkerApplication application = (PangkerApplication) context
				.getApplicationContext();
		this.userId = application.getUserId2();
	}

	@Override
	public void refresh() {
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			boolean exist = da.existsTouchUser(userId,
					CommonUtil.getCurrentDate());
			if (exist) {
				// sqlEscapeString wraps each value as a quoted SQL literal, so an ID that contains
				// a quote cannot break the statement.
				String sql = "UPDATE  TouchUser"
						+ " SET times = times+1 where myuid = "
						+ DatabaseUtils.sqlEscapeString(String.valueOf(userId))
						+ " AND day = "
						+ DatabaseUtils.sqlEscapeString(String.valueOf(CommonUtil.getCurrentDate()));
				da.execSqlSafe(sql);
			} else {
				ContentValues values = new ContentValues();
				values.put("myuid", userId);
				values.put("times", 1);
				values.put("day", CommonUtil.getCurrentDate());
				da.insert("TouchUser", values);
			}
		} catch (Exception e) {
		} finally {
			// Any failure is dropped without logging, but the adapter is still closed.
			da.close();
		}
	}

	@Override
	public boolean isReady() {
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Any exception counts as not ready.
			return da.checkTouchLimit(userId, CommonUtil.getCurrentDate());
		} catch (Exception e) {
			return false;
		} finally {
			da.close();
		}
	}

}
