/*
 * Device-login check reply that adds only three status codes, 0, 1 and 2, to the base result.
 */
package com.selsator.pangker.server.response;

public class LoginingDeviceResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public static final int LOGINING_DEVICE_CHECK_FAIL = 0; 
	public static final int LOGINING_DEVICE_CHECK_SUCCESS = 1;
	public static final int LOGINING_DEVICE_CHECK_NOUSER = 2;
}
