/*
 * Stores address book members in the address_book_user table, one row per user_rid. Each method
 * opens its own DatabaseAdapter, logs and swallows exceptions, and closes the adapter in finally.
 * Writes check hasAddressMember first: saving skips an existing user_rid and updating skips a
 * missing one. hasAddressMember opens and closes a separate adapter, so saveMember holds two
 * adapters at once, while updateMember checks before opening its own. Deletes run without a check,
 * either by book (user_address_id) or by user (user_id).
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.data.AddressMemberDao;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.server.response.AddressMembers;
import com.selsator.pangker.util.CommonUtil;

/**
 * 通讯录成员的数据管理类
 */
public final class AddressMembersDaoImpl implements AddressMemberDao {

	private Context context;
	private static final Logger logger = LoggerFactory.getLogger();
	private String logTag = CommonUtil.getCallerClassName();

	public AddressMembersDaoImpl(Context context) {
		this.context = context;
	}

	/**
	 * 通讯录联系人是否存在
	 * 
	 * @param id
	 * @return
	 */
	private boolean hasAddressMember(String id) {
		// Matches user_rid alone, so a member id already stored under any book counts as present.
		// A failed query is logged and gives false.
		boolean hasAddress = false;
		Cursor cursor = null;
		DatabaseAdapter database = null;
		// 单引号转义，防止拼接进SQL的值改变语句
		String queryMemberStr = "select * from address_book_user where user_rid='"
				+ String.valueOf(id).replace("'", "''") + "'";
		try {
			database = new DatabaseAdapter(context);
			database.open();
			cursor = database.rawQuery(queryMemberStr);
			if (cursor == null || cursor.getCount() <= 0) {
			} else {
				hasAddress = true;
			}
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// database is still null only if the constructor threw.
			if (database != null)
				database.close();
		}
		return hasAddress;
	}

	/**
	 * 保存通讯录成员
	 * 
	 * @param member
	 */
	@Override
	public void saveMember(AddressMembers member) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// The check runs on its own adapter while the adapter opened here stays open; an
			// existing id returns before the insert.
			if (hasAddressMember(String.valueOf(member.getId())))
				return;

			ContentValues values = new ContentValues();
			values.put("user_rid", String.valueOf(member.getId()));
			values.put("user_address_id", member.getBookId());
			values.put("user_mobile", member.getMobile());
			// With no uid, the user_id column is left out of the insert.
			if (member.getUid() != null) {
				values.put("user_id", member.getUid());
			}
			// Null optional fields are stored as empty strings, not NULL.
			values.put("user_phone1", member.getPhone1() != null ? member.getPhone1() : "");
			values.put("user_phone2", member.getPhone2() != null ? member.getPhone2() : "");
			values.put("user_phone3", member.getPhone3() != null ? member.getPhone3() : "");
			values.put("user_email", member.getEmail() != null ? member.getEmail() : "");
			values.put("user_address", member.getAddress() != null ? member.getAddress() : "");
			values.put("user_zipcode", member.getZipcode() != null ? member.getZipcode() : "");
			values.put("user_department", member.getDepartment() != null ? member.getDepartment()
					: "");
			values.put("user_remarkname", member.getRemarkname() != null ? member.getRemarkname()
					: "");

			// The insert result is ignored.
			database.insert("address_book_user", values);
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			database.close();
		}
	}

	/**
	 * 删除通讯录的全部成员
	 */
	@Override
	public void deleteMembers(String bookId) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// Removes every member row of the book; finding no matching rows is not treated as an
			// error.
			database.deleteWhere("address_book_user",
					"user_address_id", bookId);
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			database.close();
		}
	}

	/**
	 * 修改通讯录成员
	 */
	@Override
	public void updateMember(AddressMembers member) {
		// The check comes before the adapter is opened, so a missing member returns without
		// opening one.
		if (!hasAddressMember(String.valueOf(member.getId())))
			return;
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// user_rid, user_address_id and user_mobile are not part of the update.
			ContentValues values = new ContentValues();
			// A null uid leaves the stored user_id as it is.
			if (member.getUid() != null) {
				values.put("user_id", member.getUid());
			}
			values.put("user_phone1", member.getPhone1() != null ? member.getPhone1() : "");
			values.put("user_phone2", member.getPhone2() != null ? member.getPhone2() : "");
			values.put("user_phone3", member.getPhone3() != null ? member.getPhone3() : "");
			values.put("user_email", member.getEmail() != null ? member.getEmail() : "");
			values.put("user_address", member.getAddress() != null ? member.getAddress() : "");
			values.put("user_zipcode", member.getZipcode() != null ? member.getZipcode() : "");
			values.put("user_department", member.getDepartment() != null ? member.getDepartment()
					: "");
			values.put("user_remarkname", member.getRemarkname() != null ? member.getRemarkname()
					: "");
			// The row is chosen by passing user_rid with the member id as the only argument.
			database.update("address_book_user", values, "user_rid",
					new String[] { String.valueOf(member.getId()) });
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			database.close();
		}
	}

	/**
	 * 按用户ID删除通讯录成员
	 */
	@Override
	public void clearMembers(String memberId) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// Matches user_id, so that user's rows under every book are removed at once.
			database.deleteWhere("address_book_user",
					"user_id", memberId);
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			database.close();
		}
	}

}
