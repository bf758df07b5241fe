/*
 * Keeps summary rows of messages in the MsgInfos table and reads them back as MsgInfo entities, or
 * as the UserItem contacts behind them. insertMessage is the main write path: it asks findExisting
 * for a matching row, then either inserts a new one or updates the match in place, adding the
 * incoming unread count to the stored one. The other methods reset unread counts, rewrite theme or
 * content, total unread counts or delete rows. Each method opens its own DatabaseAdapter and
 * closes it when done. Errors are logged or swallowed and reported as false, 0, -1 or an empty
 * list.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.MessageDao;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class MsgInfoStore implements MessageDao {

	private String logTag = CommonUtil.getCallerClassName();
	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Types that findExisting looks up without the sender id. After construction the array holds
	 * 0, 3, 0, 0, 4, so its untouched zero slots make type 0 a member along with 3 and 4.
	 */
	private int[] typeCodes = new int[5];
	private Context context;

	public MsgInfoStore(Context context) {
		super();
		typeCodes[1] = 3;
		typeCodes[4] = 4;
		this.context = context;
	}

	@Override
	public List<UserItem> getContacts(String userId){
		// Left-joins each of the user's type 1 rows to UsersTable by sender id, newest msg_time
		// first, and returns only UsersTable columns. A sender with no UsersTable row yields a row
		// of null columns.
		String sql = "Select " 
			         + "UsersTable"
			         +".*" 
			         + "  From MsgInfos Left Join " 
					 + "UsersTable" 
					 + " On " 
					 + "UsersTable" 
					 +".userid = MsgInfos.msg_fromid " 
					 + "Where MsgInfos.msg_userid = ?"
					 + " And MsgInfos.msg_type = 1 Order By MsgInfos.msg_time Desc";
		UserItem User;
		List<UserItem> users = new ArrayList<UserItem>();
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		try {
			cursor = db.database.rawQuery(sql, new String[] { String.valueOf(userId) });
			// A null or empty cursor returns the empty list.
			if (cursor == null || cursor.getCount() <= 0)
				return users;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				User = new UserItem();
				User.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				User.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
				User.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
				User.setRealName(cursor.getString(cursor.getColumnIndex("realName")));
				User.setIconType(cursor.getInt(cursor.getColumnIndex("portraittpye")));
				// remarkname is read only when the result has that column; otherwise rName stays
				// unset.
				if (cursor.getColumnIndex("remarkname") != -1)
					User.setrName(cursor.getString(cursor.getColumnIndex("remarkname")));
				User.setSign(cursor.getString(cursor.getColumnIndex("signature")));
				users.add(User);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return users;
	}

	@Override
	public void saveMessage(MsgInfo msgInfo) {
		// Does not insert anything: it rewrites theme and content on the type 2 rows from this
		// sender, and nothing changes when there are none.
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// 参数绑定，避免内容破坏 SQL 语句
		String sql = "Update MsgInfos Set msg_theme=?, msg_content=? "
				+ "Where msg_fromid = ? And msg_type = 2";
		try {
			db.execSqlWithArgs(sql, new String[] { String.valueOf(msgInfo.getTheme()),
					String.valueOf(msgInfo.getContent()), String.valueOf(msgInfo.getFromId()) });
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
	}

	/**
	 * Maps the row under the cursor to a MsgInfo without moving the cursor, so callers must
	 * position it first; every column is found by name.
	 */
	private static MsgInfo readMsgInfo(Cursor cursor) {
		MsgInfo msg = new MsgInfo();
		msg.setMsgId(cursor.getLong(cursor
				.getColumnIndex("msg_id")));
		msg.setUserId(cursor.getString(cursor
				.getColumnIndex("msg_userid")));
		msg.setFromId(cursor.getString(cursor
				.getColumnIndex("msg_fromid")));
		msg.setTheme(cursor.getString(cursor
				.getColumnIndex("msg_theme")));
		msg.setContent(cursor.getString(cursor
				.getColumnIndex("msg_content")));
		msg.setType(cursor.getInt(cursor
				.getColumnIndex("msg_type")));
		msg.setResType(cursor.getInt(cursor
				.getColumnIndex("msg_res_type")));
		msg.setUncount(cursor.getInt(cursor
				.getColumnIndex("msg_uncount")));
		msg.setTime(cursor.getString(cursor
				.getColumnIndex("msg_time")));
		return msg;
	}

	@Override
	public boolean deleteMessage(MsgInfo msg) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// Deletes by msg_id and reports true only when at least one row was removed.
			return db.database.delete("MsgInfos", "msg_id=?",
					new String[] { String.valueOf(msg.getMsgId()) }) > 0;
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
		return false;
	}

	@Override
	public boolean deleteConversation(String fromId, String content) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// 参数绑定，避免内容破坏 SQL 语句
		String sql = "update MsgInfos set msg_theme=?"
		+ " where msg_fromid = ? and msg_type = 1";
		// Sets msg_theme to the given content on every type 1 row from this sender; the rows are
		// kept, and execSqlWithArgs decides the result.
		try {
			return db.execSqlWithArgs(sql, new String[] { String.valueOf(content), String.valueOf(fromId) });
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
		return false;
	}
	
	
	/**
	 * Returns the stored row matching the incoming message, or null when nothing matches or the
	 * cursor is null. If the query throws, bool stays true and the blank MsgInfo created at the
	 * start is returned instead of null.
	 */
	private MsgInfo findExisting(DatabaseAdapter db,MsgInfo msgInfo){
		Cursor cursor = null;
		boolean bool = true;
		int i; int j; int[] codes; MsgInfo msg = new MsgInfo();
	    try{
	    	int type = msgInfo.getType();
			codes = typeCodes;
			i = 0;
			// 类型在 typeCodes 中时只按用户和类型查找，否则还要按发送者查找
			for (j = 0; j < codes.length; j++) {
				// Example: type 3 matches slot 1 and type 0 matches slot 0, so both search by user
				// and type only. Type 1 matches no slot, so msg_fromid is added to the search.
				if (codes[j] == type) {
					i = 1;
					break;
				}
			}
			if (i != 0) {
				cursor = db.queryUsersByColumns("MsgInfos", new String[]{"msg_userid", "msg_type"}, new String[]{msgInfo.getUserId(), String.valueOf(msgInfo.getType())});
			}
			else{
				cursor = db.queryUsersByColumns("MsgInfos", new String[]{"msg_userid", "msg_type","msg_fromid"}, new String[]{msgInfo.getUserId(), String.valueOf(msgInfo.getType()),msgInfo.getFromId()});
			}
	        
	      if (cursor == null)
	        return  null;
	       if (cursor.getCount() > 0){
	    	  // With several matches, only the first row the query returns is used.
	    	  cursor.moveToFirst();
	    	  msg = readMsgInfo(cursor);
	       }
	        else
	        	bool =false;
	    }catch(Exception e){
	    }
	    finally{
	      if (cursor != null)
	        cursor.close();
	    }
	    
	    if(bool)
	    	return msg;
	    else
	    	return null;
	}
	
	/**
	 * Synchronized so that two threads using the same store instance cannot both miss in
	 * findExisting and each insert a row for the same key.
	 */
	@Override
	public synchronized long insertMessage(MsgInfo msgInfo) {

		msgInfo.toString();
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		MsgInfo msg = null;
		msg = findExisting(db,msgInfo);
		
		// No match: insert a full row and return the new row id, or -1 if the insert throws.
		if (msg == null) {
			ContentValues values = new ContentValues();
			values.put("msg_userid", msgInfo.getUserId());
			values.put("msg_fromid", msgInfo.getFromId());
			values.put("msg_theme", msgInfo.getTheme());
			values.put("msg_content", msgInfo.getContent());
			values.put("msg_type", msgInfo.getType());
			values.put("msg_time", msgInfo.getTime());
			values.put("msg_res_type", msgInfo.getResType());
			values.put("msg_uncount", msgInfo.getUncount());
			try {
				return db.insert("MsgInfos", values);
			} catch (Exception e) {
				logger.error(logTag, e);
			} finally {
				db.close();
			}
		} else {
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("update ");
			sqlBuffer.append("MsgInfos").append(" set ");
			sqlBuffer.append("msg_fromid").append("=?,");
			sqlBuffer.append("msg_theme").append("=?,");
			sqlBuffer.append("msg_content").append("=?,");
			sqlBuffer.append("msg_res_type").append("=?,");
			sqlBuffer.append("msg_time").append("=?,");
			// The unread count is added inside the SQL rather than bound, so a stored 2 plus an
			// incoming 3 gives 5. msg_id is appended as a number, while sender, theme, content,
			// resource type and time are bound in that order.
			sqlBuffer.append("msg_uncount").append("=")
					.append("msg_uncount"+" + "+msgInfo.getUncount());
			sqlBuffer.append(" where ").append("msg_id");
			sqlBuffer.append("=").append(msg.getMsgId());
			
			try {
				if(db.execSqlWithArgs(sqlBuffer
						.toString(),
						new String[] { msgInfo.getFromId(),
								msgInfo.getTheme(), msgInfo.getContent(),
								String.valueOf(msgInfo.getResType()),
								msgInfo.getTime() })){
					// Returns the id of the updated row; a false result or an exception falls
					// through to -1.
					return msg.getMsgId();
				}
			} catch (Exception e) {
	
			} finally {
				db.close();
			}
		}

		return -1L;
	}

	@Override
	public boolean hasMessages(String userId) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// Deletes every MsgInfos row of the user and returns the adapter's result; nothing is
			// counted first.
			return db.deleteWhere("MsgInfos",
					"msg_userid",userId);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		} finally {
			db.close();
		}
		return false;
	}

	@Override
	public int countMessages(String userId){
		
		// Sums msg_uncount across all of the user's rows; a null cursor or any read error gives 0.
		String sql = "Select Sum("
					+"msg_uncount"+
					") From "
					+"MsgInfos"+
					" Where "
					+"msg_userid" + " = ?";
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		try {
		    cursor = db.database.rawQuery(sql, new String[] { String.valueOf(userId) });
		    // SUM always yields one row, so moveToFirst has a row even when the user has none; its
		    // value is then SQL NULL.
		    cursor.moveToFirst();
		      return cursor.getInt(0);
		}
		catch (Exception e) {
	      return 0;
		} finally {
			db.close();
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public boolean markAllRead(String userId, int type) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// type is an int, so appending it directly puts only digits into the statement; only the
		// user id is bound.
		String sql = "update MsgInfos set msg_uncount=0 where msg_userid = ?"
				+ " and msg_type = " + type;
		try {
			return db.execSqlWithArgs(sql, new String[] { String.valueOf(userId) });
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
		return false;
	}
	
	@Override
	public boolean setMessageState(String fromId, int type){
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// Same reset as markAllRead but keyed by sender instead of owner, so it covers that
		// sender's rows for every owning user.
		String sql = "update MsgInfos set msg_uncount=0 where msg_fromid = ?"
						+ " and msg_type = " + type;
				try {
					return db.execSqlWithArgs(sql, new String[] { String.valueOf(fromId) });
				} catch (Exception e) {
					logger.error(logTag, e);
				} finally {
					db.close();
				}
				return false;
	} 

	@Override
	public boolean updateMessage(MsgInfo msg) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// For type 0, the user's noticeinfo rows of type 0 are deleted first. In every case
			// the MsgInfos row with this msg_id is then deleted and that result is returned.
			if (msg.getType() == 0) {
				db.deleteWhereAll("noticeinfo",
						new String[] { "user_id",
								"msg_type" },
						new String[] {
								msg.getUserId(),
								String.valueOf(msg.getType()) });
			} else {
				msg.getType();
			}
			return db.deleteWhereLong("MsgInfos",
					"msg_id", msg.getMsgId());
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
		return false;
	}
	
	/**
	 * 获取指定用户的消息列表，按消息时间排序
	 * @param userId
	 * @return
	 */
	@Override
	public List<MsgInfo> getConversation(String userId) {
		List<MsgInfo> msgList = new ArrayList<MsgInfo>();
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		try {
			// The user's rows come back ordered by msg_time, in the direction chosen by
			// queryOrdered's final flag.
			cursor = db.queryOrdered("MsgInfos",
					new String[] { "msg_userid" }, new String[] {userId}, "msg_time", true);
			if (cursor == null) {
				return msgList;
			}
			if(cursor.getCount() == 0)
				return msgList;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				msgList.add(readMsgInfo(cursor));
				cursor.moveToNext();
			}
		} catch (Exception exception) {
			logger.error(logTag, exception);
		} finally {
			// The adapter is closed before the cursor, and the entries read so far are returned
			// even after an exception.
			db.close();
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return msgList;
	}

}
