/*
 * Caches "world" entries in the local pankerworlds table, scoped to the signed-in user through
 * app.getUserId2() in pangkeruid and grouped by the worldflag column. Writes go through
 * updateWorldInfo or replaceWorldInfo, which call existsWorld and then either updateWorld or an
 * insert built by buildContentValues. Each helper opens and closes its own DatabaseAdapter, so
 * during replaceWorldInfo a second adapter is opened while the outer one is still open. The list
 * readers map rows through parseWorldInfo. Errors are logged and mapped to 0, false or null.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.WorldInfoStore;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.WorldItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 与世界相关的数据库操作
 */
public final  class WorldDaoImpl implements WorldInfoStore {
	private static  Logger logger = LoggerFactory.getLogger();
	private String tag = "WorldDaoImpl";
	private Context context;
	/**
	 * Cached so every query and insert can scope rows by app.getUserId2(); the cast in the
	 * constructor throws ClassCastException if the application is not a PangkerApplication.
	 */
	private PangkerApplication app;

	public WorldDaoImpl(Context context) {
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
	}

	@Override
	public final int countWorldInfoByUser(long uid) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor cursor = null;
		try {
			cursor = dbAdapter.queryOrdered("pankerworlds",
					new String[] { "world_id"},
					new String[] {String.valueOf(uid)}, null, false);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getInt(cursor.getColumnIndex("worldbackgroundversion"));
			}
		} catch (Exception ex) {
			logger.error(tag, ex);
		} finally {
			if (cursor != null)
				cursor.close();
			dbAdapter.close();
		}
		return 0;
	}

	/**
	 * 世界资讯信息
	 */
	@Override
	public final List<WorldInfo> getWorldInfoList() {
		List<WorldInfo> infos = new ArrayList<WorldInfo>();
		Cursor cursor = null;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			cursor = dbAdapter.queryOrderedPage(
					"pankerworlds",
					new String[] { "pangkeruid",
							"worldflag" },
					new String[] { app.getUserId2(), String.valueOf(1) },
					"worldtime", true, 30, 0);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					infos.add(parseWorldInfo(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			logger.error(tag, ex);
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			dbAdapter.close();
		}
		return infos;
	}

	@Override
	public final List<WorldInfo> getWorldInfoByType(int type) {
		List<WorldInfo> infos = new ArrayList<WorldInfo>();
		Cursor cursor = null;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			cursor = dbAdapter.queryOrdered(
					"pankerworlds",
					new String[] { "pangkeruid",
							"worldflag" },
					new String[] { app.getUserId2(), String.valueOf(type) },
					"worldtime", true);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					infos.add(parseWorldInfo(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception ex) {
			logger.error(tag, ex);
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			dbAdapter.close();
		}
		return infos;
	}

	/**
	 * 删除世界资讯信息
	 */
	@Override
	public final boolean addWorldInfo(WorldInfo worldinfo) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			return dbAdapter.deleteWhereAll("pankerworlds", new String[] {
					"pangkeruid",
					"world_id", "worldflag" },
					new String[] { app.getUserId2(), worldinfo.getId().toString(),
							String.valueOf(worldinfo.getClientflag()) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return false;
	}

	@Override
	public final synchronized boolean updateWorldInfo(WorldInfo worldInfo, int type) {
		if (existsWorld(worldInfo, type)) {
			return updateWorld(worldInfo);
		} else {
			// Setting the flag first makes the inserted worldflag equal the type that existsWorld
			// searched for, so a later call with the same type takes the update branch.
			worldInfo.setClientflag(type);
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			try {
				long row = 0;
				row = dbAdapter.insert("pankerworlds",
						buildContentValues(worldInfo));
				// An insert that returns 0 or -1 falls through to false.
				if (row > 0)
					return true;
			} catch (Exception ex) {
				logger.error(tag, ex);
			} finally {
				dbAdapter.close();
			}
		}
		return false;
	}

	@Override
	public final boolean replaceWorldInfo(List<WorldInfo> worldInfos, int type) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			for (int i = 0; i < worldInfos.size(); i++) {
				WorldInfo worldInfo = worldInfos.get(i);
				if (existsWorld(worldInfo, type)) {
					updateWorld(worldInfo);
				} else {
					worldInfo.setClientflag(type);
					dbAdapter.insert("pankerworlds",
							buildContentValues(worldInfo));
				}
			}
			return true;
		} catch (Exception ex) {
			logger.error(tag, ex);
		} finally {
			dbAdapter.close();
		}
		return false;
	}

	/**
	 * 清空世界资讯信息
	 */
	@Override
	public final boolean clearWorldInfo() {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			return dbAdapter.deleteWhereAll("pankerworlds",
					new String[] { "pangkeruid", "worldflag" },
					new String[] { app.getUserId2(), String.valueOf(1) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return false;
	}

	@Override
	public final int countWorldInfo() {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor cursor = null;
		try {
			cursor = dbAdapter.queryOrdered("pankerworlds",
					new String[] { "pangkeruid", "worldflag" },
					new String[] { app.getUserId2(), String.valueOf(1) }, "worldtime", true);
			if (cursor != null)
				return cursor.getCount();
		} catch (Exception ex) {
			logger.error(tag, ex);
		} finally {
			if (cursor != null)
				cursor.close();
			dbAdapter.close();
		}
		return 0;
	}

	/**
	 * 从游标解析世界信息
	 */
	private static WorldInfo parseWorldInfo(Cursor cursor) {
		WorldInfo info = new WorldInfo();
		info.setId((long) (cursor.getInt(cursor
				.getColumnIndex("world_id"))));
		info.setIfIn(cursor.getInt(cursor
				.getColumnIndex("worldifin")));
		info.setUid(Long.parseLong(cursor.getString(cursor
				.getColumnIndex("worlduid"))));
		info.setName(cursor.getString(cursor
				.getColumnIndex("worldname")));
		info.setNickName(cursor
				.getString(cursor.getColumnIndex("worldusname")));
		info.setType(cursor
				.getInt(cursor.getColumnIndex("worldtype")));
		info.setClientflag(cursor.getInt(cursor
				.getColumnIndex("worldflag")));
		info.setCreateTime(cursor.getString(cursor
				.getColumnIndex("worldtime")));
		info.setOnlineUsers((long) (cursor.getInt(cursor
				.getColumnIndex("group_online"))));
		info.setVisitUsers((long) (cursor.getInt(cursor
				.getColumnIndex("group_visits"))));
		info.setWorldDesc(cursor.getString(cursor
				.getColumnIndex("remarkThi")));
		info.setBackGround(cursor.getInt(cursor
				.getColumnIndex("worldbackgroundversion")));
		List<WorldItem> worldItems = new ArrayList<WorldItem>();
		String item1 = cursor.getString(cursor
				.getColumnIndex("worlditem1"));
		if (!CommonUtil.isBlank(item1)) {
			WorldItem worldItem = new WorldItem(WorldItem.ITEMCODE0, item1);
			worldItems.add(worldItem);
		}
		String item2 = cursor.getString(cursor
				.getColumnIndex("worlditem2"));
		if (!CommonUtil.isBlank(item2)) {
			WorldItem worldItem = new WorldItem(WorldItem.ITEMCODE1, item2);
			worldItems.add(worldItem);
		}
		String item3 = cursor.getString(cursor
				.getColumnIndex("worlditem3"));
		if (!CommonUtil.isBlank(item3)) {
			WorldItem worldItem = new WorldItem(WorldItem.ITEMCODE2, item3);
			worldItems.add(worldItem);
		}
		String item4 = cursor.getString(cursor
				.getColumnIndex("worlditem4"));
		if (!CommonUtil.isBlank(item4)) {
			WorldItem worldItem = new WorldItem(WorldItem.ITEMCODE3, item4);
			worldItems.add(worldItem);
		}
		if (worldItems.size() > 0){
			info.setWorldItems(worldItems);
		}
		return info;
	}

	/**
	 * 构建ContentValues对象
	 */
	private ContentValues buildContentValues(WorldInfo worldInfo) {
		ContentValues values = new ContentValues();
		values.put("pangkeruid", app.getUserId2());
		values.put("world_id",
				Integer.parseInt(worldInfo.getId().toString()));
		values.put("worlduid", worldInfo.getUid().toString());
		values.put("worldname", worldInfo.getName());
		values.put("worldusname", worldInfo.getNickName());
		values.put("worldtype", worldInfo.getType());
		values.put("worldflag", worldInfo.getClientflag());
		values.put("worldifin", worldInfo.getIfIn());
		values.put("worldbackgroundversion",
				worldInfo.getBackGround());
		values.put("remarkThi", worldInfo.getWorldDesc());
		values.put("remarkThi", worldInfo.getWorldDesc());
		if (worldInfo.getWorldItems() != null)
			for (int i = 0; i < worldInfo.getWorldItems().size(); i++) {
				if (i == 0) {
					values.put("worlditem1", worldInfo.getWorldItems()
							.get(i).getItemName());
				}
				if (i == 1) {
					values.put("worlditem2", worldInfo.getWorldItems()
							.get(i).getItemName());
				}
				if (i == 2) {
					values.put("worlditem3", worldInfo.getWorldItems()
							.get(i).getItemName());
				}
				if (i == 3) {
					values.put("worlditem4", worldInfo.getWorldItems()
							.get(i).getItemName());
				}
			}
		values.put("worldtime", CommonUtil.getCompactTimestamp());
		values.put("group_online",
				Integer.parseInt(worldInfo.getOnlineUsers().toString()));
		values.put("group_visits",
				Integer.parseInt(worldInfo.getVisitUsers().toString()));
		return values;
	}

	/**
	 * 判断世界是否存在
	 */
	private boolean existsWorld(WorldInfo worldinfo, int type) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor cursor = null;
		try {
			cursor = dbAdapter.queryUsersByColumns(
					"pankerworlds",
					new String[] { "pangkeruid",
							"world_id", "worldflag" },
					new String[] { app.getUserId2(), String.valueOf(worldinfo.getId()),
							String.valueOf(type) });
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception ex) {
			logger.error(tag, ex);
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
			dbAdapter.close();
		}
		return false;
	}

	/**
	 * 更新世界信息
	 */
	private boolean updateWorld(WorldInfo worldInfo) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			ContentValues values = new ContentValues();
			values.put("worldifin", worldInfo.getIfIn());
			values.put("worldtime", CommonUtil.getCompactTimestamp());
			values.put("worldusname", worldInfo.getNickName());
			values.put("worldbackgroundversion",
					worldInfo.getBackGround());
			values.put("remarkThi", worldInfo.getWorldDesc());
			if (worldInfo.getWorldItems() != null){
				for (int i = 0; i < worldInfo.getWorldItems().size(); i++){
					if (i == 0){
						values.put("worlditem1", worldInfo
								.getWorldItems().get(i).getItemName());
					}
					if (i == 1){
						values.put("worlditem2", worldInfo
								.getWorldItems().get(i).getItemName());
					}
					if (i == 2){
						values.put("worlditem3", worldInfo
								.getWorldItems().get(i).getItemName());
					}
					if (i == 3){
						values.put("worlditem4", worldInfo
								.getWorldItems().get(i).getItemName());
					}
				}
			}
			return dbAdapter.update("pankerworlds", values,
					"world_id", new String[] { worldInfo.getId().toString() });
		} catch (Exception ex) {
			logger.error(tag, ex);
		} finally {
			dbAdapter.close();
		}
		return false;
	}
}
