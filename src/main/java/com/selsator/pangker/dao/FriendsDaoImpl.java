/*
 * Stores the current user's contacts in the Friends and ContactsGroups tables of the local
 * database and keeps the application's in-memory groups in step with them. Single-change methods
 * open and close their own DatabaseAdapter. addUserWithFlag and loadUsers instead work on an
 * adapter the caller opened, which lets syncGroups do a full refresh on one connection: it deletes
 * the user's rows, inserts groups and members from a server list, then reads the groups back and
 * hands them to the application. The syncing flag lets cancelSync stop a running sync at its next
 * row.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.data.UserListDao;
import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO实现
 * 
 * 
 */
public final class FriendsDaoImpl implements UserListDao {
	private String TAG = "FriendsDaoImpl";

	private Context context;
 
	/**
	 * Set when syncGroups starts and cleared when it finishes or by cancelSync. The sync loops
	 * return false as soon as they see it cleared.
	 */
	private boolean syncing = false;

	/**
	 * Saves each member's profile during syncGroups, on the same open adapter.
	 */
	private UserInfoDao groupMemberDao;

	public FriendsDaoImpl(Context context) {
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
		groupMemberDao = new UserDaoImpl(context);
	}

	private PangkerApplication app;

	private static final Logger LOG = LoggerFactory.getLogger();

	/**
	 * 更新用户
	 * 
	 * @param friend
	 */
	@Override
	public boolean removeUser(UserItem friend) {

		// Updates the remark name and its pinyin initial on every Friends row whose frienduid
		// equals the user's ID, across all groups. Returns the adapter's update result, or false
		// on an exception.
		DatabaseAdapter db = new DatabaseAdapter(context);

		db.open();
		boolean result = false;
		ContentValues values = new ContentValues();
		values.put("remarkname", friend.getrName());
		values.put("pinyinheader", CommonUtil.getPinyinInitial(friend.getrName()));
		try {
			String table = "Friends";
			String whereColumn = "frienduid";
			String value[] = { friend.getUserId() };
			result = db.update(table, values, whereColumn, value);
		} catch (Exception e) {
			LOG.error(TAG, e);
		} finally {
			db.close();
		}
		return result;
	}

	/**
	 * AddUser
	 * 
	 * @param friend
	 * @param groupid
	 * @return
	 */
	@Override
	public boolean addUser(UserItem friend, String groupid) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		boolean result = true;
		try {

			// 如果存在该好友不需要更新添加
			if (db.existsFriendInGroup(CommonUtil.getAccountName(friend.getUserId()), groupid, app.getUserId2())) {
				return false;
			}

			ContentValues values = new ContentValues();
			values.put("myuid", app.getUserId2());
			values.put("frienduid", CommonUtil.getAccountName(friend.getUserId()));
			values.put("relationtype", friend.getRelationType());
			values.put("groupid", groupid);
			values.put("remarkname", friend.getrName());
			String pinyinHead;
			// The pinyin initial comes from the remark name, falling back to the user name when
			// the remark is blank.
			if (CommonUtil.isBlank(friend.getrName())) {
				pinyinHead = CommonUtil.getPinyinInitial(friend.getUserName());
			} else {
				pinyinHead = CommonUtil.getPinyinInitial(friend.getrName());
			}

			values.put("pinyinheader", pinyinHead);

			// The trimmed initial is also set on the passed item, so the caller's object matches
			// the stored row.
			friend.setPinyinHeader(pinyinHead.trim());

			result = db.insert("Friends", values) > 0;

			// The application's group list changes only after the row is inserted.
			if (result)
				app.addUserToCustomGroup(friend, groupid);

		} catch (Exception e) {
			LOG.error(TAG, e);
			result = false;
		} finally {
			db.close();
		}
		return result;

	}

	/**
	 * 使用已打开的数据库添加好友
	 * 
	 * @param friend
	 * @param groupid
	 * @return
	 */
	@Override
	public boolean addUserWithFlag(UserItem friend, String groupid, DatabaseAdapter db) {

		// Unlike addUser, this leaves db open for the caller, stores no relationtype, uppercases
		// the initial and does not touch the application's groups. syncGroups uses it to insert
		// many rows on one connection.
		boolean result = false;
		try {

			// 如果存在该好友不需要更新添加
			if (db.existsFriendInGroup(friend.getUserId(), groupid, app.getUserId2())) {
				return false;// 已经存在
			}

			ContentValues values = new ContentValues();
			values.put("myuid", app.getUserId2());
			values.put("frienduid", CommonUtil.getAccountName(friend.getUserId()));
			values.put("groupid", groupid);
			values.put("remarkname", friend.getrName());
			String pinyinHead;
			if (CommonUtil.isBlank(friend.getrName())) {
				pinyinHead = CommonUtil.getPinyinInitial(friend.getUserName());
			} else {
				pinyinHead = CommonUtil.getPinyinInitial(friend.getrName());
			}

			values.put("pinyinheader", pinyinHead.toUpperCase());
			result = db.insert("Friends", values) > 0;

		} catch (Exception e) {
			LOG.error(TAG, e);
		}
		return result;
	}

	/**
	 * 从列表中删除好友
	 * 
	 * @param friendId
	 * @param groupId
	 * @return
	 */
	@Override
	public boolean isUserInList(String friendId, String groupId) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		boolean result = false;
		try {
			// Group "0" deletes the friend from every group of the current user, while any other
			// ID deletes only the row in that group. In both cases the application's groups are
			// updated only when the delete succeeds.
			if (groupId.equals("0")) {
				StringBuilder sql = new StringBuilder();
				sql.append("delete from Friends");
				sql.append(" where myuid = '");
				sql.append(app.getUserId2());
				sql.append("'");
				sql.append(" and frienduid='");
				sql.append(escapeSql(friendId));
				sql.append("'");
				result = db.execSqlSafe(sql.toString());

				if (result) {
					app.removeUserFromGroup(friendId, groupId);
				}
				return result;
			} else {
				StringBuilder sql = new StringBuilder();
				sql.append("delete from Friends");
				sql.append(" where myuid = '");
				sql.append(app.getUserId2());
				sql.append("'");
				sql.append(" and frienduid='");
				sql.append(escapeSql(friendId));
				sql.append("'");
				sql.append(" and groupid = ");
				sql.append("'");
				sql.append(escapeSql(groupId));
				sql.append("'");
				result = db.execSqlSafe(sql.toString());

				if (result) {
					app.removeUserFromGroup(friendId, groupId);
				}
				return result;
			}

		} catch (Exception e) {
			LOG.error(TAG, e);
		} finally {
			db.close();
		}
		return false;
	}

	/**
	 * 将我的联系人分组数据存储到本地
	 * 
	 * @param list
	 * @return
	 */
	public synchronized boolean syncGroups(List<ContactGroup> list) {
		// Marked as running before any work, so cancelSync can stop it.
		syncing = true;
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		boolean result = false;
		try {
			List<UserItem> myitems = new ArrayList<UserItem>();// 我的联系人
			StringBuilder sql = new StringBuilder();
			sql.append("delete from ");
			sql.append("ContactsGroups");
			sql.append(" where ");
			sql.append("type");
			sql.append(" = ");
			sql.append(12);
			sql.append(" And ");
			sql.append("myuid");
			sql.append(" = '");
			sql.append(app.getUserId2());
			sql.append("'");
			// All of the user's type-12 groups and all of their Friends rows are deleted first, so
			// the loop below rebuilds them from the list alone.
			db.execSqlSafe(sql.toString());

			sql = new StringBuilder();
			sql.append("delete from ");
			sql.append("Friends");
			sql.append(" where ");
			sql.append("myuid = '");
			sql.append(app.getUserId2());
			sql.append("'");
			db.execSqlSafe(sql.toString());

			for (ContactGroup group : list) {
				// Checked for each group and each member. An early return still closes the adapter
				// in finally and leaves the application's groups untouched.
				if (!syncing) {
					return false;
				}
				ContentValues values = new ContentValues();
				values.put("groupid", group.getGid());
				values.put("createruid", group.getUid());
				values.put("groupname", group.getName());
				values.put("membercount", group.getCount());
				values.put("myuid", app.getUserId2());
				values.put("type", group.getType());
				// A group row is inserted only if no row exists yet for that gid, user and type.
				if (!db.existsContactsGroup(group.getGid(), app.getUserId2(), group.getType())) {
					long rid = db.insert("ContactsGroups", values);
					System.out.println("Sava groupInfo to GroupTable ====>" + rid);
				}
				// Members of group "0" are kept in myitems. A member of a later group with the
				// same user ID is then written from the group-0 item. For example, if group 0
				// lists user 7 with remark "A" and group 5 lists user 7 without one, both rows for
				// user 7 carry remark "A". This applies only to groups that come after group 0 in
				// the list.
				if (group.getGid().equals("0")) {
					myitems = group.getMembers();
				}
				for (UserItem user : group.getMembers()) {
					if (!syncing) {
						return false;
					}
					UserItem item = user;
					for (UserItem userItem : myitems) {
						if (user.getUserId().equals(userItem.getUserId())) {
							item = userItem;
							break;
						}
					}
					addUserWithFlag(item, group.getGid(), db);
					groupMemberDao.saveUserWithFlag(item, db);
				}
			}
			// Reads back the type-12 groups just written and fills each one with its members from
			// the Friends table. Each count is the number of rows actually loaded, not the stored
			// membercount.
			cursor = db.queryContactsGroupsByType(app.getUserId2(), String.valueOf(12));
			List<ContactGroup> clist = new ArrayList<ContactGroup>();
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					if (!syncing)
						return false;
					ContactGroup pg = new ContactGroup();
					pg.setClientgid(cursor.getString(cursor.getColumnIndex("_id")));
					String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
					pg.setGid(groupid);
					pg.setName(cursor.getString(cursor.getColumnIndex("groupname")));
					pg.setType(cursor.getInt(cursor.getColumnIndex("type")));
					pg.setUid(cursor.getString(cursor.getColumnIndex("createruid")));
					List<UserItem> userSItems = new ArrayList<UserItem>();
					userSItems = loadUsers(groupid, db);
					// loadUsers returns null for a group with no members, which gives a count of 0
					// and leaves the item list unset.
					int count = userSItems != null ? userSItems.size() : 0;
					pg.setCount(count);
					if (userSItems != null)
						pg.setUserItems(userSItems);
					clist.add(pg);
					cursor.moveToNext();
				}
			}
			// The application's groups are replaced only when the whole sync completes; after that
			// the flag is cleared and true is returned.
			app.setContactGroups(clist);
			syncing = false;
			result = true;
		} catch (Exception e) {
			LOG.error(TAG, e);
			result = false;
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * 获取联系人列表
	 * 
	 * @param uid
	 * @return
	 */
	@Override
	public synchronized List<UserItem> getUsers(String uid) {
		// Returns an empty list when there are no rows and null when an exception occurs, so
		// callers must handle both.
		List<UserItem> friends = new ArrayList<UserItem>();
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		try {
			cursor = db.queryFriendsList(uid);
			if (cursor == null)
				return friends;
			if (cursor.getCount() == 0)
				return friends;
			cursor.moveToFirst();
			friends = new ArrayList<UserItem>();
			while (!cursor.isAfterLast()) {
				UserItem friend = new UserItem();
				friend.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				friend.setRealName(cursor.getString(cursor.getColumnIndex("realName")));
				friend.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
				friend.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
				friend.setIconType(cursor.getInt(cursor.getColumnIndex("portraittpye")));
				friend.setrName(cursor.getString(cursor.getColumnIndex("remarkname")));
				String pinyinheader = cursor.getString(cursor.getColumnIndex("pinyinheader"));
				// A null pinyinheader leaves the header unset; the friend is still added.
				if (pinyinheader != null)
					friend.setPinyinHeader(pinyinheader.trim());
				friend.setSign(cursor.getString(cursor.getColumnIndex("signature")));
				friends.add(friend);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			LOG.error(TAG, e);
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return friends;
	}

	/**
	 * 修改与该好友的关系；"0" 表示已不是好友，删除其好友记录
	 */
	@Override
	public boolean updateRelation(String friendId, String relation) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// Relation "0" deletes the friend's rows for the current user in every group. Any
			// other value updates relationtype on the rows matched by the friend's account name.
			if ("0".equals(relation)) {
				return db.deleteWhereAll("Friends", new String[] { "myuid", "frienduid" }, new String[] {
						app.getUserId2(), CommonUtil.getAccountName(friendId) });
			}
			ContentValues values = new ContentValues();
			values.put("relationtype", relation);
			return db.update("Friends", values, "frienduid", new String[] { CommonUtil.getAccountName(friendId) });
		} catch (Exception e) {
			LOG.error(TAG, e);
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * Only clears the flag. syncGroups sees it at its next check and returns false, and this
	 * method is not synchronized, so it can run while a sync holds the lock.
	 */
	public void cancelSync() {
		syncing = false;
	}

	public boolean isSyncing() {
		return syncing;
	}

	/**
	 * 获取用户列表
	 * 
	 * @param groupId
	 * @return
	 */
	@Override
	public List<UserItem> getUsersByGroup(String groupId) {
		// Unlike getUsers, this returns null both when there are no rows and when an error occurs.
		List<UserItem> userItems = new ArrayList<UserItem>();
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		Cursor cursor = null;
		try {
			cursor = db.queryFriendsByGroup(groupId, app.getUserId2());
			if (cursor == null)
				return null;
			if (cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();
			userItems = new ArrayList<UserItem>();
			while (!cursor.isAfterLast()) {
				UserItem user = new UserItem();
				user.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				user.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
				user.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
				user.setRealName(cursor.getString(cursor.getColumnIndex("realName")));
				user.setIconType(cursor.getInt(cursor.getColumnIndex("portraittpye")));
				// A null pinyinheader makes trim throw. The inner catch logs it and the user is
				// still added, but the remark name, which is read after it, stays unset.
				try {
					String pinyinhead = cursor.getString(cursor.getColumnIndex("pinyinheader"));
					user.setPinyinHeader(pinyinhead.trim());
					user.setrName(cursor.getString(cursor.getColumnIndex("remarkname")));
				} catch (Exception e) {
					LOG.error(TAG, e);
				}
				user.setSign(cursor.getString(cursor.getColumnIndex("signature")));
				userItems.add(user);
				cursor.moveToNext();
			}
			return userItems;
		} catch (Exception e) {
			LOG.error(TAG, e);
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return null;
	}

	// 使用调用方的数据库查询分组成员，不关闭数据库
	private List<UserItem> loadUsers(String gid, DatabaseAdapter db) {
		List<UserItem> userItems = new ArrayList<UserItem>();
		db.open();
		Cursor cursor = null;
		// Only the cursor is closed in finally; the adapter stays open for syncGroups. No rows or
		// an error returns null.
		try {
			cursor = db.queryFriendsByGroup(gid, app.getUserId2());
			if (cursor == null)
				return null;
			if (cursor.getCount() == 0)
				return null;
			cursor.moveToFirst();
			userItems = new ArrayList<UserItem>();
			while (!cursor.isAfterLast()) {
				UserItem user = new UserItem();
				user.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				user.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
				user.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
				user.setRealName(cursor.getString(cursor.getColumnIndex("realName")));
				user.setIconType(cursor.getInt(cursor.getColumnIndex("portraittpye")));// 头像
				try {
					String pinyinhead = cursor.getString(cursor.getColumnIndex("pinyinheader"));
					user.setPinyinHeader(pinyinhead.trim());
					user.setrName(cursor.getString(cursor.getColumnIndex("remarkname")));
				} catch (Exception e) {
					LOG.error(TAG, e);
				}
				user.setSign(cursor.getString(cursor.getColumnIndex("signature")));
				userItems.add(user);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			LOG.error(TAG, e);
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return userItems;
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
