/*
 * Handles a pick in the app-type dialog. The chosen index reads two parallel arrays: typeKeys
 * gives the label shown in the type view, and typeValues gives the value stored as the selected
 * type.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.DialogInterface;

/**
 * Description:选择应用类型 the type of app
 */
final class AppTypeChoiceListener implements DialogInterface.OnClickListener {

	final UploadAppActivity activity;

	AppTypeChoiceListener(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.typeView.setText(activity.typeKeys[which]);
		activity.selectedType = activity.typeValues[which];
		dialog.dismiss();
	}
}
