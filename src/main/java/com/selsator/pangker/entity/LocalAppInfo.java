/*
 * Plain mutable record whose public fields callers write directly; the getters cover only path,
 * size and package, so icon and name are read as fields.
 */
package com.selsator.pangker.entity;

import android.graphics.drawable.Drawable;

/**
 * An application package (.apk) found on the phone: its icon and label, its file and size, and
 * its package name.
 */
public class LocalAppInfo {
	public Drawable appIcon;
	public String appName;
	public String appPath;
	public long size;
	public String appPackage;

	public String getAppPath() {
		return appPath;
	}

	public long getSize() {
		return size;
	}

	public String getAppPackage() {
		return appPackage;
	}
}
