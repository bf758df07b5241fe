/*
 * Persists the current user's download jobs in download_table and rebuilds DownloadJob objects
 * from its rows through cursorToJob. The user id is read from the application once, in the
 * constructor. getJob, getAllJobs and new inserts are scoped to that user, while updates and
 * deletes match only on _id, url or status. insertJob builds on getJob and updateJob, so a URL
 * already stored for the user is restarted rather than inserted again. Each method opens a fresh
 * DatabaseAdapter and releases it through closeResources in a finally block, and exceptions inside
 * the try blocks are logged.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.DownloadJobDao;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务持久化实现类型
 */
public final class DownloadJobDaoImpl implements DownloadJobDao {

	private static final Logger logger = LoggerFactory.getLogger();

	private Context context;
	private String userId;
	private String tag = CommonUtil.getCallerClassName();

	public DownloadJobDaoImpl(Context context) {
		this.context = context;
		userId = ((PangkerApplication) context.getApplicationContext())
				.getUserId2();
	}

	/**
	 * 根据Cursor构建job
	 */
	private DownloadJob cursorToJob(Cursor cursor) {
		// The caller must have positioned the cursor on a row. The user id comes from this
		// instance rather than from the row; this matches because both callers' queries filter on
		// down_userid.
		DownloadJob downloadJob = new DownloadJob();
		downloadJob.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		downloadJob.setmResID(cursor.getInt(cursor.getColumnIndex("resid")));
		downloadJob.setUserid(userId);
		downloadJob.setDwonTime(cursor.getString(cursor
				.getColumnIndex("down_time")));
		downloadJob.setDoneSize(cursor.getInt(cursor
				.getColumnIndex("done_size")));
		downloadJob.setEndPos(cursor.getInt(cursor.getColumnIndex("end_pos")));
		downloadJob.setFileName(cursor.getString(cursor
				.getColumnIndex("file_name")));
		downloadJob.setSaveFileName(cursor.getString(cursor
				.getColumnIndex("save_file_name")));
		downloadJob.setSavePath(cursor.getString(cursor
				.getColumnIndex("save_path")));
		downloadJob
				.setStatus(cursor.getInt(cursor.getColumnIndex("down_status")));
		downloadJob.setType(cursor.getInt(cursor.getColumnIndex("down_type")));
		downloadJob.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		downloadJob.setDownloadType(cursor.getInt(cursor
				.getColumnIndex("down_net_type")));
		return downloadJob;
	}

	/**
	 * Null-tolerant release used by the finally blocks; write-only methods pass null for the
	 * cursor.
	 */
	private void closeResources(DatabaseAdapter databaseAdapter, Cursor cursor) {
		if (databaseAdapter != null) {
			databaseAdapter.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 同步插入数据
	 */
	@Override
	public long insertJob(DownloadJob downloadJob) {
		// 查询数据库里面是否存在相同链接的任务
		DownloadJob job = getJob(downloadJob.getUrl());
		// If the user already has a job for this URL, that job is reset (done size 0, current
		// time, status 0), saved through updateJob, and its existing _id is returned. In that case
		// none of the passed job's fields are written.
		if (job != null) {
			// 该任务以前保存，重置进度和状态
			job.setDoneSize(0);
			job.setDwonTime(CommonUtil.getCurrentDateTime());
			job.setStatus(0);
			updateJob(job);
			return job.getId();
		} else {
			// 该任务未保存，新插入值
			ContentValues values = new ContentValues();
			values.put("thread_id", 0);
			values.put("end_pos", downloadJob.getEndPos());
			values.put("resid", downloadJob.getmResID());
			values.put("done_size", downloadJob.getDoneSize());
			values.put("down_status", downloadJob.getStatus());
			values.put("url", downloadJob.getUrl());
			values.put("down_userid", userId);
			values.put("file_name", downloadJob.getFileName());
			values.put("down_net_type", downloadJob.getDownloadType());
			values.put("save_file_name", downloadJob.getSaveFileName());
			values.put("save_path", downloadJob.getSavePath());
			values.put("down_type", downloadJob.getType());
			values.put("down_time", downloadJob.getDwonTime());

			DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
			databaseAdapter.open();
			try {
				// Returns the row id from insert; the -1 below is reached only if insert throws.
				return databaseAdapter.insert("download_table", values);
			} catch (Exception e) {
				logger.error(tag, e);
			} finally {
				closeResources(databaseAdapter, null);
			}
		}
		return -1;// 插入失败
	}

	/**
	 * 查询指定链接的任务
	 */
	@Override
	public DownloadJob getJob(String downUrl) {
		DownloadJob downloadJob = null;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		Cursor cursor = null;
		try {
			// Matches url and down_userid together and converts only the first row. Null means no
			// match, no cursor or an error.
			cursor = databaseAdapter.queryUsersByColumns("download_table",
					new String[] { "url", "down_userid" }, new String[] {
							downUrl, userId });
			if (cursor == null) {
				return downloadJob;
			}
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				downloadJob = cursorToJob(cursor);
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, cursor);
		}
		return downloadJob;
	}

	/**
	 * 查询所有的job
	 */
	@Override
	public List<DownloadJob> getAllJobs() {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		Cursor allDownloadCursor = null;
		List<DownloadJob> allDownloadJob = new ArrayList<DownloadJob>();
		try {
			// Returns this user's rows ordered by down_time, with the adapter's flag set to true.
			// The list is never null: it is empty when there are no rows, and holds the rows read
			// so far if an error occurs.
			allDownloadCursor = databaseAdapter.queryOrdered("download_table",
					new String[] { "down_userid" }, new String[] { userId },
					"down_time", true);
			if (allDownloadCursor == null) {
				return allDownloadJob;
			}
			if (allDownloadCursor.getCount() > 0) {
				allDownloadCursor.moveToFirst();
				while (!allDownloadCursor.isAfterLast()) {
					allDownloadJob.add(cursorToJob(allDownloadCursor));
					allDownloadCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, allDownloadCursor);
		}
		return allDownloadJob;
	}

	/**
	 * 更新标识
	 */
	@Override
	public void updateProgress(long id, int status) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		ContentValues values = new ContentValues();
		// Only down_status is written, and id is matched against _id as a string.
		values.put("down_status", status);
		try {
			databaseAdapter.update("download_table", values, "_id",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, null);
		}
	}

	/**
	 * 删除状态为3的任务
	 */
	@Override
	public void clearJobs() {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// Matches down_status "3" with no down_userid filter, so such rows are removed for
			// every user.
			databaseAdapter.deleteWhere("download_table", "down_status",
					String.valueOf(3));
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, null);
		}
	}

	/**
	 * 更新
	 */
	@Override
	public void updateJob(DownloadJob downloadJob) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		// Writes seven columns; url, resid, end_pos, down_type and down_userid keep their stored
		// values. The row is located by the job's _id, so the job must carry a stored id, such as
		// one from getJob, getAllJobs or insertJob.
		ContentValues values = new ContentValues();
		values.put("save_path", downloadJob.getSavePath());
		values.put("down_status", downloadJob.getStatus());
		values.put("done_size", downloadJob.getDoneSize());
		values.put("down_time", downloadJob.getDwonTime());
		values.put("file_name", downloadJob.getFileName());
		values.put("down_net_type", downloadJob.getDownloadType());
		values.put("save_file_name", downloadJob.getSaveFileName());
		try {
			databaseAdapter.update("download_table", values, "_id",
					new String[] { String.valueOf(downloadJob.getId()) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, null);
		}
	}

	/**
	 * 删除 指定URL下载记录
	 */
	@Override
	public void deleteJob(String url) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			// Deletes by url alone, without the down_userid filter that getJob applies.
			databaseAdapter.deleteWhere("download_table", "url", url);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(databaseAdapter, null);
		}
	}
}
