/*
 * Stores upload jobs in the uploadinfo table and reads them back as UploadJob objects through
 * toUploadJob, which maps each column to one field. Reads select by user together with md5, file
 * path or upload-time order; writes insert, update or delete by the _id key, and clearJobs removes
 * rows by status. Every method opens its own DatabaseAdapter and releases it with closeResources
 * in finally. Exceptions are logged rather than thrown, so on failure callers get 0, -1, null,
 * false or an empty list.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UploadJobDao;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 上传数据访问对象
 * 
 */
public final class SqliteUploadJobDao implements UploadJobDao {

	private static final Logger logger = LoggerFactory.getLogger();
	private String tag = CommonUtil.getCallerClassName();
	private Context context;

	public SqliteUploadJobDao(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Maps the cursor's current row without moving the cursor. Every column read here must be
	 * present in the result, since getColumnIndex gives -1 for a missing one. Note the pairings
	 * upload_lat to Ctrlat, upload_lng to Ctrlon, remarkThi to UpPoi and remarkFor to RealPoi,
	 * which insertJob and updateJob write the same way.
	 */
	private static UploadJob toUploadJob(Cursor cursor) {
		UploadJob job = new UploadJob();
		job.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		job.setDesc(cursor.getString(cursor.getColumnIndex("upload_desc")));
		job.setFileFormat(cursor.getString(cursor.getColumnIndex("upload_format")));
		job.setResType(cursor.getInt(cursor.getColumnIndex("res_type")));
		job.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
		job.setIfShare(cursor.getString(cursor.getColumnIndex("upload_ifshare")));
		job.setMd5Value(cursor.getString(cursor.getColumnIndex("upload_md5")));
		job.setResName(cursor.getString(cursor.getColumnIndex("file_name")));
		job.setStatus(cursor.getInt(cursor.getColumnIndex("upload_status")));
		job.setUpTime(cursor.getString(cursor.getColumnIndex("upload_time")));
		job.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
		job.setFileSize(cursor.getInt(cursor.getColumnIndex("upload_size")));
		job.setSubResType(cursor.getString(cursor.getColumnIndex("upload_stype")));
		job.setDirId(cursor.getString(cursor.getColumnIndex("upload_dir")));
		job.setAuthor(cursor.getString(cursor.getColumnIndex("upload_author")));
		job.setMusicId(cursor.getInt(cursor.getColumnIndex("upload_musicid")));
		job.setResId(cursor.getString(cursor.getColumnIndex("upload_resid")));
		job.setFlagCheckFileExist(cursor.getInt(cursor.getColumnIndex("upload_exist")));
		job.setUploadType(cursor.getInt(cursor.getColumnIndex("upload_type")));
		job.setCtrlat(cursor.getString(cursor.getColumnIndex("upload_lat")));
		job.setCtrlon(cursor.getString(cursor.getColumnIndex("upload_lng")));
		job.setUpPoi(cursor.getString(cursor.getColumnIndex("remarkThi")));
		job.setRealPoi(cursor.getString(cursor.getColumnIndex("remarkFor")));
		return job;
	}

	/**
	 * Either argument may be null; the write methods pass a null cursor because they never open
	 * one.
	 */
	private static void closeResources(DatabaseAdapter databaseAdapter, Cursor cursor) {
		if (databaseAdapter != null) {
			databaseAdapter.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	// 统计用户相同md5且状态为11的上传记录数
	@Override
	public int countJobs(String userId, String md5) {

		// Counts rows for this user and md5 whose upload_status is 11, passed as the string "11".
		// A null cursor or an exception leaves the count at 0, and the early return still runs the
		// finally block.
		int c = 0;
		Cursor cursor = null;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			cursor = databaseAdapter.queryUsersByColumns("uploadinfo", new String[] {
					"user_id", "upload_md5", "upload_status" }, new String[] {
					userId, md5, String.valueOf(11) });
			if (cursor == null) {
				return c;
			}
			c = cursor.getCount();
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, cursor);
		}
		return c;
	}

	@Override
	public long insertJob(UploadJob uploadJob) {
		// Stays -1 when the insert throws, so callers can test for -1.
		long rowId = -1;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		ContentValues values = new ContentValues();
		values.put("user_id", uploadJob.getUserId());
		values.put("res_type", uploadJob.getResType());
		values.put("file_name", uploadJob.getResName());
		values.put("upload_format", uploadJob.getFileFormat());
		values.put("file_path", uploadJob.getFilePath());
		values.put("upload_md5", uploadJob.getMd5Value());
		values.put("upload_ifshare", uploadJob.getIfShare());
		values.put("upload_desc", uploadJob.getDesc());
		values.put("upload_time", uploadJob.getUpTime());
		values.put("upload_status", uploadJob.getStatus());
		values.put("upload_size", uploadJob.getFileSize());
		values.put("upload_stype", uploadJob.getSubResType());
		values.put("upload_dir", uploadJob.getDirId());
		values.put("upload_exist", uploadJob.getFlagCheckFileExist());
		values.put("upload_type", uploadJob.getUploadType());
		// 增加上传作者和经纬度信息
		if (!CommonUtil.isBlank(uploadJob.getAuthor())) {
			values.put("upload_author", uploadJob.getAuthor());
		}
		if (!CommonUtil.isBlank(uploadJob.getCtrlat())) {
			values.put("upload_lat", uploadJob.getCtrlat());
		}
		if (!CommonUtil.isBlank(uploadJob.getCtrlon())) {
			values.put("upload_lng", uploadJob.getCtrlon());
		}
		if (!CommonUtil.isBlank(uploadJob.getUpPoi())) {
			values.put("remarkThi", uploadJob.getUpPoi());
		}
		if (!CommonUtil.isBlank(uploadJob.getRealPoi())) {
			values.put("remarkFor", uploadJob.getRealPoi());
		}
		values.put("upload_musicid", uploadJob.getMusicId());
		try {
			rowId = databaseAdapter.insert("uploadinfo", values);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, null);
		}
		return rowId;
	}

	/**
	 * 查询用户所有的上传记录
	 */
	@Override
	public List<UploadJob> getJobsByUser(String userId) {
		List<UploadJob> jobList = new ArrayList<UploadJob>();
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		Cursor cursor = null;
		try {
			// Filters by user and orders on upload_time; the true flag goes to queryOrdered, which
			// decides the direction.
			cursor = databaseAdapter.queryOrdered("uploadinfo",
					new String[] { "user_id" }, new String[] { userId },
					"upload_time", true);
			if (cursor == null) {
				return jobList;
			}

			if (cursor.getCount() == 0) {
				return jobList;
			}
			// Walks the rows in query order and builds one UploadJob per row.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				jobList.add(toUploadJob(cursor));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, cursor);
		}
		return jobList;
	}

	@Override
	public UploadJob getJob(String userId, String filePath) {
		UploadJob uploadJob = null;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		Cursor cursor = null;
		try {
			cursor = databaseAdapter.queryUsersByColumns("uploadinfo", new String[] {
					"user_id", "file_path" }, new String[] { userId, filePath });
			if (cursor == null) {
				return uploadJob;
			}
			// Only an exact single match yields a job. If two rows share this user and file path,
			// getCount is 2 and the method returns null, the same as when nothing matches.
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				uploadJob = toUploadJob(cursor);
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, cursor);
		}
		return uploadJob;
	}

	@Override
	public void deleteJob(UploadJob uploadJob) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// Deletes by the job's _id; a failure is logged and the caller is not told.
			databaseAdapter.deleteWhereLong("uploadinfo", "_id",
					uploadJob.getId());
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, null);
		}
	}

	@Override
	public boolean updateJob(UploadJob uploadJob) {
		boolean effected = false;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		ContentValues initialValues = new ContentValues();
		// These columns, together with upload_type below, are always written, so a null string
		// field on the job writes NULL to its column. The resId, coordinates and POI remarks are
		// written only when non-blank and otherwise keep their stored values.
		initialValues.put("upload_status", uploadJob.getStatus());
		initialValues.put("upload_desc", uploadJob.getDesc());
		initialValues.put("upload_time", uploadJob.getUpTime());
		initialValues.put("upload_md5", uploadJob.getMd5Value());
		initialValues.put("upload_stype", uploadJob.getSubResType());
		initialValues.put("upload_dir", uploadJob.getDirId());
		if (!CommonUtil.isBlank(uploadJob.getResId())) {
			initialValues.put("upload_resid", uploadJob.getResId());
		}
		initialValues.put("upload_type", uploadJob.getUploadType());
		if (!CommonUtil.isBlank(uploadJob.getCtrlat())) {
			initialValues.put("upload_lat", uploadJob.getCtrlat());
		}
		if (!CommonUtil.isBlank(uploadJob.getCtrlon())) {
			initialValues.put("upload_lng", uploadJob.getCtrlon());
		}
		if (!CommonUtil.isBlank(uploadJob.getUpPoi())) {
			initialValues.put("remarkThi", uploadJob.getUpPoi());
		}
		if (!CommonUtil.isBlank(uploadJob.getRealPoi())) {
			initialValues.put("remarkFor", uploadJob.getRealPoi());
		}
		try {
			// Matches on _id in its string form; effected comes from the adapter and stays false
			// if the update throws.
			effected = databaseAdapter.update("uploadinfo", initialValues, "_id",
					new String[] { String.valueOf(uploadJob.getId()) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, null);
		}
		return effected;
	}

	@Override
	public void clearJobs() {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// Removes rows whose upload_status is 12. No user column is passed, so the jobs of
			// every user with that status are removed.
			databaseAdapter.deleteWhere("uploadinfo", "upload_status",
					String.valueOf(12));
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, null);
		}
	}
}
