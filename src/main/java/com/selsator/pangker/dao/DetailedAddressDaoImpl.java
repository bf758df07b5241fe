/*
 * Reads and writes single DetailedAddress records in the detailedaddress table, keyed by _id. Each
 * call opens and closes its own DatabaseAdapter, and the entity's city code is kept in the
 * remarkFiv column on both the read and the write path.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.DetailedAddressDao;
import com.selsator.pangker.entity.DetailedAddress;

public final class DetailedAddressDaoImpl implements DetailedAddressDao {

	private Context context;
	

	public DetailedAddressDaoImpl(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when there is no cursor or no row for the id. Every matching row is copied into
	 * the same object, so with several rows the last row's values win. Exceptions are swallowed:
	 * the result is null if one is thrown before the object is created, and otherwise it is the
	 * object as filled so far.
	 */
	@Override
	public DetailedAddress getAddress(String id) {
		DetailedAddress address = null;
		DatabaseAdapter databaseAdapter = null;
		Cursor cursor = null;
		try {
			databaseAdapter = new DatabaseAdapter(context);
			databaseAdapter.open();
			cursor = databaseAdapter.queryUsersByColumn("detailedaddress", "_id",id);
			if (cursor == null) {
				return null;
			} else if (cursor.getCount() == 0) {
				return null;
			} else {
				address = new DetailedAddress();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					
					address.setAddressStreet(cursor.getString(cursor.getColumnIndex("addressStreet")));
					address.setAddressStreetZip(cursor.getString(cursor.getColumnIndex("addressStreetZip")));
					address.setCity(cursor.getString(cursor.getColumnIndex("city")));
					address.setCountry(cursor.getString(cursor.getColumnIndex("country")));
					address.setArea(cursor.getString(cursor.getColumnIndex("area")));
					address.setProvince(cursor.getString(cursor.getColumnIndex("province")));
					address.setStreet(cursor.getString(cursor.getColumnIndex("street")));
					address.setCity_code(cursor.getString(cursor.getColumnIndex("remarkFiv")));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
		} finally {
			if (databaseAdapter != null) {
				databaseAdapter.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return address;
	}

	/**
	 * Inserts a new row that includes the caller's id as _id. It returns true only when insert
	 * gives a positive row id; any exception leaves status at -1, so the result is false.
	 */
	@Override
	public boolean saveAddress(DetailedAddress address) {
		long status = -1;
		DatabaseAdapter databaseAdapter = null;
		try {
			databaseAdapter = new DatabaseAdapter(context);
			databaseAdapter.open();
			ContentValues values = new ContentValues();
			values.put("_id", address.getId());
			values.put("addressStreet", address.getAddressStreet());
			values.put("addressStreetZip", address.getAddressStreetZip());
			values.put("area", address.getArea());
			values.put("city", address.getCity());
			values.put("country", address.getCountry());
			values.put("province", address.getProvince());
			values.put("street", address.getStreet());
			values.put("remarkFiv", address.getCity_code());
			status = databaseAdapter.insert("detailedaddress", values);
		} catch (Exception e) {

		} finally {
			if (databaseAdapter != null) {
				databaseAdapter.close();
			}
		}
		if (status > 0)
			return true;
		else
			return false;

	}
}
