/*
 * Maps local file paths to network URLs through the file_neturl table, opening and closing a new
 * DatabaseAdapter for every call. setPreference inserts a path/URL pair. getPreference looks up
 * the URL for a path through the adapter's query method. getSecondaryPreference looks up the path
 * for a URL with raw SQL and takes the newest row by time.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.PreferenceStore;

/**
 * FileDao preference接口的实现类
 * 
 * 
 */
public final class FileDaoImpl implements PreferenceStore {

	private Context context;

	public FileDaoImpl(Context context) {
		this.context = context;
	}

	private static final Logger LOG = LoggerFactory.getLogger();

	/**
	 * 根据本地文件路径，获取对应的网络地址
	 */
	@Override
	public String getPreference(String key) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		String fileneturl = null;
		try {
			// A null cursor, an empty result or a failed move each return null. An exception is
			// logged and also yields null, and the cursor and adapter are closed in every case.
			cursor = db.queryFileNetUrlByPath(key);
			if (cursor == null)
				return null;
			if (cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();
			if (cursor.isAfterLast())
				return null;
			fileneturl = cursor.getString(cursor.getColumnIndex("file_neturl"));
		} catch (Exception e) {
			LOG.error("FileDaoImpl", e);
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return fileneturl;
	}

	@Override
	public boolean setPreference(String key, String flag) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		ContentValues initialValues = new ContentValues();
		initialValues.put("file_localpath", key);// /sdcard/pangker/picture_cache/1306.jpg
		initialValues.put("file_neturl", flag);// 文件网络地址
		long result = 0;
		try {
			// True only for a row id above zero; an exception leaves result at 0 and returns
			// false.
			result = db.insert("file_neturl", initialValues);
		} catch (Exception e) {
			LOG.error("FileDaoImpl", e);
		} finally {
			db.close();
		}
		return result > 0 ? true : false;
	}

	/**
	 * 根据网络地址，获取对应的本地文件路径
	 */
	@Override
	public String getSecondaryPreference(String flagnetUrl) {

		// The URL is quote-escaped. ORDER BY time DESC makes the first row the most recent one
		// when a URL has several paths.
		String sql = "SELECT * FROM file_neturl WHERE file_neturl =" + "'" + escapeSql(flagnetUrl) + "'" + " ORDER BY time DESC";

		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		String netUrl = null;
		try {
			cursor = db.rawQuery(sql);
			if (cursor == null)
				return null;
			if (cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();
			if (cursor.isAfterLast())
				return null;
			netUrl = cursor.getString(cursor.getColumnIndex("file_localpath"));
		} catch (Exception e) {
			LOG.error("FileDaoImpl", e);
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return netUrl;
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
