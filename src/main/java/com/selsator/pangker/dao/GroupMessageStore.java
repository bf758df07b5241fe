/*
 * Stores and reads group chat messages in the local MeetRoomTable for the signed-in user. That
 * user's id is read from the application once in the constructor and limits the paged read and
 * both counts to that user's rows. Every public method opens its own DatabaseAdapter and closes it
 * in a finally block, so calls share no open connection and can be made in any order. Failures are
 * caught and logged, then returned as an empty list, false, 0 or -1 instead of an exception. Only
 * saveMessages groups its inserts in one transaction, and it skips messages whose message id is
 * already stored.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.GroupMessageDao;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupMessageStore implements GroupMessageDao {

	private String logTag = CommonUtil.getCallerClassName();
	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Id of the current user, fixed at construction and matched against meetroom_myuid in
	 * getMessages, countUnread and countMessages. Rows saved with another meetroom_myuid are
	 * invisible to those three methods.
	 */
	private String userId;
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public GroupMessageStore(Context context) {
		super();
		this.context = context;
		// The application context must be a PangkerApplication, or the cast throws
		// ClassCastException and no store is built.
		this.userId = ((PangkerApplication) context.getApplicationContext()).getUserId2();
	}

	/**
	 * 是否存在此消息
	 * 
	 * @param meetroomId
	 * @param db
	 * @return
	 */
	private boolean existsByMsgId(String meetroomId, DatabaseAdapter db) {
		Cursor cursor = null;
		try {
			// Matches meetroom_msgid against text; saveMessages passes the numeric message id
			// converted with String.valueOf.
			cursor = db.queryUsersByColumn("MeetRoomTable",
					"meetroom_msgid", meetroomId);
			if (cursor == null) {
				return false;
			}
			int count = cursor.getCount();
			// Only exactly one match counts as present; zero rows, two or more rows, a null cursor
			// or a query exception all give false.
			if (count == 1) {
				return true;
			}
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	@Override
	public List<GroupMessage> getMessages(String mrid, int position, int pageSize) {
		List<GroupMessage> rooms = new ArrayList<GroupMessage>();

		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		// position and pageSize are concatenated, not bound; position 20 with pageSize 10 yields
		// "limit 20,10", rows 21 to 30 in ascending talk time. A negative position shortens the page:
		// position -15 with pageSize 20 yields "limit 0,5".
		String sql = "SELECT * FROM " + "MeetRoomTable" + " WHERE "
				+ "meetroom_gid" + " = ?" 
				+ " AND " + "meetroom_myuid" 
				+ " = ?" 
				+ " ORDER BY " + "meetroom_talktime" + " ASC limit " + Math.max(position, 0) + "," + Math.min(pageSize, position + pageSize);
		try {
			// Group id and user id are bound as arguments; String.valueOf turns a null group id
			// into the text null rather than SQL NULL.
			cursor = db.database.rawQuery(sql, new String[] { String.valueOf(mrid), String.valueOf(userId) });
			if (cursor == null) {
				return rooms;
			}
			// An empty page returns the empty list. moveToFirst also positions the cursor, so the
			// do-while loop below always reads at least one row.
			if (!cursor.moveToFirst()) {
				return rooms;
			}
			do {
				// Every column is found by name through getColumnIndex. remarkFir feeds
				// setMessageRevc and remarkThi feeds setChatFileURLName, matching how saveMessage
				// writes them.
				GroupMessage room = new GroupMessage("");
				room.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				room.setGid(cursor.getString(cursor.getColumnIndex("meetroom_gid")));
				room.setUserId(cursor.getString(cursor.getColumnIndex("meetroom_uid")));
				room.setNickName(cursor.getString(cursor.getColumnIndex("meetroom_nickname")));
				room.setContent(cursor.getString(cursor.getColumnIndex("meetroom_content")));
				room.setStatus(cursor.getInt(cursor.getColumnIndex("meetroom_status")));
				room.setTalkTime(cursor.getLong(cursor.getColumnIndex("meetroom_talktime")));
				room.setMsgId(cursor.getInt(cursor.getColumnIndex("meetroom_msgid")));
				room.setMsgSendType(cursor.getInt(cursor.getColumnIndex("meetroom_msgtype")));
				room.setMyUserId(cursor.getString(cursor.getColumnIndex("meetroom_myuid")));
				room.setMessageRevc(cursor.getInt(cursor.getColumnIndex("remarkFir")));
				room.setChatFileURLName(cursor.getString(cursor.getColumnIndex("remarkThi")));
				rooms.add(room);
			} while (cursor.moveToNext());
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return rooms;
	}

	@Override
	public boolean hasMessages() {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// Passes MeetRoomTable to the adapter's deleteTable and returns its result; no rows
			// are counted here.
			return db.deleteTable("MeetRoomTable");
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		} finally {
			db.close();
		}
		return false;
	}

	@Override
	public boolean saveMessage(GroupMessage groupMessage) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			ContentValues vContentValues = new ContentValues();
			vContentValues.put("meetroom_gid", groupMessage.getGid());
			vContentValues.put("meetroom_uid", groupMessage.getUserId());
			vContentValues.put("meetroom_nickname", groupMessage.getNickName());
			vContentValues.put("meetroom_content", groupMessage.getContent());
			vContentValues.put("meetroom_talktime", groupMessage.getTalkTime());
			vContentValues.put("meetroom_msgid", groupMessage.getMsgId());
			vContentValues.put("meetroom_msgtype", groupMessage.getMsgSendType());
			vContentValues.put("meetroom_myuid", groupMessage.getMyUserId());
			vContentValues.put("meetroom_status", groupMessage.getStatus());
			vContentValues.put("remarkFir", groupMessage.getMessageRevc());
			// A blank file name is left out of the insert, so remarkThi gets whatever the table
			// defines for it instead of an empty string.
			if (!CommonUtil.isBlank(groupMessage.getChatFileURLName())) {
				vContentValues.put("remarkThi", groupMessage.getChatFileURLName());
			}
			long id = db.insert("MeetRoomTable", vContentValues);
			// A row id of zero or below is treated as a failed insert.
			if (id <= 0)
				return false;
			// On success the new _id is written back into the entity, narrowed to int. markRead,
			// updateMessage, deleteMessage and markSent need that id to address the row.
			groupMessage.setId((int) id);
			return true;
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
		return false;
	}

	@Override
	public boolean deleteMessagesByGroup(String groupId) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// Removes every row of the group, whatever its meetroom_myuid, and returns the
			// adapter's result.
			return db.deleteWhere("MeetRoomTable",
					"meetroom_gid", groupId);
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		} finally {
			db.close();
		}
		return false;
	}

	/**
	 * 插入多条群聊消息的方法
	 * @param groupMessages
	 * @return
	 */
	@Override
	public boolean saveMessages(List<GroupMessage> groupMessages) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// 循环插入数据
		try {
			// A null list throws here, before the transaction begins, so the catch finds no open
			// transaction and returns false.
			Iterator<GroupMessage> iterator = groupMessages.iterator();
			db.database.beginTransaction();
			while (iterator.hasNext()) {
				GroupMessage groupMessage = iterator.next();
				// 此处增加一条判断条件，判断是否存在这条数据如果存在就不插入
				if (existsByMsgId(String.valueOf(groupMessage.getMsgId()), db)) {
					// Skipped messages do not count as failures; the method can still return true.
					continue;
				}
				ContentValues vContentValues = new ContentValues();
				vContentValues.put("meetroom_gid", groupMessage.getGid());
				vContentValues.put("meetroom_uid", groupMessage.getUserId());
				vContentValues.put("meetroom_nickname", groupMessage.getNickName());
				vContentValues.put("meetroom_content", groupMessage.getContent());
				vContentValues.put("meetroom_talktime", groupMessage.getTalkTime());
				vContentValues.put("meetroom_msgid", groupMessage.getMsgId());
				vContentValues.put("meetroom_msgtype", groupMessage.getMsgSendType());
				vContentValues.put("meetroom_myuid", groupMessage.getMyUserId());
				vContentValues.put("meetroom_status", groupMessage.getStatus());
				vContentValues.put("remarkFir", groupMessage.getMessageRevc());
				if (!CommonUtil.isBlank(groupMessage.getChatFileURLName())) {
					vContentValues.put("remarkThi", groupMessage.getChatFileURLName());
				}
				// The insert result is not checked, so only an exception makes the method return
				// false.
				db.insert("MeetRoomTable", vContentValues);
			}
			// endTransaction is reached on success; if an exception is thrown the transaction
			// is ended in the catch block and the method returns false.
			db.database.setTransactionSuccessful();
			db.database.endTransaction();
		} catch (Exception e) {
			logger.error(logTag, e);
			if (db.database.inTransaction()) {
				db.database.endTransaction();
			}
			return false;
		} finally {
			db.close();
		}
		return true;
	}

	@Override
	public int countUnread(String mrid) {
		// Counts every row of the group stored for the current user, whatever its meetroom_status.
		// SELECT * is used only to get a cursor whose getCount is the answer.
		String sql = "SELECT * FROM " + "MeetRoomTable" + " WHERE "
				+ "meetroom_gid" + " = ?" 
				 + " AND "
				+ "meetroom_myuid" +" = ?" 
				;
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;

		try {
			cursor = db.database.rawQuery(sql, new String[] { String.valueOf(mrid), String.valueOf(userId) });
			if (cursor == null) {
				return 0;
			}
			return cursor.getCount();
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return 0;
	}

	 
	@Override
	public boolean markRead(GroupMessage msg) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// Only status, content, talk time, remarkFir and a non-blank remarkThi are written, so
		// group, sender and message id keep their stored values. The row is chosen by msg.getId(),
		// which must hold the _id set by saveMessage or read by getMessages.
		ContentValues values = new ContentValues();
		values.put("meetroom_status", msg.getStatus());
		values.put("meetroom_content", msg.getContent());
		values.put("meetroom_talktime", msg.getTalkTime());
		values.put("remarkFir", msg.getMessageRevc());
		if (!CommonUtil.isBlank(msg.getChatFileURLName())) {
			values.put("remarkThi", msg.getChatFileURLName());
		}
		try {
			return db.update("MeetRoomTable", values,
					"_id",
					new String[] { String.valueOf(msg.getId()) });
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
		return false;
	}

	@Override
	public int countMessages(String mrid) {
		// Selects the largest meetroom_msgid for the group and current user rather than a row
		// count.
		String sql = "SELECT MAX(" + "meetroom_msgid" + ") FROM "
				+ "MeetRoomTable" + " WHERE "
			+ "meetroom_gid" + " = ?" 
				 + " AND " 
				 + "meetroom_myuid" + " = ?" 
				 ;
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;

		try {
			cursor = db.database.rawQuery(sql, new String[] { String.valueOf(mrid), String.valueOf(userId) });
			if (cursor == null) {
				return -1;
			}
			// An aggregate always yields one row, so moveToNext succeeds even when nothing
			// matches, and the value read is then SQL NULL. -1 comes from a null cursor, a missing
			// row or an exception.
			if (cursor.moveToNext()) {
				return cursor.getInt(0);
			}
			return -1;
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return -1;
	}

	@Override
	public boolean updateMessage(GroupMessage msg) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// Rewrites every stored column except _id from the entity. A blank file name is left
			// out, so the update keeps the existing remarkThi instead of clearing it.
			ContentValues values = new ContentValues();
			values.put("meetroom_gid", msg.getGid());
			values.put("meetroom_uid", msg.getUserId());
			values.put("meetroom_nickname", msg.getNickName());
			values.put("meetroom_content", msg.getContent());
			values.put("meetroom_talktime", msg.getTalkTime());
			values.put("meetroom_msgid", msg.getMsgId());
			values.put("meetroom_msgtype", msg.getMsgSendType());
			values.put("meetroom_myuid", msg.getMyUserId());
			values.put("meetroom_status", msg.getStatus());
			values.put("remarkFir", msg.getMessageRevc());
			if (!CommonUtil.isBlank(msg.getChatFileURLName())) {
				values.put("remarkThi", msg.getChatFileURLName());
			}
			return db.update("MeetRoomTable", values,
					"_id",
					new String[] { String.valueOf(msg.getId()) });
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		} finally {
			db.close();
		}
		return false;
	}

	@Override
	public boolean deleteMessage(GroupMessage msg) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// Does not remove the row; it only rewrites remarkFir on the row with this _id, so the
		// entity must already hold the value to store.
		ContentValues values = new ContentValues();
		values.put("remarkFir", msg.getMessageRevc());
		try {
			return db.update("MeetRoomTable", values,
					"_id",
					new String[] { String.valueOf(msg.getId()) });
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
		return false;
	}

	@Override
	public boolean markSent(GroupMessage msg) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		ContentValues values = new ContentValues();
		// Stores the entity's current msgId on the row addressed by _id and leaves the other
		// columns untouched.
		values.put("meetroom_msgid", msg.getMsgId());
		try {
			return db.update("MeetRoomTable", values,
					"_id",
					new String[] { String.valueOf(msg.getId()) });
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			db.close();
		}
		return false;
	}

}
