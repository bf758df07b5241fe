/*
 * Stand-in for the Wi-Fi locate SDK's user record (the SDK is not served): a user and the Wi-Fi
 * access points (BSSIDs) the device sees around them.
 */
package com.wifi.locate.model;

import java.util.List;

public final class UserInfoModel {

	private final String uid;
	private final List<String> wifis;

	public UserInfoModel(String uid, List<String> wifis) {
		this.uid = uid;
		this.wifis = wifis;
	}

	public String getUid() {
		return uid;
	}

	/** The BSSIDs seen, or null when the device sees none. */
	public List<String> getWifis() {
		return wifis;
	}
}
