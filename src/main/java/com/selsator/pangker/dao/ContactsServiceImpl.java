/*
 * Connects the device address book, read through the Android contacts provider, with two app
 * tables reached through DatabaseAdapter: ContactsPangker, which maps a phone number to a ruid and
 * a relation, and ContactsPhones, which holds a comma-separated phone list. The provider read
 * paths normalize each number before comparing or returning it: they drop the first three
 * characters when "+86" appears, then remove dashes and, in most paths, spaces. Every database
 * method opens its own DatabaseAdapter and closes it in finally, so no connection is shared
 * between calls. getAccountId reads the stored phone list, and isContactSynced and removeContact
 * rewrite it from that value.
 */
package com.selsator.pangker.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.ContactsDao;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.entity.Contacts;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.entity.PKContacts;
import com.selsator.pangker.server.response.PUser;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ContactsServiceImpl implements ContactsDao{
	/**
	 * Provider phone-data URI. It is used by getLocalContacts together with projection, and by
	 * getLocalContact without a projection.
	 */
	static final Uri phonesUri = Uri.parse("content://com.android.contacts/data/phones");
	/**
	 * These five columns are all that getLocalContacts reads, and it looks each one up by name.
	 */
	private static final String[] projection = {
			Phone.CONTACT_ID, // contact id
			Phone.DISPLAY_NAME, // 联系人的名称
			Phone.NUMBER, // 联系人的电话号码
			Phone.SORT_KEY_PRIMARY,
			Data.DATA_VERSION,
	};

	private Context context;
	private ContentResolver resolver;
	/**
	 * Holds the application's cached PKContacts map, keyed by normalized phone, which
	 * getLocalContacts uses to attach a relation and user id.
	 */
	private PangkerApplication app;
	private static final Logger logger = LoggerFactory.getLogger();
	private String tag = "ContactsService";

	public ContactsServiceImpl(Context context) {
		this.context = context;
		this.resolver = this.context.getContentResolver();
		// The cast requires the application context to be a PangkerApplication, otherwise
		// construction throws ClassCastException.
		app = (PangkerApplication) context.getApplicationContext();
	}

	@Override
	public final String getOwnerId() {
		// 保存联系人的手机号码
		StringBuffer phoneString = new StringBuffer("");
		String ownerPhone = "";
		// Joins every provider phone row into one comma-separated string, normalized the same way
		// as in getContactName. For example, rows "+86 138-0000-0000" and "010-1234" give
		// "13800000000,0101234". Any exception is swallowed, so a failure mid-loop returns only
		// the numbers gathered so far.
		Cursor phonesCursor = null;
		try {
			// 获取手机联系人
			phonesCursor = this.resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, null);

			// 循环遍历手机联系人
			while (phonesCursor.moveToNext()) {
				// 取得联系人名字
				int nameFieldColumnIndex = phonesCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				String name = phonesCursor.getString(nameFieldColumnIndex);
				// 取得电话号码
				int numberFieldColumnIndex = phonesCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				String phone = phonesCursor.getString(numberFieldColumnIndex);

				if (phone.contains("+86")) {
					// substring(3) drops the first three characters. For "+86 138-0000-0000" this
					// leaves " 138-0000-0000", and the next line strips the space and dashes.
					phone = phone.substring(3, phone.length());
				}
				phone = phone.replace("-", "").replace(" ", "");
				phoneString.append(phone);
				phoneString.append(",");
			}
		} catch (Exception e) {
		} finally {
			if (phonesCursor != null) {
				phonesCursor.close();
			}
		}
		if (phoneString.length() > 0) {
			ownerPhone = phoneString.toString();
		} else {
			ownerPhone = "";
		}
		// Trims the trailing comma from the last append. An empty address book gives "".
		if (!ownerPhone.equals(""))
			ownerPhone = ownerPhone.substring(0, ownerPhone.length() - 1);
		return ownerPhone;
	}

	@Override
	public final List<LocalContacts> getLocalContacts(boolean showRelation) {
		// The provider sorts rows by sort key, so each contact appears once with all of its
		// numbers collected. Contacts that share a pinyin header sit next to each other, which the
		// first-letter marking below depends on.
		List<LocalContacts> contacts = new ArrayList<LocalContacts>();
		Cursor phoneCursor = null;
		DatabaseAdapter helper = new DatabaseAdapter(context);
		try {
			helper.open();
			phoneCursor = this.resolver.query(phonesUri, projection, null,
					null, "sort_key COLLATE LOCALIZED ASC ");
			if (phoneCursor != null) {
				int phoneIndex = phoneCursor.getColumnIndex(Phone.NUMBER);
				int nameIndex = phoneCursor.getColumnIndex(Phone.DISPLAY_NAME);
				int contactIDIndex = phoneCursor
						.getColumnIndex(Phone.CONTACT_ID);
				int versionIndex = phoneCursor
						.getColumnIndex(Data.DATA_VERSION);
				int sortKeyIndex = phoneCursor.getColumnIndex(Phone.SORT_KEY_PRIMARY);
				while (phoneCursor.moveToNext()) {
					// Removes dashes and spaces but keeps any "+86", so the key used in the
					// PKContacts map lookup is the number in that form.
					String phoneNumber = phoneCursor.getString(phoneIndex)
							.replace("-", "").replace(" ", "");
					Long contactID = phoneCursor.getLong(contactIDIndex);
					// A second phone row for a contact already in the list only adds the number.
					// If that number has a PKContacts entry, its relation and user id overwrite
					// the ones set from an earlier number.
					LocalContacts localContacts = findByContactId(contacts,
							String.valueOf(contactID));
					if (localContacts != null) {
						localContacts.addPhone(phoneNumber);
						if (showRelation) {
							PKContacts pkContact = app.getPkContactsMap().get(phoneNumber);
							if (pkContact != null) {
								localContacts.setRelation(pkContact.getRelation());
								localContacts.setUserId(pkContact.getrUserID());
							}
						}
						continue;
					}
					String contactName = phoneCursor.getString(nameIndex);
					String sortKey = phoneCursor.getString(sortKeyIndex);
					String pinyinHeader = CommonUtil.firstLetterUpper(sortKey);
					localContacts = new LocalContacts();

					// 供显示的查询
					if (showRelation) {
						PKContacts pkContact = app.getPkContactsMap().get(
								phoneNumber);
						if (pkContact != null) {
							localContacts.setRelation(pkContact.getRelation());
							localContacts.setUserId(pkContact.getrUserID());
						}
					}
					localContacts.setContactId(String.valueOf(contactID));
					localContacts.setVersion(versionIndex);
					localContacts.addPhone(phoneNumber);
					localContacts.setPhoneNum(phoneNumber);
					localContacts.setUserName(contactName);
					localContacts.setSortkey(sortKey);
					// 首字母
					localContacts.setPinyinHeader(pinyinHeader);
					int contactsListSize =  contacts.size();
					// Compares with the header of the last contact added, or " " for the first.
					// The first contact in each header group gets the letter and the rest get
					// "NO_LETTER". For headers A, A, B the marks are "A", "NO_LETTER", "B".
					String itemHeader = contactsListSize -1 >= 0 ? contacts
							.get(contactsListSize-1).getPinyinHeader() : " ";
					if (!itemHeader.equals(pinyinHeader)) {
						localContacts.setFirstLetter(pinyinHeader);
					} else {
						localContacts.setFirstLetter("NO_LETTER");
					}

					contacts.add(localContacts);
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
			helper.close();
		}
		return contacts;
	}

	/**
	 * Linear scan over a copy of the list that returns the first non-null entry with an equal
	 * contact id. Because it runs once per provider row, getLocalContacts does quadratic work
	 * overall.
	 */
	private static LocalContacts findByContactId(
			List<LocalContacts> collection, String contactId) {
		List<LocalContacts> tempList = new ArrayList<LocalContacts>(collection);
		LocalContacts localContacts = null;
		for (Iterator<LocalContacts> it = tempList.iterator(); it.hasNext();) {
			localContacts = it.next();
			if (localContacts != null
					&& localContacts.getContactId().equals(contactId)) {
				return localContacts;
			}
		}
		return null;
	}

	// 保存服务端的联系人
	@Override
	public final void saveServerUsers(List<PUser> users) {
		// Replaces the whole ContactsPangker table with the given users. One exception inside the
		// loop skips every user after it, because the try wraps the entire loop.
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// 删除所有之前的联系人
			db.deleteTable("ContactsPangker");
			// 将手机联系人中有薄圈的保存至薄圈联系人表中
			for (PUser user : users) {
				// 更新信息
				savePangkerUser(user, db);
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			db.close();
		}
	}

	/**
	 * 将薄圈联系人信息更新至薄圈联系人表中
	 */
	private static boolean savePangkerUser(PUser user, DatabaseAdapter db) {
		boolean flag = false;
		if (db.existsContactPhone(user.getPhone())) {// 存在
			// 更新薄圈信息
			flag = updateRuidByPhone(db, user.getUid(), user.getPhone());
		} else {// 不存在,插入
			ContentValues values = new ContentValues();
			values.put("phonenum",
					user.getPhone());
			values.put("ruid", user.getUid());
			values.put("relation", 1);
			flag = db.insert("ContactsPangker", values) > 0 ? true
					: false;
		}
		return flag;
	}

	/**
	 * 根据电话号码更新薄圈ruid
	 */
	private static boolean updateRuidByPhone(DatabaseAdapter db, String ruid,
			String phoneNum) {
		ContentValues values = new ContentValues();
		values.put("ruid", ruid);
		String[] whereClauses = new String[] { phoneNum };
		// Passes the column name and the phone value separately, and DatabaseAdapter builds the
		// WHERE clause from them.
		return db.update("ContactsPangker", values,
				"phonenum", whereClauses);
	}

	@Override
	public final void updateServerUsers(List<PUser> users) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		try {
			// 将薄圈联系人表中没有,手机联系人表中有的插入薄圈联系人表中
			for (PUser user : users) {
				// 更新信息
				savePangkerUser(user, db);
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			db.close();
		}
	}

	@Override
	public final boolean saveLocalContact(LocalContacts localContacts) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		long insertResult = 0;
		boolean flag = false;
		// Inserts phone and relation with no ruid and no existence check. A phone already present
		// therefore gets a second row, unless the table constrains it.
		ContentValues values = new ContentValues();
		values.put("phonenum",
				localContacts.getPhone());
		values.put("relation",
				localContacts.getRelation());
		try {
			insertResult = db.insert("ContactsPangker",
					values);
			if (insertResult > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			logger.error(tag, e);
			flag = false;
		} finally {
			db.close();
		}
		return flag;
	}

	@Override
	public final boolean hasContact(String phone) {
		boolean flag = false;
		DatabaseAdapter adapter = null;
		try {
			adapter = new DatabaseAdapter(context);
			adapter.open();
			String[] whereClauses = new String[] { "phonenum" };
			String[] whereArgs = new String[] { phone };
			// Deletes ContactsPangker rows whose phonenum equals phone and returns
			// deleteWhereAll's result. It returns false if an exception occurs.
			flag = adapter.deleteWhereAll(
					"ContactsPangker", whereClauses,
					whereArgs);
		} catch (Exception e) {
			logger.error(tag, e);
			flag = false;
		} finally {
			if (adapter != null) {
				adapter.close();
			}
		}
		return flag;
	}

	@Override
	public final boolean updateContactName(String ruid, String phone) {
		DatabaseAdapter adapter = null;
		boolean flag = false;
		try {
			adapter = new DatabaseAdapter(context);
			adapter.open();
			// Same upsert as savePangkerUser, built from the arguments: update the ruid if the
			// phone exists, otherwise insert with relation 1.
			if (adapter.existsContactPhone(phone)) {// 存在-更新ruid
				flag = updateRuidByPhone(adapter, ruid, phone);
			} else {// 不存在
				ContentValues values = new ContentValues();
				values.put("phonenum", phone);
				values.put("ruid", ruid);
				values.put("relation", 1);
				flag = adapter.insert("ContactsPangker",
						values) > 0 ? true : false;
			}
		} catch (Exception e) {
			logger.error(tag, e);
			flag = false;
		} finally {
			if (adapter != null) {
				adapter.close();
			}
		}
		return flag;
	}

	@Override
	public final LocalContacts getLocalContact(String phone) {
		Cursor phoneCursor = null;
		LocalContacts localContacts = null;
		try {
			// Matches data1 exactly against phone as given, with no normalization. A number stored
			// as "138-0000-0000" is not found by "13800000000". Only the display name is filled
			// in, and the result is null when there is no match.
			phoneCursor = context.getContentResolver().query(phonesUri, null,
					"data1 = ?", new String[] { phone }, null);
			if (phoneCursor.moveToFirst()) {
				int nameFieldColumnIndex = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				String contactName = phoneCursor
						.getString(nameFieldColumnIndex);
				localContacts = new LocalContacts();
				localContacts.setUserName(contactName);
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		return localContacts;
	}

	@Override
	public final List<PKContacts> getPkContacts() {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		String order = "relation";
		boolean descFlag = true;
		Cursor dbcursor = null;
		List<PKContacts> pkContactList = new ArrayList<PKContacts>();
		try {
			// 查询薄圈联系人中所有的薄圈联系人
			dbcursor = db.queryOrdered("ContactsPangker",
					null, null, order, descFlag);
			PKContacts pkContacts = null;
			if (dbcursor != null && dbcursor.getCount() > 0) {
				dbcursor.moveToFirst();
				while (!dbcursor.isAfterLast()) {
					pkContacts = new PKContacts();
					int ruidIndex = dbcursor
							.getColumnIndex("ruid");
					pkContacts.setrUserID(dbcursor.getString(ruidIndex));
					// 获取电话号码
					int numberIndex = dbcursor
							.getColumnIndex("phonenum");
					pkContacts.setPhone(dbcursor.getString(numberIndex));
					// 获取联系人关系
					int relationIndex = dbcursor
							.getColumnIndex("relation");
					int relation = dbcursor.getInt(relationIndex);
					if (db.existsFriend(pkContacts.getrUserID(),
							pkContacts.getMyUserID())) {
						relation = 2;
					}
					pkContacts.setRelation(relation);
					pkContactList.add(pkContacts);
					dbcursor.moveToNext();
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (dbcursor != null) {
				dbcursor.close();
			}
			db.close();
		}
		return pkContactList;
	}

	@Override
	public final String getAccountId() {
		//  获取"ContactsPhones"
		DatabaseAdapter db = null;
		Cursor dbcursor = null;
		String contactPhones = "";
		try{
			db = new DatabaseAdapter(context);
			db.open();
			// Only the first row's contactsphones value is read. It returns "" when the table is
			// empty or the query throws.
			dbcursor = db.rawQuery("SELECT contactsphones FROM ContactsPhones");
			if (dbcursor != null){
				if (dbcursor.moveToNext()) {
					int phonesIndex = dbcursor
							.getColumnIndex("contactsphones");
					contactPhones = dbcursor.getString(phonesIndex);
				}
			}
		}catch (Exception e) {
		}finally{
			if (db != null){
				db.close();
			}
			if (dbcursor != null){
				dbcursor.close();
			}
		}
		return contactPhones;
	}

	@Override
	public final String getContactName(String phoneNum) {
		Cursor phonesCursor = null;
		String name = "";
		try {
			// 获取手机联系人
			phonesCursor = this.resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, null);

			// 循环遍历手机联系人
			while (phonesCursor.moveToNext()) {
				// 取得电话号码
				int numberFieldColumnIndex = phonesCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				String phone = phonesCursor.getString(numberFieldColumnIndex);

				// Same "+86", dash and space handling as getOwnerId.
				if (phone.contains("+86")) {
					phone = phone.substring(3, phone.length());
				}
				phone = phone.replace("-", "").replace(" ", "");
				if (!phoneNum.equals(phone)) {
					continue;
				} else {
					// 取得联系人名字
					int nameFieldColumnIndex = phonesCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					name = phonesCursor.getString(nameFieldColumnIndex);
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			if (phonesCursor != null) {
				phonesCursor.close();
			}
		}
		return name;
	}

	@Override
	public final List<Contacts> getAllContacts() {
		List<Contacts> contacts = new ArrayList<Contacts>();
		Cursor phoneCursor = null;
		try {
			phoneCursor = this.resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					null, null, null);
			while (phoneCursor.moveToNext()) {
				int numberFieldColumnIndex = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				String phone = phoneCursor.getString(numberFieldColumnIndex);

				int nameFieldColumnIndex = phoneCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				String name = phoneCursor.getString(nameFieldColumnIndex);
				if (phone.contains("+86")) {
					phone = phone.substring(3, phone.length());
				}
				// Unlike the other provider readers, this one strips only dashes and keeps spaces,
				// so "+86 138 0000" becomes " 138 0000".
				phone = phone.replace("-", "");
				contacts.add(new Contacts(name, phone));
			}
		} catch (Exception e) {
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		return contacts;
	}

	@Override
	public final boolean deleteContact(String phones) {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		long insertResult = -1;
		boolean flag = false;

		ContentValues values = new ContentValues();
		// Stores phones as a new ContactsPhones row and returns true only for a positive row id.
		// getAccountId later reads just the first row.
		values.put("contactsphones", phones);
		try {
			// 插入备份数据
			insertResult = db.insert("ContactsPhones",
					values);
			if (insertResult > 0) {// 成功
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			logger.error(tag, e);
			flag = false;
		} finally {
			db.close();
		}
		return flag;
	}

	@Override
	public final int getContactCount() {
		Cursor cursor = null;
		try {
			cursor = this.resolver.query(
					ContactsContract.RawContacts.CONTENT_URI, null, null, null,
					null);
			// Walks every raw contact, counting rows and summing their VERSION values into these
			// locals.
			int version = 0;
			int cout = 0;
			while (cursor.moveToNext()) {
				cout++;
				int versionFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.RawContacts.VERSION);
				int contactversion = cursor
						.getInt(versionFieldColumnIndex);
				version = contactversion + version;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	@Override
	public final boolean isContactSynced(String localPhones) {
		// 获取手机同步联系人
		String contactPhones = getAccountId();
		// 获取手机的差别联系人
		contactPhones += "," + localPhones;
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// 单引号转义,防止SQL注入
		String updatesql = "update ContactsPhones Set contactsphones='" + contactPhones.replace("'", "''") + "'";
		boolean result = false;
		try {
			result = db.execSql(updatesql);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			db.close();
		}
		return result;
	}

	@Override
	public final HashMap<String, PKContacts> getPkContactMap() {
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		String order = "relation";
		boolean descFlag = true;
		Cursor dbcursor = null;
		HashMap<String, PKContacts> pkContactMap = new HashMap<String, PKContacts>();
		try {
			// 查询薄圈联系人中 所有的薄圈联系人
			dbcursor = db.queryOrdered("ContactsPangker",
					null, null, order, descFlag);
			PKContacts pkContacts = null;
			if (null != dbcursor) {
				if (dbcursor.getCount() > 0) {
					dbcursor.moveToFirst();
					while (!dbcursor.isAfterLast()) {
						pkContacts = new PKContacts();
						// 获取ruid,从薄圈联系人中获取
						int ruidIndex = dbcursor
								.getColumnIndex("ruid");
						pkContacts.setrUserID(dbcursor.getString(ruidIndex));
						// 获取电话号码
						int numberIndex = dbcursor
								.getColumnIndex("phonenum");
						pkContacts.setPhone(dbcursor.getString(numberIndex));
						// 获取联系人关系
						int relationIndex = dbcursor
								.getColumnIndex("relation");
						int relation = dbcursor.getInt(relationIndex);
						if (db.existsFriend(pkContacts.getrUserID(),
								pkContacts.getMyUserID())) {
							relation = 2;
						}
						pkContacts.setRelation(relation);

						pkContactMap.put(pkContacts.getPhone(), pkContacts);
						dbcursor.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			if (null != dbcursor) {
				dbcursor.close();
			}
			db.close();
		}
		return pkContactMap;
	}
	
	/**
	 * Rebuilds the list without any item equal to phone and joins the rest with single commas. For
	 * "111,222,333" and "222" the result is "111,333". split with -1 keeps empty items, so
	 * "111,,222" minus "222" gives "111,".
	 */
	private static String removePhone(String list, String phone) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String item : list.split(",", -1)) {
			if (item.equals(phone)) {
				continue;
			}
			if (!first) {
				sb.append(',');
			}
			sb.append(item);
			first = false;
		}
		return sb.toString();
	}

	@Override
	public final boolean removeContact(String localPhones) {
		// 获取手机同步联系人
		String contactPhones = getAccountId();
		// 获取手机的差别联系人
		String[] phones = localPhones.split(",");
		for (String phone : phones) {
			// Each comma-separated entry that equals the phone exactly is removed along with
			// its separating comma.
			contactPhones = removePhone(contactPhones, phone);
		}
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// 单引号转义,防止SQL注入
		String updatesql = "update ContactsPhones Set contactsphones='" + contactPhones.replace("'", "''") + "'";
		boolean result = false;
		try {
			result = db.execSql(updatesql);
		} catch (Exception e) {
			logger.error(tag, e);
		} finally {
			db.close();
		}
		return result;
	}
}
