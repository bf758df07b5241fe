/*
 * Describes an application resource (name, type, download URL, description, icon) on top of the
 * fields it inherits from MovingRes. APPNAME_FIELD and APPTYPE_FIELD hold the same strings as the
 * appname and apptype field names, giving callers constant keys for those two properties.
 */
package com.selsator.pangker.server.response;

/**
 * 应用实体
 * 
 * 
 */
public class AppInfo extends MovingRes {
	public static final String APPNAME_FIELD = "appname";
	public static final String APPTYPE_FIELD = "apptype";

	private String appname;
	private String apptype;
	private String dlurl;
	private String appdesc;
	private String appicon;

	public String getAppdesc() {
		return appdesc;
	}

	public String getAppicon() {
		return appicon;
	}

	public String getAppname() {
		return appname;
	}

	public String getApptype() {
		return apptype;
	}

	public String getDlurl() {
		return dlurl;
	}

	public void setAppdesc(String appdesc) {
		this.appdesc = appdesc;
	}

	public void setAppicon(String appicon) {
		this.appicon = appicon;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public void setDlurl(String dlurl) {
		this.dlurl = dlurl;
	}

}
