/*
 * A server result describing an available app release: download url, version code, release notes
 * and whether the upgrade is forced.
 */
package com.selsator.pangker.server.response;

public class VersionResult extends BaseResult {

	public static final int VERSION_UNFROCED_UPGRADE = 0;
	public static final int VERSION_FROCED_UPGRADE = 1;

	/** 应用下载Url */
	private String appurl;
	/** 对应的版本 */
	private String versioncode;
	/** 版本说明 */
	private String illustrate;
	/** 是否强制升级 0--非强制升级 1--强制升级 **/
	private int forceUpdate = VERSION_UNFROCED_UPGRADE;

	public String getAppurl() {
		return appurl;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public String getIllustrate() {
		return illustrate;
	}

	public String getVersioncode() {
		return versioncode;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setIllustrate(String illustrate) {
		this.illustrate = illustrate;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

}
