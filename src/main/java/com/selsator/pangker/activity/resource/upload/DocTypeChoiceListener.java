/*
 * Applies a pick in the document category dialog. The index reads parallel arrays: typeKeys gives
 * the label that is shown, and the same index in typeValues gives the stored selected type.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.DialogInterface;

/**
 * Description:文档分类选择
 */
final class DocTypeChoiceListener implements DialogInterface.OnClickListener {

	final UploadDocActivity activity;

	DocTypeChoiceListener(UploadDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.typeView.setText(activity.typeKeys[which]);
		activity.selectedType = activity.typeValues[which];
		dialog.dismiss();
	}
}
