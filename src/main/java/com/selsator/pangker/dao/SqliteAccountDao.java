/*
 * Updates one user's stored account row in the accounter_manager table, matched on
 * accounter_userid. Each call opens its own DatabaseAdapter and closes it in the finally block, so
 * no connection outlives the call.
 */
package com.selsator.pangker.dao;

import android.content.ContentValues;
import android.content.Context;

import com.selsator.pangker.data.AccountItemDao;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.entity.AccountItem;
import com.selsator.pangker.util.CommonUtil;

/**
 * 帐号信息数据访问
 */
public final class SqliteAccountDao implements AccountItemDao {

	private Context context;

	public SqliteAccountDao(Context context) {
		this.context = context;
	}

	/**
	 * Null-tolerant close, used from the finally block.
	 */
	private static void closeQuietly(DatabaseAdapter databaseAdapter) {
		if (databaseAdapter != null) {
			databaseAdapter.close();
		}
	}

	// 根据用户id保存帐号
	@Override
	public boolean saveAccount(AccountItem accountItem) {
		DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
		databaseAdapter.open();
		ContentValues initialValues = new ContentValues();
		// A blank nickname, password, account or time is left out of the values, so the update
		// does not write that column.
		if (!CommonUtil.isBlank(accountItem.getNickname())) {
			initialValues.put("accounter_username",
					accountItem.getNickname());
		}
		if (!CommonUtil.isBlank(accountItem.getPassword())) {
			initialValues.put("accounter_password",
					accountItem.getPassword());
		}
		if (!CommonUtil.isBlank(accountItem.getAccount())) {
			initialValues
					.put("accounter_pkno", accountItem.getAccount());
		}
		if (!CommonUtil.isBlank(accountItem.getTime())) {
			initialValues.put("accounter_time", accountItem.getTime());
		}
		boolean effected = false;
		try {
			// Any exception is swallowed and effected stays false, so the caller sees true only
			// when the adapter reports that the update took effect.
			effected = databaseAdapter.update("accounter_manager", initialValues,
					"accounter_userid",
					new String[] { accountItem.getUserId() });
		} catch (Exception e) {
		} finally {
			closeQuietly(databaseAdapter);
		}
		return effected;
	}

}
