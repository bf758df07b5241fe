/*
 * Translates between an area name and its area id by querying the local database: convertValue
 * goes from name to id and restoreValue goes from id to name. Each call opens its own
 * DatabaseAdapter, reads the cursor, and closes both the adapter and the cursor in a finally
 * block, so no connection outlives a call. A null cursor or no matching rows gives the empty
 * string.
 */
package com.selsator.pangker.dao;

import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.StringMapper;
import com.selsator.pangker.util.CommonUtil;

public final class AreaDaoImpl implements StringMapper {

	private Context context;

	private static final Logger logger = LoggerFactory.getLogger();

	private String tag = CommonUtil.getCallerClassName();

	public AreaDaoImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final String convertValue(String areaName) {
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		Cursor cursor = null;
		String areaId = "";
		try {
			cursor = adapter.queryAreaIds(areaName);
			if (cursor == null)
				return areaId;
			if (cursor.getCount() == 0)
				return areaId;
			cursor.moveToFirst();
			// When several rows match, each pass overwrites areaId, so the last row's value is the
			// one returned.
			while (!cursor.isAfterLast()) {
				areaId = cursor.getString(cursor
						.getColumnIndex("areaid"));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// The exception is logged, not thrown, so the caller gets the empty string or whatever
			// value was read before the failure.
			logger.error(tag, e);
		} finally {
			adapter.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		return areaId;

	}

	@Override
	public final String restoreValue(String areaId){
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		Cursor cursor = null;
		String areaName = "";
		try {
			cursor = adapter.queryAreaName(areaId);
			if (cursor == null)
				return areaName;
			if (cursor.getCount() == 0)
				return areaName;
			cursor.moveToFirst();
			// The same last-row-wins rule as convertValue applies when several rows match the id.
			while (!cursor.isAfterLast()) {
				areaName = cursor.getString(cursor
						.getColumnIndex("areaName"));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			adapter.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		return areaName;
	}
}
