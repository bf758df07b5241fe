/*
 * Update prompt built on PangkerDialog. showUpdateDialog splits the info text at '#' into version
 * and download URL, shows the version as content, and wires confirm to the download listener and
 * cancel to dismissal.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Activity;

import com.selsator.pangker.util.CommonUtil;

public final class VersionUpdateDialog extends PangkerDialog {

	Activity activity;

	public VersionUpdateDialog(Activity activity) {
		super(null, activity);
		this.activity = activity;
	}

	/**
	 * 显示更新提示，updateInfo 格式为 "版本#下载地址"
	 * 
	 * @param updateInfo
	 */
	public void showUpdateDialog(String updateInfo) {
		String version = "";
		String url = "";
		if (!CommonUtil.isBlank(updateInfo)) {
			String[] versionInfo = updateInfo.split("#");
			// With fewer than two parts, e.g. "2.0" without '#', version and url stay empty but
			// the dialog still shows; blank info shows nothing.
			if (versionInfo != null && versionInfo.length >= 2) {
				version = versionInfo[0];
				url = versionInfo[1];
			}
			setTitleText("版本更新提示");
			setNoticeTitle("有新版本，点击更新下载");
			setNoticeContentText(version);
			setConfirmListener(new UpdateDownloadClickListener(this, url));
			setCancelListener(new DismissClickListener(this));
			show();
		}
	}

}
