/*
 * Keeps folder and resource records in the Resources table, with a fresh DatabaseAdapter for each
 * call that is closed in a finally block. insertDir and deleteDir write full rows and copy the new
 * local _id back into the DirInfo. updateDir and markDirDeleted then find rows by that _id.
 * Lookups either map rows through cursorToDirInfo or only test whether a matching row exists, and
 * deleteDir also registers the stored record with the application cache. Errors are logged and
 * mapped to -1, false or a partial list.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹信息DAO
 */
public final class DirDaoImpl implements DirInfoDao {

	private Context context;
	/**
	 * The application instance is used only by deleteDir, to register newly stored records.
	 */
	private PangkerApplication app;

	public DirDaoImpl(Context context) {
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
	}

	private static final Logger logger = LoggerFactory.getLogger();
	private String tag = CommonUtil.getCallerClassName();

	/**
	 * Both arguments may be null; the adapter is closed before the cursor.
	 */
	private static void closeResources(DatabaseAdapter databaseAdapter,
			Cursor cursor) {
		if (databaseAdapter != null) {
			databaseAdapter.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public long insertDir(DirInfo dirInfo) {
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		ContentValues values = new ContentValues();
		values.put("res_id", dirInfo.getDirId());
		values.put("res_userid", dirInfo.getUid());
		values.put("res_parentid", dirInfo.getParentDirId());
		values.put("res_path", dirInfo.getPath());
		values.put("res_name", dirInfo.getDirName());
		values.put("res_type", dirInfo.getResType());
		values.put("res_localid", dirInfo.getLocalid());
		values.put("res_root", dirInfo.getVisitType());
		values.put("res_isfile", dirInfo.getIsfile());
		values.put("res_latlng", dirInfo.getLatlng());
		values.put("res_group", dirInfo.getVisitGroups());
		values.put("res_deal", dirInfo.getDeal());
		values.put("res_format", dirInfo.getDirFormat());
		values.put("res_appraisement", dirInfo.getAppraisement());
		values.put("res_filecount", dirInfo.getFileCount());
		values.put("createtime", dirInfo.getCreatetime());
		values.put("res_remark", dirInfo.getRemark());
		// remarkFiv is written only when a group ID is present, so ungrouped rows keep the column
		// default there and are not selected by group unless that default equals the group asked
		// for.
		if (!CommonUtil.isBlank(dirInfo.getGroupId())) {
			values.put("remarkFiv", dirInfo.getGroupId());
		}
		try {
			// The row ID is narrowed to int when it is copied into the object; if insert throws,
			// -1 is returned and the object's _id stays unchanged.
			long id = da.insert("Resources", values);
			dirInfo.set_id((int) id); // a delete by _id reaches this row
			return id;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, null);
		}
		return -1;
	}

	@Override
	public List<DirInfo> getDirs(String userId) {
		Cursor cursor = null;
		List<DirInfo> dirInfos = new ArrayList<DirInfo>();
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Choosing the root-level rows is left to the adapter; this method only maps the rows
			// it returns.
			cursor = da.queryRootResources("res_userid", userId);
			if (cursor == null) {
				return dirInfos;
			}
			if (cursor.getCount() == 0) {
				return dirInfos;
			}
			cursor.moveToFirst();
			// Each row becomes a DirInfo. An exception partway through is logged, and the rows
			// collected so far are returned.
			while (!cursor.isAfterLast()) {
				DirInfo dirInfo = cursorToDirInfo(cursor);
				dirInfos.add(dirInfo);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, cursor);
		}
		return dirInfos;
	}

	/**
	 * Builds a new DirInfo from the row at the cursor's current position, reading each column by
	 * name, so callers must first move onto a valid row. The three list queries share it, so they
	 * return identically filled objects.
	 */
	private static DirInfo cursorToDirInfo(Cursor cursor) {
		DirInfo dirInfo = new DirInfo();
		dirInfo.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
		dirInfo.setDirId(cursor.getString(cursor.getColumnIndex("res_id")));
		dirInfo.setVisitGroups(cursor.getString(cursor.getColumnIndex("res_group")));// 可见组
		dirInfo.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));// 创建时间
		dirInfo.setParentDirId(cursor.getString(cursor.getColumnIndex("res_parentid")));// 父Id
		dirInfo.setPath(cursor.getString(cursor.getColumnIndex("res_path")));// 路径
		dirInfo.setAppraisement(cursor.getString(cursor
				.getColumnIndex("res_appraisement")));
		dirInfo.setDirName(cursor.getString(cursor.getColumnIndex("res_name")));// 名称
		dirInfo.setUid(cursor.getString(cursor.getColumnIndex("res_userid")));// 用户ID
		dirInfo.setVisitType(cursor.getInt(cursor.getColumnIndex("res_root")));// 可见类型
		dirInfo.setDirFormat(cursor.getString(cursor
				.getColumnIndex("res_format")));// 格式
		dirInfo.setLocalid(cursor.getInt(cursor.getColumnIndex("res_localid")));// 本地id
		dirInfo.setResType(cursor.getInt(cursor.getColumnIndex("res_type"))); // 资源类型
		dirInfo.setLatlng(cursor.getString(cursor.getColumnIndex("res_latlng"))); // 经纬度
		dirInfo.setIsfile(cursor.getInt(cursor.getColumnIndex("res_isfile"))); // 是否为文件
		dirInfo.setDeal(cursor.getInt(cursor.getColumnIndex("res_deal")));
		dirInfo.setFileCount(cursor.getInt(cursor
				.getColumnIndex("res_filecount"))); // 包含子文件个数
		dirInfo.setRemark(cursor.getInt(cursor.getColumnIndex("res_remark")));// 备注
		dirInfo.setGroupId(cursor.getString(cursor
				.getColumnIndex("remarkFiv")));// 目录组ID
		return dirInfo;
	}

	@Override
	public boolean updateDir(DirInfo dirInfo) {
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		// Only name, deal, file count, remark, visibility type and groups are written; path,
		// parent, type and group ID keep their stored values. The row is chosen by _id, so dirInfo
		// must carry its local row ID.
		ContentValues values = new ContentValues();
		values.put("res_name", dirInfo.getDirName());
		values.put("res_deal", dirInfo.getDeal());
		values.put("res_filecount", dirInfo.getFileCount());
		values.put("res_remark", dirInfo.getRemark());
		values.put("res_root", dirInfo.getVisitType());
		values.put("res_group", dirInfo.getVisitGroups());
		try {
			boolean isUpdate = da.update("Resources",
					values, "_id", new String[] { String.valueOf(dirInfo.get_id()) });
			return isUpdate;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, null);
		}
		return false;
	}

	// 判断是否存在匹配的记录
	@Override
	public boolean updateDirs(String userId, String parentid,
			int filecount) {
		Cursor cursor = null;
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Nothing is updated. The method tests for a row with res_userid = userId, res_path =
			// parentid, res_deal 5 and res_type equal to filecount as text. For example, filecount
			// 31 matches only rows stored with res_type 31.
			cursor = da.queryUsersByColumns(
					"Resources",
					new String[] { "res_userid", "res_path", "res_deal",
							"res_type" }, new String[] { userId, parentid,
							String.valueOf(5), String.valueOf(filecount)});

			// A null cursor, no match or an exception all give false; at least one match gives
			// true.
			if (cursor == null) {
				return false;
			}
			if (cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, cursor);
		}
		return false;
	}

	// 判断是否存在匹配的记录
	@Override
	public boolean renameDir(String userId, String parentId,
			String groupId) {
		Cursor cursor = null;
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Tests, without changing anything, for a row of res_type 31 that has the given group
			// in remarkFiv and res_id equal to parentId.
			cursor = da.queryUsersByColumns(
					"Resources",
					new String[] { "res_userid", "res_type", "remarkFiv" , "res_id"},
					new String[] { userId, String.valueOf(31),
							groupId , parentId});
			if (cursor == null) {
				return false;
			}
			if (cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, cursor);
		}
		return false;
	}
	
	@Override
	public boolean markDirDeleted(DirInfo dirInfo) {
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Removes the row by _id and returns the adapter's result; the application cache is
			// not touched here.
			boolean isUpdate = da.deleteWhereLong(
					"Resources", "_id", dirInfo.get_id());
			return isUpdate;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, null);
		}
		return false;
	}

	@Override
	public List<DirInfo> getDirsByLevel(String userId, int type) {
		Cursor cursor = null;
		List<DirInfo> dirInfos = new ArrayList<DirInfo>();
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Lists the user's rows that have res_deal 5, the given res_type and res_isfile 1,
			// ordered on createtime as the adapter applies the true flag.
			cursor = da.queryOrdered("Resources",
					new String[] { "res_userid", "res_deal", "res_type",
							"res_isfile" }, new String[] { userId,
							String.valueOf(5), String.valueOf(type), "1",}, "createtime",true);
			if (cursor == null) {
				return dirInfos;
			}
			if (cursor.getCount() == 0) {
				return dirInfos;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DirInfo dirInfo = cursorToDirInfo(cursor);
				dirInfos.add(dirInfo);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, cursor);
		}
		return dirInfos;
	}

	@Override
	public List<DirInfo> getDirsByPath(String userId, String groupId) {
		Cursor cursor = null;
		List<DirInfo> dirInfos = new ArrayList<DirInfo>();
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Uses the same filter as getDirsByLevel, with res_type fixed at 31, and keeps only
			// rows whose remarkFiv equals groupId.
			cursor = da.queryOrdered("Resources",
					new String[] { "res_userid", "res_deal", "res_type",
							"res_isfile", "remarkFiv" }, new String[] { userId,
							String.valueOf(5), String.valueOf(31),
							"1", groupId}, "createtime",true);
			if (cursor == null) {
				return dirInfos;
			}
			if (cursor.getCount() == 0) {
				return dirInfos;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DirInfo dirInfo = cursorToDirInfo(cursor);
				dirInfos.add(dirInfo);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, cursor);
		}
		return dirInfos;
	}

	@Override
	public boolean deleteDir(DirInfo dirInfo) {
		// 更新数据库时间
		dirInfo.setCreatetime(CommonUtil.getCurrentDateTime());
		// The caller's DirInfo keeps the new createtime even if the insert below fails.
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		ContentValues values = new ContentValues();
		// Unlike insertDir, this method does not write the group ID, so remarkFiv keeps its column
		// default in this row.
		values.put("res_id", dirInfo.getDirId());
		values.put("res_userid", dirInfo.getUid());
		values.put("res_parentid", dirInfo.getParentDirId());
		values.put("res_path", dirInfo.getPath());
		values.put("res_name", dirInfo.getDirName());
		values.put("res_type", dirInfo.getResType());
		values.put("res_localid", dirInfo.getLocalid());
		values.put("res_root", dirInfo.getVisitType());
		values.put("res_isfile", dirInfo.getIsfile());
		values.put("res_latlng", dirInfo.getLatlng());
		values.put("res_group", dirInfo.getVisitGroups());
		values.put("res_deal", dirInfo.getDeal());
		values.put("res_format", dirInfo.getDirFormat());
		values.put("res_appraisement", dirInfo.getAppraisement());
		values.put("res_filecount", dirInfo.getFileCount());
		values.put("createtime", dirInfo.getCreatetime());
		values.put("res_remark", dirInfo.getRemark());
		try {
			long id = da.insert("Resources", values);
			// A non-positive row ID counts as failure: false is returned and nothing is cached.
			if(id <= 0) {
				return false;
			}
			dirInfo.set_id((int) id); // set object's local ID
			// _id is set before caching, so the cached object carries the row ID that updateDir
			// and markDirDeleted need; the cache is keyed by resource type.
			app.addDirInfo(dirInfo.getResType(), dirInfo);
		} catch (Exception e) {
			logger.error(tag, e);
			// An exception also gives false, and the finally block closes the adapter on every
			// path, including the early returns.
			return false;
		} finally {
			closeResources(da, null);
		}
		return true;
	}

}
