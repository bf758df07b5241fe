package com.selsator.pangker.server.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录绑定、同步、检查结果：pks 为通讯录中已注册的用户
 */
public class PhoneBookResult extends BaseResult {

	/**
	 * Starts as an empty list, and the class offers no setter to replace it.
	 */
	private List<PUser> pks = new ArrayList<PUser>();

	public List<PUser> getPks() {
		return pks;
	}
}
