/*
 * Stores a list of ip/dns string pairs in the ip_dns table. setIp2DnsList replaces the whole table
 * and getIp2DnsList reads it back. Both methods open their own DatabaseAdapter, close it in
 * finally, and swallow exceptions without logging them.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.Ip2DnsStore;
import com.selsator.pangker.entity.Ip2Dns;

import java.util.ArrayList;
import java.util.List;

public final class Ip2DnsDaoImpl implements Ip2DnsStore {

	private Context context;

	public Ip2DnsDaoImpl(Context context) {
		this.context = context;
	}

	private void closeResources(DatabaseAdapter databaseAdapter, Cursor cursor) {
		if (databaseAdapter != null) {
			databaseAdapter.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public List<Ip2Dns> getIp2DnsList() {
		List<Ip2Dns> ip2DnsList = new ArrayList<Ip2Dns>();
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		Cursor cursor = null;
		try {
			String[] columns = new String[] { "ip_ip", "ip_dns" };
			// Queries only the ip_ip and ip_dns columns. The list is empty when there is no cursor
			// or no rows, and it keeps the pairs read before any error.
			cursor = databaseAdapter.queryColumns("ip_dns", columns);
			if (cursor == null) {
				return ip2DnsList;
			}

			if (cursor.getCount() <= 0) {
				return ip2DnsList;
			}

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Ip2Dns info = new Ip2Dns();
				info.setDns(cursor.getString(cursor.getColumnIndex("ip_dns")));
				info.setIp(cursor.getString(cursor.getColumnIndex("ip_ip")));
				ip2DnsList.add(info);
				cursor.moveToNext();
			}
		} catch (Exception e) {

		} finally {
			closeResources(databaseAdapter, cursor);
		}

		return ip2DnsList;
	}

	@Override
	public void setIp2DnsList(List<Ip2Dns> ip2DnsList) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// The table is cleared before the list is written, so the stored pairs follow the
			// given list. The loop stops at the first exception, and the pairs after it are not
			// inserted.
			databaseAdapter.deleteTable("ip_dns");
			for (Ip2Dns ip2Dns : ip2DnsList) {
				ContentValues values = new ContentValues();
				values.put("ip_ip", ip2Dns.getIp());
				values.put("ip_dns", ip2Dns.getDns());
				databaseAdapter.insert("ip_dns", values);
			}
		} catch (Exception e) {
		} finally {
			databaseAdapter.close();
		}
	}

}
