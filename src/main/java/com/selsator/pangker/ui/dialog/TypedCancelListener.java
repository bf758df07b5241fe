/*
 * Cancel handler for typed dialogs. When the check box is showing, it saves the box's state under
 * a key for the deal type and current user, then dismisses and reports false.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class TypedCancelListener implements View.OnClickListener {
	final PangkerDialog dialog;
	private final int dealType;

	TypedCancelListener(PangkerDialog dialog, int dealType) {
		this.dialog = dialog;
		this.dealType = dealType;
	}

	@Override
	public final void onClick(View paramView) {
		String logString = "dealType"+ "("+ dealType + ")";
		if( dialog.isCheckLayoutVisible()){
			switch (dealType) {
			// Only these two deal types have a preference key, and any other type saves nothing.
			case 8193:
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
		if (dialog.resultListener != null) {
			dialog.resultListener.buttonResult(false);
		}
	}
}
