/*
 * Default cancel listener installed by SystemDialog's constructor; it only dismisses and reports
 * no result.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class SystemDismissListener implements View.OnClickListener {
	
	final SystemDialog sd;
	
	SystemDismissListener(SystemDialog sd) {
		this.sd = sd;
	}
	
	public void onClick(View v) {
		sd.dismiss();
	}
}
