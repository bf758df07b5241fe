/*
 * Identity query reply: a list of identity code and name pairs with the base status.
 */
package com.selsator.pangker.server.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份查询接口返回结果包
 */

public class IdentityQueryResult extends BaseResult {

	/**
	 * Starts empty, so callers can iterate it without a null check until setIdentitys replaces it.
	 */
	private List<IdentityResult> identitys = new ArrayList<IdentityResult>();

	public List<IdentityResult> getIdentitys() {
		return identitys;
	}

	public void setIdentitys(List<IdentityResult> identitys) {
		this.identitys = identitys;
	}

}
