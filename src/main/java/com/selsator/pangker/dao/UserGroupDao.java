/*
 * Stores the current user's group lists in the UserGroups table, each row tagged with myuid (read
 * from the application at construction) and a flag that separates the lists: getUserGroups reads
 * flag 0 in lastvisittime order and getJoinedUserGroups reads flag 2. Adding works as an upsert
 * keyed on myuid, groupid and flag. hasGroup looks for that key; an existing row gets only loType
 * and lastvisittime through updateGroupVisit, and a new one gets the full column set from
 * toContentValues. cursorToGroup is the reverse mapping, and both use the generic remark columns
 * for the share, voice channel and description fields. Each database step opens and closes its own
 * DatabaseAdapter.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.UserGroupStore;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户分组操作
 * 
 */
public final class UserGroupDao implements UserGroupStore {

	private static Logger logger = LoggerFactory.getLogger();
	/**
	 * Class name from CommonUtil, used as the tag for every logged exception.
	 */
	private String tag = CommonUtil.getCallerClassName();

	private Context context;
	private String userId;

	public UserGroupDao(Context context) {
		this.context = context;
		// The application context must be a PangkerApplication, or this cast throws
		// ClassCastException.
		userId = ((PangkerApplication) context.getApplicationContext()).getUserId2();
	}

	/**
	 * 查看当前群组是否出现过
	 */
	private boolean hasGroup(UserGroup userGroup) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor mCursor = null;
		boolean hasGroup = false;
		try {
			String[] whereColums = { "myuid", "groupid", "flag" };
			// The key is the current user, the group id and the flag as a string, so the same
			// groupid under another flag counts as a different group.
			String[] whereValues = { userId, userGroup.getGroupId(), String.valueOf(userGroup.getGroupFlag()) };
			mCursor = dbAdapter.queryUsersByColumns("UserGroups", whereColums, whereValues);
			// Any exception leaves hasGroup false, which makes callers insert rather than update.
			if (mCursor != null && mCursor.getCount() > 0) {
				hasGroup = true;
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (mCursor != null)
				mCursor.close();
			dbAdapter.close();
		}
		return hasGroup;
	}

	@Override
	public List<UserGroup> getUserGroups() {
		List<UserGroup> userGroups = new ArrayList<UserGroup>();
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor mCursor = null;
		try {
			String[] whereColums = { "myuid", "flag" };
			// Flag 0 only; rows with flag 2 come from getJoinedUserGroups instead.
			String[] whereValues = { userId, String.valueOf(0) };
			mCursor = dbAdapter.queryOrdered("UserGroups", whereColums, whereValues,
					"lastvisittime", true);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					UserGroup info = cursorToGroup(mCursor);
					userGroups.add(info);
					mCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
			// An exception returns null rather than the partial list, so callers see null on
			// failure and an empty list when nothing matches.
			return null;
		} finally {
			if (mCursor != null)
				mCursor.close();
			dbAdapter.close();
		}
		return userGroups;

	}

	private static UserGroup cursorToGroup(Cursor mCursor) {
		UserGroup userGroup = new UserGroup();
		// The integer row id is read as a string into clientId.
		userGroup.setClientId(mCursor.getString(mCursor.getColumnIndex("_id")));
		userGroup.setGroupSid(mCursor.getString(mCursor.getColumnIndex("groupsid")));
		userGroup.setGroupId(mCursor.getString(mCursor.getColumnIndex("groupid")));
		userGroup.setGroupName(mCursor.getString(mCursor.getColumnIndex("groupname")));
		userGroup.setGroupType(mCursor.getString(mCursor.getColumnIndex("type")));
		userGroup.setLotype(mCursor.getString(mCursor.getColumnIndex("loType")));// 群组所属地区
		userGroup.setUid(mCursor.getString(mCursor.getColumnIndex("createruid")));
		userGroup.setCreateTime(mCursor.getString(mCursor.getColumnIndex("createtime")));
		userGroup.setLastVisitTime(mCursor.getString(mCursor.getColumnIndex("lastvisittime")));
		userGroup.setGroupFlag(mCursor.getInt(mCursor.getColumnIndex("flag")));
		userGroup.setConverFlag(mCursor.getInt(mCursor.getColumnIndex("coverflag")));

		userGroup.setGroupLabel(mCursor.getString(mCursor.getColumnIndex("lable")));
		userGroup.setCategory(mCursor.getInt(mCursor.getColumnIndex("groupcategory")));
		// remarkFir, remarkSec, remarkThi and remarkFor hold ifShare, voiceChannelType, shareId
		// and groupDesc; toContentValues writes them with the same pairing.
		userGroup.setIfShare(mCursor.getInt(mCursor.getColumnIndex("remarkFir")));
		userGroup.setOnlineNum(mCursor.getInt(mCursor.getColumnIndex("group_online")));
		userGroup.setVisitUsers(mCursor.getInt(mCursor.getColumnIndex("group_visits")));

		userGroup.setShareId(mCursor.getString(mCursor.getColumnIndex("remarkThi")));
		userGroup.setVoiceChannelType(mCursor.getInt(mCursor.getColumnIndex("remarkSec")));
		userGroup.setGroupDesc(mCursor.getString(mCursor.getColumnIndex("remarkFor")));

		return userGroup;
	}

	@Override
	public void clearUserGroups(String myUid) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		// Removes every group row of myUid whatever its flag; doubled quotes keep a ' in the id
		// inside the literal, and a null id becomes the text null.
		String sql = "delete from UserGroups where myuid = '" + escapeSql(myUid) + "'";
		try {
			dbAdapter.execSqlSafe(sql);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
	}

	// 转义单引号，防止 SQL 注入
	private static String escapeSql(String value) {
		// Same helper as in ChatMessageDao: it's becomes it''s, and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void replaceUserGroups(List<UserGroup> list) {
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			// Nothing is deleted first: each group is updated if its key exists and inserted
			// otherwise, so stored groups missing from list remain. A null list or an exception
			// stops the loop and keeps the rows already written.
			for (UserGroup userGroup : list) {
				// hasGroup and updateGroupVisit open their own adapters while this one stays open
				// for the inserts.
				if (hasGroup(userGroup)) {
					updateGroupVisit(userGroup);
				} else {
					dbAdapter.insert("UserGroups", toContentValues(userGroup));
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
	}

	/**
	 * 覆盖群组
	 */
	private boolean updateGroupVisit(UserGroup userGroup) {
		boolean result = false;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			ContentValues updatevalue = new ContentValues();
			updatevalue.put("loType", userGroup.getLotype());// 群组所属地区
			// A blank visit time keeps the stored lastvisittime.
			if (!CommonUtil.isBlank(userGroup.getLastVisitTime())) {
				updatevalue.put("lastvisittime", userGroup.getLastVisitTime()); // 最后访问时间
			}
			// Matches groupid alone, so every row with that groupid, under any myuid or flag, gets
			// these loType and lastvisittime values.
			result = dbAdapter.update("UserGroups", updatevalue, "groupid",
					new String[] { userGroup.getGroupId() });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return result;
	}

	/**
	 * UserGroup 实体对象转成ContentValues
	 */
	private ContentValues toContentValues(UserGroup userGroup) {
		ContentValues newValues = new ContentValues();
		newValues.put("groupid", userGroup.getGroupId());
		newValues.put("createruid", userGroup.getUid());
		newValues.put("groupsid", userGroup.getGroupSid());// groupsid
		newValues.put("groupname", userGroup.getGroupName());
		newValues.put("createtime", userGroup.getCreateTime());
		// myuid always comes from the current user, not from the group object.
		newValues.put("myuid", userId);
		newValues.put("type", userGroup.getGroupType());
		newValues.put("loType", userGroup.getLotype());// 群组所属地区添加到数据库
		newValues.put("lastvisittime", userGroup.getLastVisitTime()); // 最后访问时间
		newValues.put("flag", userGroup.getGroupFlag());
		newValues.put("coverflag", userGroup.getConverFlag());

		newValues.put("lable", userGroup.getGroupLabel());
		newValues.put("groupcategory", userGroup.getCategory());
		newValues.put("remarkFir", userGroup.getIfShare());
		newValues.put("group_online", userGroup.getOnlineNum());
		newValues.put("group_visits", userGroup.getVisitUsers());
		newValues.put("remarkSec", userGroup.getVoiceChannelType());
		newValues.put("remarkFor", userGroup.getGroupDesc());

		// A blank shareId leaves remarkThi out of the row, so it gets the column default.
		if (!CommonUtil.isBlank(userGroup.getShareId())) {
			newValues.put("remarkThi", userGroup.getShareId());
		}
		return newValues;
	}

	@Override
	public boolean addUserGroup(UserGroup userGroup) {
		boolean result = false;
		// An existing key returns the update result; otherwise the insert counts as success only
		// for a row id above 0, and 0, -1 or an exception give false.
		if (hasGroup(userGroup)) {
			return updateGroupVisit(userGroup);
		} else {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			try {
				long _id = dbAdapter.insert("UserGroups", toContentValues(userGroup));
				if (_id > 0)
					return true;
			} catch (Exception e) {
				logger.error(tag, e);
			} finally {
				dbAdapter.close();
			}
		}
		return result;
	}

	@Override
	public List<UserGroup> getJoinedUserGroups() {
		List<UserGroup> userGroups = new ArrayList<UserGroup>();
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		Cursor mCursor = null;
		try {
			String[] colums = new String[] { "myuid" };
			String[] values = new String[] { userId };
			String[] filterClos = { "flag" };
			// The myuid pair and the flag pair go to queryFiltered as separate arrays; flag 2
			// selects the joined groups.
			String[] filterValues = { String.valueOf(2) };
			mCursor = dbAdapter.queryFiltered("UserGroups", colums, values, filterClos,
					filterValues);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					UserGroup info = cursorToGroup(mCursor);
					userGroups.add(info);
					mCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
			return null;
		} finally {
			if (mCursor != null)
				mCursor.close();
			dbAdapter.close();
		}
		return userGroups;
	}

	@Override
	public boolean removeUserGroup(UserGroup userGroup) {
		boolean result = false;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			String[] whereColums = { "myuid", "groupid", "flag" };
			// Deletes by the same three-column key that hasGroup checks, so only the entry under
			// this group's flag is removed.
			String[] whereValues = { userId, userGroup.getGroupId(), String.valueOf(userGroup.getGroupFlag()) };
			result = dbAdapter
					.deleteWhereAll("UserGroups", whereColums, whereValues);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return result;
	}

	@Override
	public boolean updateUserGroup(UserGroup userGroup) {
		boolean result = false;
		DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
		dbAdapter.open();
		try {
			ContentValues updatevalue = new ContentValues();
			// Rewrites the editable fields of every row with this groupid, again without myuid or
			// flag in the match; unlike updateGroupVisit, lastvisittime is written even when
			// blank.
			updatevalue.put("groupname", userGroup.getGroupName());// 群昵称
			updatevalue.put("lable", userGroup.getGroupLabel()); // 群标签
			updatevalue.put("type", userGroup.getGroupType()); // 群组类型
			updatevalue.put("loType", userGroup.getLotype());// 群组所属地区
			updatevalue.put("remarkFir", userGroup.getIfShare());// 群组是否可分享
			updatevalue.put("lastvisittime", userGroup.getLastVisitTime()); // 最后访问时间
			updatevalue.put("remarkSec", userGroup.getVoiceChannelType()); // 讯道类型
			updatevalue.put("remarkFor", userGroup.getGroupDesc());
			result = dbAdapter.update("UserGroups", updatevalue, "groupid",
					new String[] { userGroup.getGroupId() });
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			dbAdapter.close();
		}
		return result;
	}

}
