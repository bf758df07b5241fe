/*
 * Keeps user profile rows in the local "UsersTable" and reads them back as UserInfo or UserItem
 * objects. Ids are normalised with CommonUtil.getAccountName before insert and lookup. Save
 * methods follow an upsert pattern: existsUser decides between update and insert. Every method
 * opens and closes its own DatabaseAdapter, except saveUserWithFlag, which works on an adapter the
 * caller has opened and still owns. Exceptions are logged and turned into false, null or 0.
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
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.sql.Timestamp;

public final class UserDaoImpl implements UserInfoDao {

	private static final Logger logger = LoggerFactory.getLogger();

	/**
	 * Captured once per instance when the object is built and used as the log tag.
	 */
	private String tag = CommonUtil.getCallerClassName();

	private Context context = null;

	public UserDaoImpl(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns true when an existing row's update reports success or an insert returns a row id
	 * above 0. It returns false on an exception.
	 */
	@Override
	public final boolean saveUserInfo(UserInfo userInfo) {
		DatabaseAdapter oDatabaseAdapter = new DatabaseAdapter(context);
		boolean bool = false;
		try {
			oDatabaseAdapter.open();
			ContentValues values = new ContentValues();
			// nickName is filled from the user name, not from a separate nickname value.
			values.put("userid", CommonUtil.getAccountName(userInfo.getUserId()));
			values.put("userName", userInfo.getUserName());
			values.put("nickName",  userInfo.getUserName());
			values.put("realName",  userInfo.getRealName());
			values.put("portraittpye",  userInfo.getIconType());
			values.put("sex",  userInfo.getSex());
			values.put("email",  userInfo.getEmail());
			values.put("birthday",  userInfo.getBirthday());
			values.put("signature",  userInfo.getSign());
			values.put("identity",  userInfo.getIdentity());
			// A blank work value is stored as an empty string rather than null.
			values.put("work",  CommonUtil.isBlank(userInfo.getWork())?"":userInfo.getWork());
			// Stores the current time as the text form of java.sql.Timestamp, for example
			// "2000-01-02 03:04:05.678".
			values.put("updatetime","" +  new Timestamp(System.currentTimeMillis()));
			values.put("callphone",userInfo.getCallphone());
			values.put("portraittpye",userInfo.getIconType());
			if (oDatabaseAdapter.existsUser(CommonUtil.getAccountName(userInfo.getUserId()))) {
				bool = oDatabaseAdapter.update("UsersTable", values, "userid", new String[] { userInfo.getUserId() });
				if (bool) {
					bool = true;
				}
			} else {
				if (oDatabaseAdapter.insert("UsersTable", values) > 0) {
					bool = true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			oDatabaseAdapter.close();
		}
		return bool;

	}

	/**
	 * Returns null when no row matches, when the cursor is null, or on any exception. This method
	 * is not part of the interface overrides.
	 */
	public final UserInfo queryUserInfo(String userId) {
		UserInfo user = null;
		DatabaseAdapter oDatabaseAdapter = new DatabaseAdapter(context);
		oDatabaseAdapter.open();
		Cursor mCursor = null;
		try {
			mCursor = oDatabaseAdapter.findUser("userid", CommonUtil.getAccountName(userId));
			if (mCursor == null) {
				return user;
			}
			if (mCursor.getCount() == 0) {
				return user;
			}
			mCursor.moveToFirst();
			// Each row builds a fresh UserInfo, so with several matching rows the last one read is
			// returned. Only identity, names, signature, email and phone are filled in.
			while (!mCursor.isAfterLast()) {
				user = new UserInfo();
				user.setUserId(mCursor.getString(mCursor.getColumnIndex("userid")));
				user.setUserName(mCursor.getString(mCursor.getColumnIndex("userName")));
				user.setNickName(mCursor.getString(mCursor.getColumnIndex("nickName")));
				user.setRealName(mCursor.getString(mCursor.getColumnIndex("realName")));
				user.setSign(mCursor.getString(mCursor.getColumnIndex("signature")));
				user.setEmail(mCursor.getString(mCursor.getColumnIndex("email")));
				user.setCallphone(mCursor.getString(mCursor.getColumnIndex("callphone")));
				mCursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(tag, "error", e);
			user = null;
		} finally {
			oDatabaseAdapter.close();
			if (mCursor != null)
				mCursor.close();
		}
		return user;
	}

	/**
	 * Uses a query that can include a friend remark name. It returns null when nothing matches or
	 * on an exception.
	 */
	@Override
	public final UserItem getUser(String userId) {
		UserItem user = null;
		DatabaseAdapter oDatabaseAdapter = new DatabaseAdapter(context);
		oDatabaseAdapter.open();
		Cursor mCursor = null;
		try {
			mCursor = oDatabaseAdapter.queryUsersWithFriendRemark("userid", CommonUtil.getAccountName(userId));
			if (mCursor == null) {
				return user;
			}
			if (mCursor.getCount() == 0) {
				return user;
			}
			// Starting at the last row means the loop body runs exactly once, so only the last
			// matching row is read.
			mCursor.moveToLast();
			while (!mCursor.isAfterLast()) {
				user = new UserItem();
				user.setUserId(mCursor.getString(mCursor.getColumnIndex("userid")));
				user.setUserName(mCursor.getString(mCursor.getColumnIndex("userName")));
				user.setNickName(mCursor.getString(mCursor.getColumnIndex("nickName")));
				user.setRealName(mCursor.getString(mCursor.getColumnIndex("realName")));
				user.setIconType(mCursor.getInt(mCursor.getColumnIndex("portraittpye")));
				// remarkname is read only if the cursor has that column, since getColumnIndex
				// returns -1 for a missing column.
				if (mCursor.getColumnIndex("remarkname") != -1) {
					String remarkname = mCursor.getString(mCursor.getColumnIndex("remarkname"));
					user.setrName(remarkname);
				}
				user.setSign(mCursor.getString(mCursor.getColumnIndex("signature")));
				mCursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(tag, "error", e);
			user = null;
		} finally {
			if (mCursor != null)
				mCursor.close();
			oDatabaseAdapter.close();
		}
		return user;
	}

	/**
	 * Unlike saveUserInfo, this never inserts, and it does not write work or updatetime. The
	 * result is the adapter's update result, or false on an exception.
	 */
	@Override
	public final boolean updateUserInfo(UserInfo userInfo) {

		DatabaseAdapter oDatabaseAdapter = new DatabaseAdapter(context);
		boolean flag = false;
		try {
			oDatabaseAdapter.open();
			ContentValues values = new ContentValues();
			values.put("userid", CommonUtil.getAccountName(userInfo.getUserId()));
			values.put("userName", userInfo.getUserName());
			values.put("nickName",userInfo.getUserName());
			values.put("realName",userInfo.getRealName());
			values.put("portraittpye",userInfo.getIconType());
			values.put("sex", userInfo.getSex());
			values.put("email", userInfo.getEmail());
			values.put("birthday", userInfo.getBirthday());
			values.put("signature", userInfo.getSign());
			values.put("identity", userInfo.getIdentity());
			values.put("callphone", userInfo.getCallphone());
			flag = oDatabaseAdapter.update("UsersTable", values, "userid", new String[] { userInfo.getUserId() });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			oDatabaseAdapter.close();
		}
		return flag;
	}

	/**
	 * Writes only the signature column for the given user id and returns the update result.
	 */
	@Override
	public final boolean deleteUserInfo(UserInfo userInfo) {
		DatabaseAdapter oDatabaseAdapter = new DatabaseAdapter(context);
		boolean flag = false;
		try {
			oDatabaseAdapter.open();
			ContentValues values = new ContentValues();
			// String.valueOf turns a null signature into the text "null".
			values.put("signature", String.valueOf(userInfo.getSign()));
			flag = oDatabaseAdapter.update("UsersTable", values, "userid", new String[] { userInfo.getUserId() });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			oDatabaseAdapter.close();
		}
		return flag;
	}

	/**
	 * Writes signature and user name. A null value for either is stored as the text "null".
	 */
	@Override
	public final boolean updateUser(UserItem user) {
		boolean flag = false;
		DatabaseAdapter oDatabaseAdapter = new DatabaseAdapter(context);
		try {
			oDatabaseAdapter.open();
			ContentValues values = new ContentValues();
			values.put("signature", String.valueOf(user.getSign()));
			values.put("userName", String.valueOf(user.getUserName()));
			flag = oDatabaseAdapter.update("UsersTable", values, "userid", new String[] { user.getUserId() });
			// The application's updateFriend is called only after the row update reports success,
			// so a failed write leaves it unchanged.
			if (flag) {
				final PangkerApplication app = (PangkerApplication) context.getApplicationContext();
				app.updateFriend(user);
			}
		} catch (Exception e) {
			logger.error(tag, e);
			flag = false;
		} finally {
			oDatabaseAdapter.close();
		}
		return flag;
	}

	/**
	 * Returns the portraittpye value of the last matching row, or 0 when there is no row, the
	 * cursor is null, or an exception is thrown.
	 */
	@Override
	public final int getUserState(String useId) {
		int type = 0;
		Cursor cursor = null;
		DatabaseAdapter oDatabaseAdapter = new DatabaseAdapter(context);
		oDatabaseAdapter.open();
		try {
			cursor = oDatabaseAdapter.queryPortraitType(CommonUtil.getAccountName(useId));
			if (cursor == null) {
				return type;
			}
			if (cursor.getCount() == 0) {
				return type;
			}
			// Starting at the last row means only that row's value is read before the loop ends.
			cursor.moveToLast();
			while (!cursor.isAfterLast()) {
				type = cursor.getInt(cursor.getColumnIndex("portraittpye"));
				cursor.moveToNext();
			}

		} catch (Exception e) {
			Log.e(tag, "error", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			oDatabaseAdapter.close();
		}
		return type;
	}

	/**
	 * Does not open or close the adapter. The caller must pass an adapter that is already open and
	 * must close it afterwards, which lets many users be saved on one connection.
	 */
	@Override
	public final boolean saveUserWithFlag(UserItem userItem, DatabaseAdapter oDatabaseAdapter) {
		boolean bool = false;
		try {
			ContentValues values = new ContentValues();
			values.put("userid", CommonUtil.getAccountName(userItem.getUserId()));
			// Null name, real name and signature are left out of the values, so an update keeps
			// the stored columns unchanged. portraittpye and updatetime are always written.
			if (userItem.getUserName() != null) {
				values.put("userName", userItem.getUserName());
				values.put("nickName", userItem.getUserName());
			}
			if (userItem.getRealName() != null) {
				values.put("realName", userItem.getRealName());
			}
			values.put("portraittpye", userItem.getIconType());
			if (userItem.getSign() != null) {
				values.put("signature", userItem.getSign());
			}
			values.put("updatetime", "" + new Timestamp(System.currentTimeMillis()));
			// Update on an existing row, insert otherwise. An insert counts as success only when
			// the returned id is above 0.
			if (oDatabaseAdapter.existsUser(CommonUtil.getAccountName(userItem.getUserId()))) {
				bool = oDatabaseAdapter.update("UsersTable", values, "userid", new String[] { userItem.getUserId() });
			} else {
				if (oDatabaseAdapter.insert("UsersTable", values) > 0) {
					bool = true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		}
		return bool;
	}

	/**
	 * Unlike saveUserWithFlag, every column is written even when null, and the method manages its
	 * own adapter.
	 */
	@Override
	public final boolean saveUser(UserItem userItem) {
		boolean bool = false;
		DatabaseAdapter oDatabaseAdapter = new DatabaseAdapter(context);
		try {
			oDatabaseAdapter.open();
			ContentValues values = new ContentValues();
			values.put("userid", CommonUtil.getAccountName(userItem.getUserId()));
			values.put("userName", userItem.getUserName());
			values.put("nickName", userItem.getUserName());
			values.put("realName", userItem.getRealName());
			values.put("portraittpye", userItem.getIconType());
			values.put("signature", userItem.getSign());
			values.put("updatetime", "" + new Timestamp(System.currentTimeMillis()));
			if (oDatabaseAdapter.existsUser(CommonUtil.getAccountName(userItem.getUserId()))) {
				bool = oDatabaseAdapter.update("UsersTable", values, "userid", new String[] { userItem.getUserId() });
			} else {
				if (oDatabaseAdapter.insert("UsersTable", values) > 0) {
					bool = true;
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			oDatabaseAdapter.close();
		}
		return bool;
	}

}
