/*
 * Keeps (user id, phone number) pairs in TableCallphone and returns the distinct numbers stored
 * for one user id. putValue first looks the number up with hasCallPhone, which opens its own
 * adapter, and only then opens a second adapter for the insert. Each method closes what it opens,
 * and errors are logged instead of thrown.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.KeyValueStore;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动通话列表数据库持久操作实现
 * 
 */
public final class CallPhoneDaoImpl implements KeyValueStore {

	private Context context;
	private String tag = "CallPhoneDaoImpl";
	private static final Logger logger = LoggerFactory.getLogger();

	public CallPhoneDaoImpl(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 根据电话号查找记录
	 * @param callprhoneNum
	 */
	private boolean hasCallPhone(String callprhoneNum) {
		boolean result = false;
		String sql = "select * from TableCallphone where callphoneNum='"
				+ String.valueOf(callprhoneNum).replace("'", "''") + "'";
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

	@Override
	public boolean putValue(String userId, String phoneNumber) {
		boolean result = false;
		if (this.hasCallPhone(phoneNumber))//防止重复存储电话号码
			return false;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("cUserid", userId);
			contentValues.put("callphoneNum", phoneNumber);
			if (databaseAdapter.insert("TableCallphone", contentValues) > 0) {
				result = true;
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
		}
		return result;
	}

	@Override
	public String[] getValues(String keySelection) {
		String[] result = null;
		Cursor cursor = null;
		List<String> list = new ArrayList<String>();
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			String sqlString = "select DISTINCT callphoneNum from TableCallphone where cUserid = '"
					+ String.valueOf(keySelection).replace("'", "''") + "'";
			cursor = databaseAdapter.rawQuery(sqlString);
			if (cursor == null)
				return result;
			if (cursor.getCount() == 0)
				return result;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String tmpStr = cursor.getString(cursor.getColumnIndex("callphoneNum"));
				if (!CommonUtil.isBlank(tmpStr))
					list.add(tmpStr);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			logger.error(tag, e);
			return result;
		} finally {
			if (cursor != null)
				cursor.close();
			databaseAdapter.close();
		}
		if (list.size() > 0) {
			result = new String[list.size()];
			result = list.toArray(result);
			return result;
		}
		return result;
	}
}
