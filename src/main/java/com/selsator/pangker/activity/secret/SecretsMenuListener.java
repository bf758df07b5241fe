/*
 * Maps action menu item ids to screens of the secrets feature. Publish opens the secret editor for
 * a result with code 10, invite friends shares, and my secrets launches the manager. SMS invite
 * opens contact binding with isFromSecretSms set, and home finishes the activity. Any other id
 * does nothing.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.contact.BindContactsActivity;
import com.selsator.pangker.ui.MenuActionListener;

final class SecretsMenuListener implements MenuActionListener {
	
	final SecretsActivity activity;

	 SecretsMenuListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int viewId) {
		switch(viewId) {
		case R.id.secret_listview_action_publish:
			Intent intent=new Intent(activity, SecretEditActivity.class);
			activity.startActivityForResult(intent, 10);
			break;
		case R.id.secret_listview_action_invite_friends: 
			activity.shareSecret(17);
			break;
		case R.id.secret_listview_action_my_secrets: 
			activity.launch(activity, SecretsManagerActivity.class);
			break;
			
		case R.id.secret_listview_action_smsinvite:
			Intent intent2 = new Intent(activity, BindContactsActivity.class);
			intent2.putExtra("isFromSecretSms", true);
			activity.launch(intent2, activity);
			break;

		case android.R.id.home:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
