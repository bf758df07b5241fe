/*
 * Handles clicks on the contact-matching screen by view id. Bind starts the service at once, while
 * unbind first asks for confirmation through a reused dialog. The contact button opens the bound
 * contacts list and the finish button closes the screen.
 */
package com.selsator.pangker.activity.bind;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.contact.BindContactsActivity;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.dialog.PangkerDialog;

final class AddressMatchClickListener implements View.OnClickListener {
	final AddressMatchActivity activity;
	AddressMatchClickListener(AddressMatchActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_address_bind) {
			Intent immIntent = new Intent(activity, PangkerService.class);
			// The service is told which action to perform through the SERVICE_INTENT extra.
			immIntent.putExtra("SERVICE_INTENT", "INTENT_CONTACTS_BIND");
			activity.startService(immIntent);
		} else if(view.getId() == R.id.btn_address_unbind) {
			// The dialog is built once and reused on later clicks; its title and message are set
			// again on every click.
			if(activity.confirmDialog == null){
				activity.confirmDialog = new PangkerDialog(new AddressMatchUnbindListener(activity), activity);
			}
			activity.confirmDialog.setTitle("停用手机通讯录匹配");
			activity.confirmDialog.showSimpleDialog(null, "停用后，旁客将不能为你找到手机通讯录里的旁客好友，服务器上属于你的通讯录数据也将被删除，是否确认停用？");
		} else if(view.getId() == R.id.btn_contact) {
			 activity.launch(BindContactsActivity.class);
		} else if (view.getId() == R.id.btn_over) {
			activity.finish();
		}
	}
}
