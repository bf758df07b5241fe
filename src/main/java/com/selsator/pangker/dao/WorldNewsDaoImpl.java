/*
 * Caches world news items for the current user in the world_news table and reads them back by
 * news_id, in windows of at most ten consecutive ids ending at a given maximum. Every query
 * filters on the user id from getUserId2 and on a world id; saving takes the world id from the
 * application's world info instead of from a parameter. Reads turn each row into a
 * WorldNewsCollection through parseNews. countWorldNewsCollections, getWorldNewsCollectionFlag and
 * removeWorldNewsCollection only inspect which ids are stored. Each method opens its own
 * DatabaseAdapter, closes it through closeQuietly, and reports exceptions to CrashHandler instead
 * of throwing them.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.WorldNewsCollectionStore;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.WorldNewsCollection;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class WorldNewsDaoImpl implements WorldNewsCollectionStore {

	private PangkerApplication application;
	private Context context;

	public WorldNewsDaoImpl(Context context) {
		super();
		this.context = context;
		this.application = (PangkerApplication) context.getApplicationContext();
	}

	/**
	 * Returns the id of the application's current world info; this is the world_id that
	 * saveWorldNewsCollections writes and isNewsSaved matches.
	 */
	private long getCurrentUserId() {
		return application.getWorldInfo().getId();
	}

	/**
	 * Maps the current cursor row to an entity without moving the cursor. The _id column goes to
	 * newsId and the news_id column goes to _id, so get_id() is the news_id that the window
	 * methods compare. world_resid and world_newstime are parsed with Long.parseLong, so a null or
	 * non-numeric value throws to the caller's catch.
	 */
	private static WorldNewsCollection parseNews(Cursor cursor) {
		WorldNewsCollection world = new WorldNewsCollection();
		world.setNewsId(cursor.getInt(cursor.getColumnIndex("_id")));
		world.set_id(cursor.getInt(cursor.getColumnIndex("news_id")));
		world.setWorldId(cursor.getInt(cursor.getColumnIndex("world_id")));
		world.setUid(cursor.getString(cursor.getColumnIndex("world_fromid")));
		world.setUserName(cursor.getString(cursor.getColumnIndex("world_username")));
		world.setResId(Long.parseLong(cursor.getString(cursor.getColumnIndex("world_resid"))));
		world.setResName(cursor.getString(cursor.getColumnIndex("world_resname")));
		world.setResType(cursor.getInt(cursor.getColumnIndex("world_restype")));
		world.setResDesc(cursor.getString(cursor.getColumnIndex("world_resdesc")));
		world.setCreateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("world_newstime"))));
		world.setResSource(cursor.getInt(cursor.getColumnIndex("world_resource")));
		world.setFlag(cursor.getInt(cursor.getColumnIndex("world_flag")));
		world.setMultipicnames(cursor.getString(cursor.getColumnIndex("remarkThi")));
		String resLocation = cursor.getString(cursor.getColumnIndex("world_reslocation"));
		// A location is rebuilt only when the stored text holds a comma; its first two
		// comma-separated parts become the Location's two doubles, and a non-numeric part throws.
		if (!CommonUtil.isBlank(resLocation) && resLocation.contains(",")) {
			String[] resLoc = cursor.getString(cursor.getColumnIndex("world_reslocation")).split(",");
			world.setLocation(new Location(Double.parseDouble(resLoc[0]), Double.parseDouble(resLoc[1])));
		}
		world.setPoiAddress(cursor.getString(cursor.getColumnIndex("world_resaddress")));
		return world;
	}

	/**
	 * Either argument may be null; the adapter is closed before the cursor.
	 */
	private static void closeQuietly(DatabaseAdapter dbAdapter, Cursor cursor) {
		if (dbAdapter != null)
			dbAdapter.close();
		if (cursor != null)
			cursor.close();
	}

	// 判断当前主题是否已经存在
	private boolean isNewsSaved(int newsId) {
		String userid = application.getUserId2();
		boolean isSaved = false;
		// Only exactly one matching row counts as saved; no row, a null cursor, duplicates or a
		// failed query all give false.
		String sql = "Select * From world_news Where world_userid = '" + userid + "'" + " And news_id = " + newsId
				+ " And world_id = " + getCurrentUserId();
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor cursor = null;
		try {
			cursor = dbAdapter.rawQuery(sql);
			if (cursor == null)
				isSaved = false;
			else if (cursor.getCount() == 1)
				isSaved = true;
			else
				isSaved = false;

		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} finally {
			closeQuietly(dbAdapter, cursor);
		}
		return isSaved;
	}

	@Override
	public final int countWorldNewsCollections(long worldId) {
		// Stays 0 when the cursor is null, has no row, or the query fails.
		int maxNewsId = 0;

		String sql = "Select Max(news_id) From world_news Where world_userid = '"
				+ application.getUserId2() + "'" + " And world_id = " + worldId;

		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			Cursor cursor = dbAdapter.rawQuery(sql);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					maxNewsId = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} finally {
			closeQuietly(dbAdapter, null);
		}
		return maxNewsId;
	}

	@Override
	public final List<WorldNewsCollection> getWorldNewsCollections(long worldId, int maxId) {
		int preNewsId = 0;
		// The window start is maxId minus nine, clamped at 0: maxId 25 gives ids 16 to 25, and
		// maxId 5 gives ids 0 to 5.
		int newsId = maxId + 1 - 10;
		if (newsId < 0) {
			newsId = 0;
		}
		String sql = "Select * From world_news Where world_userid = '" + application.getUserId2() + "'" + " And world_id = "
				+ worldId + " And news_id <= " + maxId + " And news_id >= " + newsId + " Order By news_id Desc";
		List<WorldNewsCollection> newsList = new ArrayList<WorldNewsCollection>();
		Cursor cursor = null;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			cursor = dbAdapter.rawQuery(sql);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					WorldNewsCollection news = parseNews(cursor);
					// Rows arrive in descending news_id order, and the list stops at the first
					// gap: ids 25, 24, 22 return only 25 and 24. The first row is never checked
					// because preNewsId starts at 0.
					if (preNewsId > 0 && preNewsId - news.get_id() > 1) {
						return newsList;
					}
					preNewsId = news.get_id();
					newsList.add(news);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} finally {
			closeQuietly(dbAdapter, cursor);
		}

		return newsList;
	}

	@Override
	public final List<WorldNewsCollection> getWorldNewsCollectionPage(long worldId, int maxId, int pagesize) {
		// Uses the same ten-id window as getWorldNewsCollections but adds a row limit and drops
		// the gap check, so a pagesize above ten still returns at most the rows stored in that
		// window.
		int newsId = maxId + 1 - 10;
		if (newsId < 0) {
			newsId = 0;
		}
		String sql = "Select * From world_news Where world_userid = '" + application.getUserId2() + "'" + " And world_id = "
				+ worldId + " And news_id <= " + maxId + " And news_id >= " + newsId + " Order By news_id Desc Limit "
				+ pagesize + " Offset 0";
		List<WorldNewsCollection> newsList = new ArrayList<WorldNewsCollection>();
		Cursor cursor = null;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			cursor = dbAdapter.rawQuery(sql);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					WorldNewsCollection news = parseNews(cursor);
					newsList.add(news);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} finally {
			closeQuietly(dbAdapter, cursor);
		}

		return newsList;
	}

	@Override
	public final boolean saveWorldNewsCollections(List<WorldNewsCollection> wnews) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			// Locking the list keeps other code that synchronizes on the same list from changing
			// it while it is walked by index.
			synchronized (wnews) {
				for (int i = 0; i < wnews.size(); i++) {
					// isNewsSaved opens its own adapter for each item and skips news already
					// stored for this user and world, so repeated saves do not duplicate rows.
					if (!isNewsSaved(wnews.get(i).get_id())) {
						WorldNewsCollection mNews = wnews.get(i);
						ContentValues cv = new ContentValues();
						cv.put("world_userid", application.getUserId2());
						cv.put("world_id", getCurrentUserId());
						cv.put("news_id", mNews.get_id());
						cv.put("world_fromid", mNews.getUid());
						cv.put("world_username", mNews.getUserName());
						cv.put("world_resid", mNews.getResId());
						cv.put("world_resname", mNews.getResName());
						cv.put("world_restype", mNews.getResType());
						cv.put("world_resdesc", mNews.getResDesc());
						// Stored as text because parseNews reads it back with Long.parseLong;
						// location and remarkThi below are written only when present.
						cv.put("world_newstime", String.valueOf(mNews.getCreateTime()));
						cv.put("world_resource", mNews.getResSource());
						cv.put("world_flag", mNews.getFlag());
						if(mNews.getLocation()!=null){
							cv.put("world_reslocation", mNews.getLocation().toResString());
						}	
						if (!CommonUtil.isBlank(mNews.getMultipicnames())) {
							cv.put("remarkThi", mNews.getMultipicnames());
						}
						cv.put("world_resaddress", mNews.getPoiAddress());
						dbAdapter.insert("world_news", cv);
					}
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} finally {
			closeQuietly(dbAdapter, null);
		}
		// Returns true even when an exception stopped the loop; items inserted before the failure
		// stay stored.
		return true;
	}

	@Override
	public final int getWorldNewsCollectionFlag(long worldId, int maxId) {
		if (maxId <= 0)
			return 0;
		int length = 10;
		// Checks that every id in the same window as getWorldNewsCollections is stored, returning
		// 1 if not and 0 if so. For maxId 25 it expects ten rows for ids 16 to 25; for maxId 5 the
		// start clamps to 0 and it expects six rows for ids 0 to 5.
		int newsId = maxId + 1 - length;
		if (newsId < 0) {
			newsId = 0;
		}
		if (maxId < length) {
			length = maxId - newsId + 1;
		}
		String sql = "Select * From world_news Where world_userid = '" + application.getUserId2() + "'" + " And news_id <= "
				+ maxId + " And news_id >= " + newsId + " And world_id = " + worldId;
		Cursor cursor = null;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			cursor = dbAdapter.rawQuery(sql);
			if (cursor == null) {
				return 1;
			} else if (cursor.getCount() != length) {
				return 1;
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			return 1;
		} finally {
			closeQuietly(dbAdapter, cursor);
		}
		return 0;
	}

	@Override
	public final boolean removeWorldNewsCollection(long worldId, int maxId) {
		if (maxId <= 1)
			return true;
		// Only reads rows. It succeeds when each id from 1 to maxId - 1 has a row with world_flag
		// 1; for example, maxId 5 needs four such rows.
		String sql = "Select * From world_news Where world_userid = '" + application.getUserId2() + "'" + " And news_id BETWEEN 1 AND "
				+ (maxId - 1) + " AND world_id = " + worldId + " AND world_flag = 1";
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor cursor = null;
		try {
			cursor = dbAdapter.rawQuery(sql);

			if (cursor == null) {
				return false;
			}

			if (cursor.getCount() != maxId - 1) {
				return false;
			}

		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			return false;
		} finally {
			closeQuietly(dbAdapter, cursor);
		}
		return true;
	}

}
