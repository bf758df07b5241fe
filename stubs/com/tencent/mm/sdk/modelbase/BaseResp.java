/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a request, with the SDK's
 * error codes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only three of the SDK's error codes are declared here; the SDK also has others, such as
	 * ERR_COMM (-1), ERR_SENT_FAILED (-3) and ERR_UNSUPPORT (-5).
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;
}
