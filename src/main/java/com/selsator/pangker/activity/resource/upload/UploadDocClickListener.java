/*
 * Routes clicks on the document upload screen by view id to actions on UploadDocActivity: clearing
 * the file name, opening dialog 1, submitting, cancelling, choosing a directory with code 11, or
 * opening ResLocalDocActivity for request 770. Ids with no case fall to default and are ignored.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.ResLocalDocActivity;

final class UploadDocClickListener implements View.OnClickListener  {
	final UploadDocActivity activity;

	UploadDocClickListener(UploadDocActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		default:
			return;
		case R.id.btn_clear:
			this.activity.fileNameEdit.setText("");
			return;
		case R.id.btn_type_select:
			this.activity.showDialog(1);
			return;
		case R.id.type_layout:
			this.activity.showDialog(1);
			return;
		case R.id.iv_more:
			// Submitting needs isAgreementChecked to pass and a filePath already chosen; without a
			// path a toast asks the user to pick a local text file instead.
			if (this.activity.isAgreementChecked()) {
				if (this.activity.filePath != null) {
					this.activity.checkAndSubmit();
					return;
				}
				this.activity.showToast("请选择本地文本文件!");
			}
			return;
		case R.id.btn_cancel:
			this.activity.finish();
			return;
		case R.id.ly_dirinfo:
		case R.id.selectLayout:
			this.activity.selectDirectory(11);
			return;
		case R.id.uploadLayout:
		case R.id.uploadinfo:
			intent = new Intent();
			intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.change);
			intent.setClass(activity,ResLocalDocActivity.class);
			activity.startActivityForResult(intent, 770);
			return;

		}

	}
}
