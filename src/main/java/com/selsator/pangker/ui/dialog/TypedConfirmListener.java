/*
 * Confirm handler for typed dialogs; it saves the check box state the same way as the cancel
 * handler, then dismisses and reports true.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class TypedConfirmListener implements View.OnClickListener {
	final PangkerDialog dialog;
	private final int dealType;

	TypedConfirmListener(PangkerDialog dialog, int dealType) {
		this.dialog = dialog;
		this.dealType = dealType;
	}

	@Override
	public final void onClick(View paramView) {
		String logString = "dealType"+ "("+ dealType + ")";
		// 保存选择框的偏好设置
		if( dialog.isCheckLayoutVisible()){
			switch (dealType) {
			case 8193:
				// The key joins a fixed prefix with the user id, so each user keeps a separate
				// choice.
				dialog.putPreference("sp_drift_set" + dialog.app.getUserId2(), dialog.isChecked());
				break;
			case 8194:
				dialog.putPreference("sp_web_set" + dialog.app.getUserId2(), dialog.isChecked());
				break;
			default:
				break;
			}
		}
		dialog.dismiss();
		if (dialog.resultListener != null)
			dialog.resultListener.buttonResult(true);

	}
}
