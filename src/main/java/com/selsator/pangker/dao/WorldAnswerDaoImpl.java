/*
 * Keeps the current user's answers to world questions in the worlds_question table, with rows
 * identified by the user id from getUserId2 and the question id. saveAnswerInfo first calls
 * hasAnswer to decide between updating the stored answer and inserting a new row, getAnswerInfo
 * reads one answer back, and deleteAnswerInfo removes the row. Each method opens and closes its
 * own DatabaseAdapter. Exceptions are logged and swallowed, so callers see null, false or no
 * effect instead of an error.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.AnswerInfoStore;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.entity.AnswerInfo;
import com.selsator.pangker.util.CommonUtil;

public final class WorldAnswerDaoImpl implements AnswerInfoStore {
	private static Logger logger = LoggerFactory.getLogger();
	private String tag = CommonUtil.getCallerClassName();
	private Context context;
	private PangkerApplication application;

	public WorldAnswerDaoImpl(Context context) {
		this.context = context;
		application = (PangkerApplication) context.getApplicationContext();
	}

	/**
	 * 检查该问题是否已回答;
	 */
	private boolean hasAnswer(AnswerInfo answerInfo) {
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		Cursor cursor = null;
		try {
			cursor = adapter.queryUsersByColumns("worlds_question", new String[] { "pangkeruid", "question_id" },
					new String[] { application.getUserId2(), String.valueOf(answerInfo.getId()) });
			// Any count above zero counts as answered, so duplicate rows still give true.
			if (cursor != null && cursor.getCount() > 0)
				return true;
			return false;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null)
				cursor.close();
			adapter.close();
		}
		// Reached only when the query threw, so a failed lookup is treated as not answered and
		// sends saveAnswerInfo down the insert path.
		return false;
	}

	@Override
	public final AnswerInfo getAnswerInfo(long quesionId) {
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		Cursor cursor = null;
		try {
			cursor = adapter.queryUsersByColumns("worlds_question", new String[] { "pangkeruid", "question_id" },
					new String[] { application.getUserId2(), String.valueOf(quesionId) });
			if (cursor == null)
				return null;
			// Only exactly one matching row yields a result, and that AnswerInfo carries just the
			// answer text; zero or several rows fall through to null.
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				AnswerInfo info = new AnswerInfo();
				info.setAnswer(cursor.getString(cursor.getColumnIndex("question_answer")));
				return info;
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (cursor != null)
				cursor.close();
			adapter.close();
		}
		return null;
	}

	@Override
	public final void saveAnswerInfo(AnswerInfo answerInfo) {
		if (hasAnswer(answerInfo)) {
			DatabaseAdapter adapter = new DatabaseAdapter(context);
			adapter.open();
			try {
				ContentValues cv = new ContentValues();
				cv.put("question_answer", answerInfo.getAnswer());
				adapter.update("worlds_question", cv, "question_id", new String[] { answerInfo.getId().toString() });
			} catch (Exception e) {
				logger.error(tag, e);
			} finally {
				adapter.close();
			}
		} else {
			DatabaseAdapter adapter = new DatabaseAdapter(context);
			adapter.open();
			try {
				ContentValues cv = new ContentValues();
				cv.put("pangkeruid", application.getUserId2());
				// Both ids go through toString and Integer.parseInt, so a null id or a value
				// outside the int range throws; the error is logged below and no row is inserted.
				cv.put("world_id", Integer.parseInt(answerInfo.getWorldId().toString()));
				cv.put("question_id", Integer.parseInt(answerInfo.getId().toString()));
				cv.put("question_answer", answerInfo.getAnswer());
				adapter.insert("worlds_question", cv);
			} catch (Exception e) {
				logger.error(tag, e);
			} finally {
				adapter.close();
			}
		}
	}

	@Override
	public final void deleteAnswerInfo(long questionId) {
		DatabaseAdapter adapter = new DatabaseAdapter(context);
		adapter.open();
		try {
			// The passed id is matched against the question_id column together with the user id.
			adapter.deleteWhereAll("worlds_question", new String[] { "pangkeruid", "question_id" },
					new String[] { application.getUserId2(), String.valueOf(questionId) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			adapter.close();
		}
	}

}
