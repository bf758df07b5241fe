/*
 * Maps a selected index from the secret item menu to an action on the current secret. Index 0
 * toggles attention, 1 forwards, 2 shares, 3 shows the black dialog, 4 opens the report screen and
 * 5 asks about deleting.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;

import com.selsator.pangker.activity.resource.ReportActivity;

import java.io.Serializable;
import java.util.Arrays;

final class SecretItemMenuListener implements MenuSelectListener {
	
	final SecretsActivity activity;

	 SecretItemMenuListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuSelected(int selectedIndex) {
		if(selectedIndex==0)
		{
			// A getIfAttent value of 0 calls attentionSecret(true), and any other value calls it
			// with false.
			if(activity.currentSecret.getIfAttent() == 0)
				activity.attentionSecret(true);
			else
				activity.attentionSecret(false);
		}
		if(selectedIndex==1){
			activity.forwardSecret();
		}
		if(selectedIndex==2){
			activity.shareSecret(16);
		}
		if(selectedIndex==3){
			activity.showBlackDialog();
		}
		if(selectedIndex==4){
			Intent intent=new Intent(activity,ReportActivity.class);
			// Arrays.asList returns a Serializable list, so menuItems can travel in the intent.
			intent.putExtra("menus", (Serializable)Arrays.asList(activity.menuItems));
			intent.putExtra("reporttype", "report_type_sec");
			intent.putExtra("worldsecretinfo", activity.currentSecret);
			activity.startActivityForResult(intent, 30);
		}
		if(selectedIndex==5){
			activity.showDeleteDialog();
		}
	}
}
