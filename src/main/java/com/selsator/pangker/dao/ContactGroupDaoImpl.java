/*
 * Persists the current user's contact groups in the ContactsGroups table and sends each group's
 * members to the DAO chosen by the group's numeric type. Every public method opens its own
 * DatabaseAdapter and closes it in a finally block. saveGroups hands that open adapter to the
 * member DAOs, so their writes go through it. addMember, removeMember and renameGroup first call
 * existsContactsGroup, and when the database write succeeds they copy the change into the
 * PangkerApplication group cache. The owner id is read once, in the constructor, and written into
 * the myuid column of every insert or update.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.ContactGroupDao;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.data.UserItemStore2;
import com.selsator.pangker.data.UserListDao;
import com.selsator.pangker.data.UserPermissionDao;
import com.selsator.pangker.data.UserRelationDao;
import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class ContactGroupDaoImpl implements ContactGroupDao {

	private static final Logger logger = LoggerFactory.getLogger();

	private Context context;
	private PangkerApplication application;
	private UserPermissionDao fansDao;			// 粉丝
	private UserInfoDao userDao;				// 用户
	private UserListDao friendDao;				// 朋友
	private UserRelationDao attentDao;			// 关注
	private UserItemStore2 blacklistDao;				// 黑名单

	/**
	 * Owner id captured when the instance is built; later changes in the application are not seen
	 * by this instance.
	 */
	private String userId;
	private String tag = "ContactsGroupDaoIpml";

	public ContactGroupDaoImpl(Context context) {
		this.context = context;
		this.fansDao = new FansDaoImpl(context);
		this.userDao = new UserDaoImpl(context);
		this.friendDao = new FriendsDaoImpl(context);
		this.attentDao = new AttentionDaoImpl(context);
		this.blacklistDao = new BlacklistDaoImpl(context);
		this.application = (PangkerApplication) context
				.getApplicationContext();
		this.userId = application.getUserId2();
	}

	/**
	 * Returns one ContactGroup per ContactsGroups row for the owner and the given type, with its
	 * members loaded. The list is empty when the query gives no cursor or no rows, and null when
	 * anything inside the try throws. Members are fetched only for type "12"
	 * (friendDao.getUsersByGroup) and "14" (attentDao.getRelations); every other type gets count 0
	 * and the default empty member list.
	 */
	@Override
	public List<ContactGroup> getGroups(String type) {
		List<ContactGroup> contactGroups = new ArrayList<ContactGroup>();
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();

		Cursor cursor = null;
		try {
			// 获取所有的分组
			cursor = databaseAdapter.queryContactsGroupsByType(userId, type);

			if (cursor == null) {
				return contactGroups;
			}

			if (cursor.getCount() == 0) {
				return contactGroups;
			}

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				ContactGroup contactGroup = new ContactGroup();
				contactGroup.setClientgid(cursor.getString(cursor.getColumnIndex("_id")));
				String gid = cursor.getString(cursor.getColumnIndex("groupid"));
				contactGroup.setGid(gid);
				contactGroup.setName(cursor.getString(cursor.getColumnIndex("groupname")));
				contactGroup.setType(cursor.getInt(cursor.getColumnIndex("type")));
				contactGroup.setUid(cursor.getString(cursor.getColumnIndex("createruid")));
				List<UserItem> usersByGroup = new ArrayList<UserItem>();
				if (type.equals(String.valueOf(12))) {
					usersByGroup = friendDao.getUsersByGroup(gid);
				} else if (type.equals(String.valueOf(14))) {
					usersByGroup = attentDao.getRelations(gid);
				}

				// 获取人数
				int num = usersByGroup == null ? 0 : usersByGroup.size();
				// 获取属于GroupId的人数
				contactGroup.setCount(num);
				// A null result from a member DAO gives count 0 and leaves members unset, while
				// the default empty list is stored as it is.
				if (usersByGroup != null) {
					contactGroup.setMembers(usersByGroup);
				}
				contactGroups.add(contactGroup);
				cursor.moveToNext();
			}
			return contactGroups;

		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			// This finally block also runs on the early empty-list returns, so the cursor and
			// adapter are released on every path.
			if (cursor != null) {
				cursor.close();
			}
			databaseAdapter.close();
		}
		return null;
	}

	/**
	 * Walks the groups in order and inserts a group row only when existsContactsGroup finds none
	 * for its gid, the owner and its type; the given member count is stored as it is. It then
	 * writes each member through the DAO that matches the type, always followed by
	 * userDao.saveUserWithFlag on the same adapter. Types other than 12, 14, 15 and 99 get only
	 * the group row. An exception ends the whole loop and is only logged.
	 */
	@Override
	public void saveGroups(List<ContactGroup> groupList) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {

			// Reference group for type 12: members of later groups whose gid is not "0" take their
			// names from it.
			ContactGroup tmp = null;

			for (ContactGroup group : groupList) {
				ContentValues cvs = new ContentValues();
				cvs.put("groupid", group.getGid());
				cvs.put("createruid", group.getUid());
				cvs.put("groupname", group.getName());
				cvs.put("membercount", group.getCount());
				cvs.put("myuid", userId);
				cvs.put("type", group.getType());
				if (!databaseAdapter.existsContactsGroup(group.getGid(),
						userId, group.getType())) {
					// 判断不存在GroupId时，将信息插入至表
					databaseAdapter.insert("ContactsGroups", cvs);
				}
				
				if (group.getType() == 12) {
					for (UserItem userItem : group.getUserItems()) {
						// Example: for type-12 groups with gids "0" and then "7", group "0"
						// becomes tmp, so each member of "7" takes userName and rName from the tmp
						// item with the same user id before being saved. tmp is also set whenever
						// it is still null, so the first type-12 group seen becomes the reference
						// even when its gid is not "0".
						if (!"0".equals(group.getGid()) && tmp != null) {
							UserItem friendItem = tmp.getUserItemByJID(userItem.getUserId());
							userItem.setUserName(friendItem.getUserName());
							userItem.setrName(friendItem.getrName());
						} else {
							tmp = group;
						}
						
						friendDao.addUserWithFlag(userItem, group.getGid(), databaseAdapter);
						userDao.saveUserWithFlag(userItem, databaseAdapter);
					}
					continue;
				} else if (group.getType() == 15) {
					for (UserItem userItem : group.getUserItems()) {
						fansDao.setAllowed(userItem, databaseAdapter);
						userDao.saveUserWithFlag(userItem, databaseAdapter);
					}
					continue;
				} else if (group.getType() == 14) {
					for (UserItem userItem : group.getUserItems()) {
						attentDao.addRelationWithFlag(userItem, group.getGid(), databaseAdapter);
						userDao.saveUserWithFlag(userItem, databaseAdapter);
					}
					continue;
				} else if (group.getType() == 99) {
					for (UserItem userItem : group.getUserItems()) {
						blacklistDao.saveUserItem(userItem, databaseAdapter);
						userDao.saveUserWithFlag(userItem, databaseAdapter);
					}
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
		}
	}

	/**
	 * Inserts the group row itself. It returns false if existsContactsGroup already finds the gid
	 * and type for the uid argument, and true only when insert returns a positive row id, in which
	 * case the group is also added to the application cache. The existence check uses uid, while
	 * the stored myuid is this instance's userId. Exceptions are logged and give false.
	 */
	@Override
	public boolean addMember(ContactGroup contactgroup, String uid) {
		boolean flag = false;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();

		try {
			ContentValues values = new ContentValues();
			values.put("groupid", contactgroup.getGid());
			values.put("createruid", contactgroup.getUid());
			values.put("groupname", contactgroup.getName());
			values.put("membercount", contactgroup.getCount());
			values.put("myuid", userId);
			values.put("type", contactgroup.getType());
			// 判断分组是否存在
			if (databaseAdapter.existsContactsGroup(contactgroup.getGid(), uid,
					contactgroup.getType())) {
				return false;
			}
			if (databaseAdapter.insert("ContactsGroups", values) > 0) {
				application.addContactGroup(contactgroup);
				flag = true;
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
		}

		return flag;
	}

	/**
	 * Returns false when existsContactsGroup finds no such group for uid or when an exception
	 * occurs. Otherwise it returns the result of deleteWhereAll, and when that is true the group
	 * is also removed from the application cache.
	 */
	@Override
	public boolean removeMember(ContactGroup contactgroup, String uid) {
		boolean flag = false;
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();

		try {

			if (!databaseAdapter.existsContactsGroup(contactgroup.getGid(), uid,
					contactgroup.getType())) {
				return false;
			}

			// The delete matches the same gid, user and type as the check above, so other users'
			// and types' groups with this gid stay.
			flag = databaseAdapter.deleteWhereAll("ContactsGroups", new String[] { "groupid", "myuid", "type" },
					new String[] { contactgroup.getGid(), CommonUtil.getAccountName(uid), String.valueOf(contactgroup.getType()) });

			if (flag) {
				application.removeContactGroup(contactgroup);
			}
		} catch (Exception e) {
			logger.error(tag, e);

		} finally {
			databaseAdapter.close();
		}

		return flag;
	}

	/**
	 * Rewrites every column of the row whose _id equals the group's clientgid, so the group needs
	 * the client id that getGroups fills from _id. It returns silently if the group does not
	 * exist, and updates the application cache only when update reports success.
	 */
	@Override
	public void renameGroup(ContactGroup contactgroup, String uid) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		try {
			if (!databaseAdapter.existsContactsGroup(contactgroup.getGid(), uid,
					contactgroup.getType())) {
				return;
			}
			
			ContentValues values = new ContentValues();
			values.put("groupid", contactgroup.getGid());
			values.put("createruid", contactgroup.getUid());
			values.put("groupname", contactgroup.getName());
			values.put("membercount", contactgroup.getCount());
			values.put("myuid", userId);
			values.put("type", contactgroup.getType());
			if(databaseAdapter.update("ContactsGroups", values, "_id", new String[] { contactgroup.getClientgid() })){
				application.updateContactGroup(contactgroup);
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			databaseAdapter.close();
		}
	}

}
