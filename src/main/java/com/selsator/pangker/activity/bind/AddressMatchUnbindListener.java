/*
 * Confirmation callback for stopping contact matching. On a positive answer it shows the
 * activity's loading dialog and asks the service to unbind. A negative answer does nothing.
 */
package com.selsator.pangker.activity.bind;

import android.content.Intent;

import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.LoadingDialog;

final class AddressMatchUnbindListener implements ButtonResultListener {
	final AddressMatchActivity activity;
	AddressMatchUnbindListener(AddressMatchActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void buttonResult(boolean ok) {
		if(ok){
			// showWaiting runs only when the dialog is first created; later unbinds just show the
			// same dialog again.
			if(activity.progressDialog == null){
				activity.progressDialog = new LoadingDialog(activity);
				activity.progressDialog.showWaiting();
			}
			activity.progressDialog.show();
			Intent intent = new Intent(activity, PangkerService.class);
			intent.putExtra("SERVICE_INTENT", "INTENT_CONTACTS_UNBIND");
			activity.startService(intent);
		}
	}
}
