/*
 * Declares saving an account item, reporting success as a boolean.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.AccountItem;

public interface AccountItemDao {
	/**
	 * 保存账户信息
	 * 
	 * @param accountItem
	 * @return
	 */
	boolean saveAccount(AccountItem accountItem);
}
