/*
 * Saves records in table_netres_psd that tie a userid and a taget_userid to a directory, resource
 * type, password and save time. Nothing is logged. When an exception occurs, insert returns -1,
 * update and delete return false, and the query returns whatever it had read. Every method opens
 * its own DatabaseAdapter and hands it to closeQuietly in finally.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.NetDirResDao;
import com.selsator.pangker.entity.NetDirResEntity;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class NetDirResDaoImpl implements NetDirResDao {

	private Context context;

	public NetDirResDaoImpl(Context context) {
		this.context = context;
	}

	@Override
	public long insertResource(NetDirResEntity netDirResEntity) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			ContentValues values = new ContentValues();
			values.put("userid", netDirResEntity.getUserid());
			values.put("taget_userid", netDirResEntity.getTargetUserid());
			values.put("res_type", netDirResEntity.getResType());
			values.put("dirid", netDirResEntity.getDirid());
			values.put("password", netDirResEntity.getPassword());
			// A blank save time becomes System.currentTimeMillis() as a decimal string;
			// updateResource applies the same rule.
			values.put("save_time", CommonUtil.isBlank(netDirResEntity.getSaveTime()) ? String
					.valueOf(System.currentTimeMillis()) : netDirResEntity.getSaveTime());
			// Returns the adapter's row id; on exception the catch returns -1 and finally still
			// closes the adapter.
			return database.insert("table_netres_psd", values);
		} catch (Exception e) {
			return -1;
		} finally {
			closeQuietly(database, null);
		}
	}

	@Override
	public List<NetDirResEntity> getResources(String userid, String targetUserid) {
		Cursor cursor = null;
		List<NetDirResEntity> netDirResEntities = new ArrayList<NetDirResEntity>();
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// A row must match both userid and taget_userid; columns and values pair by position.
			cursor = database.queryUsersByColumns("table_netres_psd",
					new String[] { "userid", "taget_userid" },
					new String[] { userid, targetUserid });

			// A null cursor and an empty result both give an empty list.
			if (cursor == null) {
				return netDirResEntities;
			}

			if (cursor.getCount() == 0) {
				return netDirResEntities;
			}

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				NetDirResEntity netDirResEntity = new NetDirResEntity();
				netDirResEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				netDirResEntity.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				netDirResEntity.setTargetUserid(cursor.getString(cursor.getColumnIndex("taget_userid")));
				netDirResEntity.setResType(cursor.getInt(cursor.getColumnIndex("res_type")));
				netDirResEntity.setDirid(cursor.getString(cursor.getColumnIndex("dirid")));
				netDirResEntity.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				netDirResEntity.setSaveTime(cursor.getString(cursor.getColumnIndex("save_time")));
				netDirResEntities.add(netDirResEntity);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			// On exception, the entities read before the failure are returned.
			return netDirResEntities;
		} finally {
			closeQuietly(database, cursor);
		}
		return netDirResEntities;
	}

	@Override
	public boolean updateResource(NetDirResEntity netDirResEntity) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		// Only password and save_time change; the row is picked by _id from the entity's id.
		ContentValues values = new ContentValues();
		values.put("password", netDirResEntity.getPassword());
		values.put("save_time", CommonUtil.isBlank(netDirResEntity.getSaveTime()) ? String
				.valueOf(System.currentTimeMillis()) : netDirResEntity.getSaveTime());
		boolean flag = false;
		try {
			flag = database.update("table_netres_psd", values,
					"_id",
					new String[] { String.valueOf(netDirResEntity.getId()) });
		} catch (Exception e) {
			flag = false;
		} finally {
			closeQuietly(database, null);
		}
		return flag;
	}

	@Override
	public boolean deleteResource(NetDirResEntity netDirResEntity) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			database.deleteWhere("table_netres_psd",
					"_id", String.valueOf(netDirResEntity.getId()));
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(database, null);
		}
		// True is returned whenever no exception is thrown, whether or not a row matched.
		return true;
	}

	/**
	 * 安静的关闭数据库和游标
	 * 
	 * @param adapter
	 * @param cursor
	 */
	private static void closeQuietly(DatabaseAdapter adapter, Cursor cursor) {
		// Either argument may be null; the adapter is closed before the cursor.
		if (adapter != null) {
			adapter.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

}
