/*
 * Stores, lists and removes comment notices in the tipinfo table through DatabaseAdapter. Each
 * method opens its own adapter, runs one insert, ordered query or delete, and closes the adapter
 * in a finally block, so no connection outlives a call and the methods can be called in any order.
 * Failures are logged and turned into -1, false or the list built so far.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.CommentTipDao;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.entity.CommentTip;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论信息数据库操作
 */
public final class CommentTipDaoImpl implements CommentTipDao {

	private Context context;

	/**
	 * Only the context is kept; every operation builds and opens a fresh DatabaseAdapter from it.
	 */
	public CommentTipDaoImpl(Context context) {
		this.context = context;
	}

	private static final Logger logger = LoggerFactory.getLogger();
	private String tag = CommonUtil.getCallerClassName();

	/**
	 * Both arguments may be null, so write methods pass a null cursor; the cursor is closed before
	 * the adapter that produced it.
	 */
	private static void closeResources(DatabaseAdapter databaseAdapter, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (databaseAdapter != null) {
			databaseAdapter.close();
		}
	}

	@Override
	public long insertCommentTip(CommentTip commentTip) {
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		ContentValues values = new ContentValues();
		// tip_user_id holds the receiving user, the column that getCommentTips and
		// deleteCommentTips filter on, while tip_from_userid holds the sender.
		values.put("tip_user_id", commentTip.getMyUserId());
		values.put("tip_from_userid", commentTip.getUserId());
		values.put("tip_from_name", commentTip.getUserName());
		values.put("tip_res_id", commentTip.getResId());
		values.put("tip_type", commentTip.getCommentType());
		values.put("tip_see_type", commentTip.getSeeType());
		values.put("tip_res_name", commentTip.getResName());
		values.put("tip_res_type", commentTip.getResType());
		values.put("tip_content", commentTip.getContent());
		values.put("tip_time", commentTip.getCreateTime());
		// The world columns are written only for a positive world ID, so a tip with world ID 0
		// leaves remarkFir and remarkThi at their column defaults; remarkSec is set for every tip.
		if(commentTip.getWorldID() > 0){
			values.put("remarkFir", commentTip.getWorldID());
			values.put("remarkThi", commentTip.getWorldName());
		}
		values.put("remarkSec", commentTip.getAnonymouID());
		try {
			// If insert throws, the exception is logged, the adapter is closed and -1 is returned.
			long id = da.insert("tipinfo", values);
			return id;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, null);
		}
		return -1;
	}

	@Override
	public List<CommentTip> getCommentTips(String myUserId) {
		Cursor cursor = null;
		List<CommentTip> tips = new ArrayList<CommentTip>();
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			cursor = da.queryOrdered("tipinfo",
					new String[] {"tip_user_id"},
					new String[] { myUserId}, "tip_time", true);
			// A null or empty cursor gives an empty list, never null, and the finally block still
			// closes the adapter.
			if(cursor == null) {
				return tips;
			}
			if(cursor.getCount() == 0) {
				return tips;
			}
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				CommentTip comment = new CommentTip();
				comment.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				comment.setMyUserId(cursor.getString(cursor.getColumnIndex("tip_user_id")));
				comment.setUserId(cursor.getString(cursor.getColumnIndex("tip_from_userid")));
				comment.setUserName(cursor.getString(cursor.getColumnIndex("tip_from_name")));
				comment.setResId(cursor.getString(cursor.getColumnIndex("tip_res_id")));
				comment.setCommentType(cursor.getInt(cursor.getColumnIndex("tip_type")));
				comment.setSeeType(cursor.getInt(cursor.getColumnIndex("tip_see_type")));
				comment.setResType(cursor.getInt(cursor.getColumnIndex("tip_res_type")));
				comment.setResName(cursor.getString(cursor.getColumnIndex("tip_res_name")));
				comment.setContent(cursor.getString(cursor.getColumnIndex("tip_content")));
				comment.setCreateTime(cursor.getString(cursor.getColumnIndex("tip_time")));
				comment.setWorldID(cursor.getInt(cursor.getColumnIndex("remarkFir")));
				comment.setWorldName(cursor.getString(cursor.getColumnIndex("remarkThi")));
				comment.setAnonymouID(cursor.getInt(cursor.getColumnIndex("remarkSec")));
				tips.add(comment);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, cursor);
		}
		return tips;
	}

	@Override
	public boolean updateCommentTip(CommentTip commentTip) {
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Removes the tipinfo row whose _id equals the tip's id, so the tip must come from
			// getCommentTips; the adapter's boolean is passed straight back.
			boolean isUpdate = da.deleteWhereLong(
					"tipinfo", "_id", commentTip.getId());
			return isUpdate;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, null);
		}
		return false;
	}

	@Override
	public boolean deleteCommentTips(String myUserId) {
		DatabaseAdapter da = new DatabaseAdapter(context);
		da.open();
		try {
			// Removes every tip addressed to myUserId in one call.
			boolean isUpdate = da.deleteWhere(
					"tipinfo", "tip_user_id", myUserId);
			return isUpdate;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			closeResources(da, null);
		}
		return false;
	}
}
