/*
 * Keeps one-to-one chat history in the UserMsgTable table through DatabaseAdapter. Most methods
 * key rows by the pair my_uid and him_uid, after each id passes through CommonUtil.getAccountName.
 * Each method that touches the database opens its own adapter, runs one query or write, and closes
 * cursor and adapter in finally, so no connection is held between calls. Reads turn rows into
 * ChatMessage objects. getChatMessages also looks up sender names for incoming rows and, while
 * reading outgoing rows, writes msg_recv back for some older ones through deleteChatMessage.
 * Exceptions are logged under tag and turned into 0, -1, false, null or the list built so far.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageDao implements ChatMessageStore {

	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * Class name from CommonUtil, passed as the tag with every logged exception.
	 */
	private String tag = CommonUtil.getCallerClassName();

	private Context context;
	private String userId;

	public ChatMessageDao(Context context) {
		super();
		this.context = context;
		// The application context must be a PangkerApplication, or this cast throws
		// ClassCastException during construction.
		userId = ((PangkerApplication) context.getApplicationContext()).getUserId2();
	}

	@Override
	public int countChatMessages(String myuid, String himuid) {
		Cursor mCursor = null;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		int count = 0;
		try {
			// Counts the whole conversation by fetching the same descending result that
			// getLatestChatMessage uses and taking its row count; a null cursor or an exception
			// gives 0.
			mCursor = dbAdapter.queryMessagesDesc(CommonUtil.getAccountName(myuid),
					CommonUtil.getAccountName(himuid));
			if (mCursor == null) {
				// Returning here still runs the finally block, so the adapter is closed.
				return 0;
			} else {
				count = mCursor.getCount();
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (mCursor != null)
				mCursor.close();
			dbAdapter.close();
		}
		return count;
	}

	@Override
	public long insertChatMessage(ChatMessage chatmsg) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			ContentValues newValue = new ContentValues();
			// Both ids are stored in account-name form, the same form the queries pass, so rows
			// written here are found again by getChatMessages and countChatMessages.
			newValue.put("my_uid", CommonUtil.getAccountName(chatmsg.getMyUserId()));
			newValue.put("him_uid", CommonUtil.getAccountName(chatmsg.getUserId()));
			newValue.put("direction", chatmsg.getDirection());
			newValue.put("content", chatmsg.getContent());
			newValue.put("time", chatmsg.getTime());
			newValue.put("filepath", chatmsg.getFilepath());
			newValue.put("status", chatmsg.getStatus());
			newValue.put("type", chatmsg.getMsgSendType());
			newValue.put("msg_recv", chatmsg.getMessageRevc());
			newValue.put("remarkFir", chatmsg.getFlagRead());

			// remarkThi is left out when the URL name is blank, so that column gets its default
			// value instead of an empty string.
			if (!CommonUtil.isBlank(chatmsg.getChatFileURLName())) {
				newValue.put("remarkThi", chatmsg.getChatFileURLName());
			}
			// Returns the row id from the adapter; the -1 below means an exception was thrown and
			// logged.
			long _id = dbAdapter.insert("UserMsgTable", newValue);
			return _id;
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return -1;
	}

	@Override
	public List<ChatMessage> getChatMessagePage(String myuid, String himuid, int pagesize, int pageid) {
		// Pages count from 1: pageid 3 with pagesize 20 gives offset 40 and limit 20, and pageid 1
		// gives offset 0.
		return getChatMessages(myuid, himuid, (pageid - 1) * pagesize, pagesize);
	}

	@Override
	public List<ChatMessage> getChatMessages(String myuid, String himuid, int offset, int limit) {
		List<ChatMessage> chatmsgs = new ArrayList<ChatMessage>();
		Cursor mCursor = null;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			mCursor = dbAdapter.queryMessagesPage(CommonUtil.getAccountName(myuid),
					CommonUtil.getAccountName(himuid), offset, limit);
			if (mCursor == null)
				return chatmsgs;
			// moveToFirst is false for an empty result, so a conversation with no rows returns an
			// empty list.
			if (mCursor.moveToFirst()) {

				do {
					ChatMessage chatmsg = new ChatMessage();
					chatmsg.setId(mCursor.getInt(mCursor.getColumnIndex("_id")));
					chatmsg.setMyUserId(mCursor.getString(mCursor.getColumnIndex("my_uid")));
					chatmsg.setUserId(mCursor.getString(mCursor.getColumnIndex("him_uid")));
					chatmsg.setDirection(mCursor.getString(mCursor.getColumnIndex("direction")));
					chatmsg.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
					chatmsg.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
					chatmsg.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
					chatmsg.setMsgSendType(mCursor.getInt(mCursor.getColumnIndex("type")));
					chatmsg.setFilepath(mCursor.getString(mCursor.getColumnIndex("filepath")));
					chatmsg.setMessageRevc(mCursor.getInt(mCursor.getColumnIndex("msg_recv")));
					chatmsg.setFlagRead(mCursor.getInt(mCursor.getColumnIndex("remarkFir")));
					chatmsg.setChatFileURLName(mCursor.getString(mCursor
							.getColumnIndex("remarkThi")));
					// Incoming messages take the sender's name from the last matching user row. If
					// no such row exists, the message is still added, without a sender name.
					if (chatmsg.getDirection().equals("1")) {
						// Runs one extra user lookup for each incoming row, keyed by the himuid
						// argument in account-name form.
						Cursor hisCursor = dbAdapter.queryUsersWithFriendRemark("userid",
								CommonUtil.getAccountName(himuid));
						if (hisCursor != null && hisCursor.getCount() > 0) {
							hisCursor.moveToLast();
							chatmsg.setUserName(hisCursor.getString(hisCursor.getColumnIndex("userName")));
							// getColumnIndex returns -1 when the cursor has no remarkname column,
							// so rName is set only when the friend-remark query supplies one.
							if (hisCursor.getColumnIndex("remarkname") != -1)
								chatmsg.setrName(hisCursor.getString(hisCursor.getColumnIndex("remarkname")));
						}
						if (hisCursor != null)
							hisCursor.close();
					} else {
						// Outgoing rows with msg_recv 0 qualify when the send type is none of 13,
						// 14, 11, 8 and 12, or when status is not 11; && binds tighter than ||, so
						// the type checks group together before the status test.
						if (chatmsg.getMessageRevc() == 0
								&& ((chatmsg.getMsgSendType() != 13)
								&& (chatmsg.getMsgSendType() != 14)
								&& (chatmsg.getMsgSendType() != 11)
								&& (chatmsg.getMsgSendType() != 8)
								&& (chatmsg.getMsgSendType() != 12)
								|| chatmsg.getStatus() != 11)) {
							// For a qualifying row older than 60,000 ms by its time string,
							// msg_recv becomes 2 in the returned object and is written back
							// through deleteChatMessage, which opens a second adapter while this
							// one is still open; the row stays in the list.
							if (CommonUtil.elapsedMillisSince(chatmsg.getTime()) > 60 * 1000) {
								chatmsg.setMessageRevc(2);
								deleteChatMessage(chatmsg);
							}
						}
					}

					chatmsgs.add(chatmsg);

				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			// After an exception the rows already read are still returned.
			logger.error(tag, e);
		} finally {
			if (mCursor != null)
				mCursor.close();
			dbAdapter.close();
		}
		return chatmsgs;
	}

	@Override
	public boolean deleteChatMessageById(int id) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// Targets the single row whose _id equals id; the result is the adapter's boolean.
			return db.deleteWhereLong("UserMsgTable", "_id", id);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			db.close();
		}
		return false;
	}

	@Override
	public boolean updateChatMessageStatus(int chatId, int status) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		ContentValues updatevalue = new ContentValues();
		// Writes only msg_recv; setChatMessageRead writes the status column instead, though both
		// take an int named status.
		updatevalue.put("msg_recv", status);
		try {
			return dbAdapter.update("UserMsgTable", updatevalue, "_id",
					new String[] { String.valueOf(chatId) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return false;
	}

	@Override
	public boolean setChatMessageRead(int chatId, int status) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();

		ContentValues updatevalue = new ContentValues();
		updatevalue.put("status", status);
		try {
			return dbAdapter.update("UserMsgTable", updatevalue, "_id",
					new String[] { String.valueOf(chatId) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return false;
	}

	@Override
	public boolean updateChatMessage(ChatMessage chatmsg) {
		boolean result = false;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		ContentValues updatevalue = new ContentValues();
		// Only status, msg_recv and filepath are always written, matched by chatmsg's _id; other
		// columns keep their stored values.
		updatevalue.put("status", chatmsg.getStatus());
		updatevalue.put("msg_recv", chatmsg.getMessageRevc());
		updatevalue.put("filepath", chatmsg.getFilepath());
		// A blank URL name leaves the stored remarkThi as it is rather than clearing it.
		if (!CommonUtil.isBlank(chatmsg.getChatFileURLName())) {
			updatevalue.put("remarkThi", chatmsg.getChatFileURLName());
		}
		try {
			result = dbAdapter.update("UserMsgTable", updatevalue, "_id",
					new String[] { String.valueOf(chatmsg.getId()) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return result;
	}

	@Override
	public boolean deleteChatMessages(String myuid, String himuid) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// Unlike the other methods, the ids go in as passed, not through
		// CommonUtil.getAccountName, with single quotes doubled by escapeSql; a null id becomes
		// the text null through string concatenation.
		String sql = "delete from UserMsgTable where my_uid = '" + escapeSql(myuid) + "' and him_uid = '"
				+ escapeSql(himuid) + "'";
		try {
			return db.execSqlSafe(sql);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			db.close();
		}
		return false;
	}

	// 转义单引号，防止 SQL 注入
	private static String escapeSql(String value) {
		// Example: it's becomes it''s, which SQLite reads back as one quote inside the literal;
		// null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public ChatMessage getLatestChatMessage(String myUid, String himUid) {
		Cursor mCursor = null;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		ChatMessage chatmsg = null;
		try {
			// Reuses the descending query and reads only its first row, taken here as the latest
			// message.
			mCursor = dbAdapter.queryMessagesDesc(CommonUtil.getAccountName(myUid),
					CommonUtil.getAccountName(himUid));
			if (mCursor == null)
				return chatmsg;
			// An empty conversation returns null, as do a null cursor and any exception.
			if (mCursor.getCount() == 0)
				return null;
			mCursor.moveToFirst();
			if (mCursor.isAfterLast()) {
				return chatmsg;
			}
			// Only six columns are copied; id, status, filepath and the other fields are not set
			// here.
			chatmsg = new ChatMessage();
			chatmsg.setMyUserId(mCursor.getString(mCursor.getColumnIndex("my_uid")));
			chatmsg.setUserId(mCursor.getString(mCursor.getColumnIndex("him_uid")));
			chatmsg.setDirection(mCursor.getString(mCursor.getColumnIndex("direction")));
			chatmsg.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
			chatmsg.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
			chatmsg.setMsgSendType(mCursor.getInt(mCursor.getColumnIndex("type")));
		} catch (Exception e) {
			logger.error(tag, e);
			return null;
		} finally {
			if (mCursor != null)
				mCursor.close();
			dbAdapter.close();
		}
		return chatmsg;
	}

	@Override
	public boolean deleteChatMessage(ChatMessage msg) {
		boolean result = false;
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		ContentValues newValue = new ContentValues();
		// Writes msg_recv and remarkFir for the row with msg's _id instead of removing it;
		// getChatMessages calls this with msg_recv already set to 2.
		newValue.put("msg_recv", msg.getMessageRevc());
		newValue.put("remarkFir", msg.getFlagRead());
		try {
			result = db.update("UserMsgTable", newValue, "_id",
					new String[] { String.valueOf(msg.getId()) });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			db.close();
		}
		return result;
	}
	
}
