/*
 * Keeps one user's rows in the address_book table and the application's in-memory address book
 * list in step. Every public method opens its own DatabaseAdapter, works inside a try, logs any
 * exception under logTag instead of throwing, and closes the adapter in finally. Each write first
 * calls hasAddressBook on that same open adapter. Inserts skip a (my_userid, address_bid) pair
 * that already exists, and updates or deletes skip a missing one. The single save, delete and
 * update then repeat a successful change in PangkerApplication, while the batch save writes only
 * to the table.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.AddressBookDao;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.server.response.AddressBooks;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录管理类
 */
public final class AddressBookDaoImpl implements AddressBookDao {

	private Context context;
	/**
	 * Cast from the application context, so construction throws ClassCastException when that
	 * context is not a PangkerApplication.
	 */
	private PangkerApplication application;
	private static final Logger logger = LoggerFactory.getLogger();
	private String logTag = CommonUtil.getCallerClassName();

	public AddressBookDaoImpl(Context context) {
		this.context = context;
		this.application = (PangkerApplication) this.context.getApplicationContext();
	}

	/**
	 * 通讯录是否存在
	 * 
	 * @param userid
	 * @param address_bid
	 * @param db
	 * @return
	 */
	private boolean hasAddressBook(String userid, String address_bid, DatabaseAdapter db) {
		// Borrows the caller's open adapter and leaves it open; only the cursor is closed here. A
		// query failure is logged and reported as false, so callers treat the book as absent.
		boolean hasAddress = false;
		Cursor cursor = null;
		// 单引号转义，防止拼接进SQL的值改变语句
		String queryNameStr = "select * from address_book where address_bid='"
				+ String.valueOf(address_bid).replace("'", "''") + "' and my_userid ='"
				+ String.valueOf(userid).replace("'", "''") + "'";
		try {
			// A null userid or id becomes the text "null" through String.valueOf, so it matches
			// only a row that stores that text.
			cursor = db.rawQuery(queryNameStr);
			// Any matching row counts; a null cursor or zero rows leaves hasAddress false.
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
		}
		return hasAddress;
	}

	/**
	 * 获取通讯录
	 * 
	 * @param userId
	 * @return 出错时返回null
	 */
	@Override
	public List<AddressBooks> getAddressBooks(String userId) {
		// Lower address_flag values come first; the SQL sets no order among rows with equal flags.
		String queryNameStr = "select * from address_book where my_userid ='"
				+ String.valueOf(userId).replace("'", "''") + "' order by address_flag asc";
		Cursor cursor = null;
		DatabaseAdapter db = new DatabaseAdapter(context);
		db.open();
		// Stays empty when the user has no rows; only an exception makes the method return null
		// instead.
		List<AddressBooks> addressBooks = new ArrayList<AddressBooks>();
		try {
			cursor = db.rawQuery(queryNameStr);
			if (cursor == null || cursor.getCount() <= 0) {
			} else {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AddressBooks addressBook = new AddressBooks();
					// address_bid and address_cid are read back as longs, while the save methods
					// write them as decimal strings.
					addressBook.setId(cursor.getLong(cursor.getColumnIndex("address_bid")));
					addressBook.setName(cursor.getString(cursor.getColumnIndex("address_name")));
					addressBook.setMobile(cursor.getString(cursor.getColumnIndex("address_mobile")));
					addressBook.setUsername(cursor.getString(cursor.getColumnIndex("address_creater")));
					addressBook.setCreatetime(cursor.getString(cursor.getColumnIndex("address_createtime")));
					addressBook.setUid(cursor.getLong(cursor.getColumnIndex("address_cid")));
					addressBook.setVersion(cursor.getLong(cursor.getColumnIndex("address_version")));
					addressBook.setFlag(cursor.getInt(cursor.getColumnIndex("address_flag")));
					addressBook.setNum(cursor.getInt(cursor.getColumnIndex("address_num")));
					addressBooks.add(addressBook);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			logger.error(logTag, e);
			// Finally still runs after this return, so the cursor and adapter are closed on the
			// error path too.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return addressBooks;
	}

	/**
	 * 保存一个通讯录
	 * 
	 * @param userId
	 * @param addressBook
	 */
	@Override
	public void saveAddressBook(String userId, AddressBooks addressBook) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// An existing pair ends the call before the insert; finally still closes the adapter.
			if (hasAddressBook(userId, String.valueOf(addressBook.getId()), database))
				return;
			ContentValues values = new ContentValues();
			values.put("address_bid", String.valueOf(addressBook.getId()));
			values.put("address_name", addressBook.getName());
			values.put("address_creater", addressBook.getUsername());
			values.put("address_cid", String.valueOf(addressBook.getUid()));
			values.put("my_userid", userId);
			values.put("address_mobile", addressBook.getMobile());
			values.put("address_createtime", addressBook.getCreatetime());
			values.put("address_num", addressBook.getNum());
			// New rows always start at version -1; only updateAddressBook writes a real version.
			values.put("address_version", "-1");
			values.put("address_flag", addressBook.getFlag());

			long id = database.insert("address_book", values);
			// Only a positive row id adds the book to PangkerApplication, so a failed insert
			// leaves the in-memory list unchanged.
			if (id > 0) {
				application.addAddressBook(addressBook);
			}
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			database.close();
		}
	}

	/**
	 * 删除一个通讯录
	 * 
	 * @param userId
	 * @param bookId
	 */
	@Override
	public void deleteAddressBook(String userId, String bookId) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// A missing book returns here, so neither the table nor PangkerApplication changes.
			if (!hasAddressBook(userId, bookId, database))
				return;
			// Columns and values pair by position: my_userid with userId, address_bid with bookId.
			boolean flag = database.deleteWhereAll("address_book",
					new String[] { "my_userid", "address_bid" },
					new String[] { userId ,bookId});
			if (flag) {
				// bookId must parse as a long here; a NumberFormatException is caught and logged
				// below.
				application.removeAddressBook(Long.parseLong(bookId));
			}

		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			database.close();
		}
	}

	/**
	 * 保存通讯录
	 * 
	 * @param addressBooks
	 */
	@Override
	public void saveAddressBooks(String userId, List<AddressBooks> addressBooks) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			// A null list throws here and is caught below. An exception ends the loop, and rows
			// already inserted are not removed by this method.
			for (AddressBooks addressBook : addressBooks) {
				if (!hasAddressBook(userId, String.valueOf(addressBook.getId()), database)) {

					ContentValues values = new ContentValues();
					values.put("address_bid", String.valueOf(addressBook.getId()));
					// 通讯录名称
					values.put("address_name", addressBook.getName());
					values.put("address_creater", addressBook.getUsername());
					values.put("my_userid", userId);
					values.put("address_cid", String.valueOf(addressBook.getUid()));
					values.put("address_mobile", addressBook.getMobile());
					values.put("address_createtime", addressBook.getCreatetime());
					values.put("address_num", addressBook.getNum());
					values.put("address_version", "-1");
					values.put("address_flag", addressBook.getFlag());
					// The insert result is ignored, and PangkerApplication is not told about these
					// books.
					database.insert("address_book", values);
				}
			}
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			database.close();
		}
	}

	/**
	 * 更新通讯录
	 */
	@Override
	public void updateAddressBook(String userId, AddressBooks addressBook) {
		DatabaseAdapter database = new DatabaseAdapter(context);
		database.open();
		try {
			if (!hasAddressBook(userId, String.valueOf(addressBook.getId()), database))
				return;
			// Only address_name, address_num and address_version change; other columns keep their
			// stored values.
			ContentValues values = new ContentValues();
			values.put("address_name", addressBook.getName());
			values.put("address_num", addressBook.getNum());
			values.put("address_version", String.valueOf(addressBook.getVersion()));
			// The two ? placeholders bind in order to the book id and then userId.
			boolean flag = database.update("address_book", values,
					"address_bid = ? and my_userid=?",
					new String[] { String.valueOf(addressBook.getId()),userId });
			if (flag) {
				// PangkerApplication is updated only when the adapter reports success.
				application.updateAddressBook(addressBook);
			}
		} catch (Exception e) {
			logger.error(logTag, e);
		} finally {
			database.close();
		}
	}

}
