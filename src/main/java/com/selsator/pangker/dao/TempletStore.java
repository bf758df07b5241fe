/*
 * Caches system templates in table_templets, keyed by templets_code. saveTemplets replaces the
 * whole table with a new list, and buildParams maps the requested codes to their stored content.
 * Each call opens its own DatabaseAdapter and closes it in finally, and errors are swallowed.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.ParamMapper;
import com.selsator.pangker.entity.SystemTemplet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TempletStore implements ParamMapper {
	private Context context;

	public TempletStore(Context context) {
		this.context = context;

	}

	@Override
	public Map<String, String> buildParams(String... key) {
		DatabaseAdapter databaseAdapter = null;
		Cursor cursor = null;
		Map<String, String> paramMap = new HashMap<String, String>();
		databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// Selects rows whose code is any of the keys; for keys "a" and "b" where only "a" is
			// stored, the map gets a single entry, and if a code repeats, the last row read wins.
			cursor = databaseAdapter.queryWhereIn("table_templets", "templets_code", key);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					paramMap.put(cursor.getString(cursor.getColumnIndex("templets_code")), cursor.getString(cursor.getColumnIndex("templets_content")));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// whatever was read so far is returned
		} finally {
			// The cursor may still be null if the query threw, so the helper checks each resource
			// before closing it.
			closeQuietly(databaseAdapter, cursor);
		}
		return paramMap;
	}

	public void saveTemplets(List<SystemTemplet> systemTemplet) {
		// A null or empty list returns before the database is opened, so existing templates are
		// kept rather than wiped.
		if (systemTemplet == null || systemTemplet.size() == 0) {
			return;
		}
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// The table is cleared first, so the list fully replaces it; if an insert throws
			// partway, only the rows already inserted remain.
			databaseAdapter.deleteTable("table_templets");
			for (SystemTemplet st : systemTemplet) {
				ContentValues values = new ContentValues();
				values.put("templets_code",st.getCode());
				values.put("templets_content",st.getContent());
				databaseAdapter.insert("table_templets", values);
			}
		} catch (Exception e) {
			// failures are ignored
		} finally {
			databaseAdapter.close();
		}
	}

	/**
	 * Either argument may be null, and each non-null one is closed, the adapter first.
	 */
	private static void closeQuietly(DatabaseAdapter databaseAdapter, Cursor cursor) {
		if (databaseAdapter != null) {
			databaseAdapter.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
