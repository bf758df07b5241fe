/*
 * A single click handler for the upload screen that branches on which view was clicked. Submit
 * uploads only when input is valid and an apk has already been parsed. The folder rows open
 * directory selection, the app rows open app choice, clear empties the file name, and the type
 * controls show dialog 1.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;

/**
 * Description:监听点击事件
 */
final class UploadAppClickListener implements View.OnClickListener {

	final UploadAppActivity activity;

	UploadAppClickListener(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.submitButton) {
			if (!activity.isInputValid()) {
			} else {
				if (activity.appInfo != null) {
					activity.checkAndUpload();
				} else {
					activity.showToast("请选择本地应用文件!");
				}
			}
		} else if (v == activity.selectLayout || v == activity.dirInfoLayout) {
			activity.selectDirectory(14);
		} else if (v == activity.changeButton || v == activity.uploadInfoLayout) {
			activity.onChoiseApp();
		} else if (v == activity.clearButton) {
			activity.fileNameEdit.setText("");
		} else if (v == activity.typeLayout || v == activity.typeSelectButton) {
			activity.showDialog(1);
		}
	}
}
