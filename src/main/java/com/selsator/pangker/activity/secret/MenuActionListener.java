/*
 * Turns the index chosen in the secret popup menu into an action on the activity's currentSecret.
 * Indexes 0 to 5 map to favor, comment, resend, share, report and remove. Any other index does
 * nothing.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;

import com.selsator.pangker.activity.resource.ReportActivity;

import java.io.Serializable;
import java.util.Arrays;

final class MenuActionListener implements MenuSelectListener {
	final SecretsManagerActivity activity ;

	MenuActionListener(SecretsManagerActivity secretsManagerActivity) {
		activity=secretsManagerActivity;
	}

	@Override
	public void onMenuSelected(int index) {
		switch (index) {
		case 0:
			activity.secretFavor();
			break;
		case 1:
			activity.secretComment();
			break;
		case 2:
			activity.resendSecret(activity.currentSecret);
			break;
		case 3:
			activity.secretShare();
			break;
		case 4:
			/** 举报 */
			Intent intent = new Intent(activity, ReportActivity.class);
			// The cast makes putExtra pick its Serializable overload. The report screen receives
			// the menu labels, the report type and the secret, and the result comes back under
			// request code 10.
			intent.putExtra("menus", (Serializable) Arrays.asList(activity.popupMenuItems));
			intent.putExtra("reporttype", "report_type_sec");
			intent.putExtra("worldsecretinfo", activity.currentSecret);
			activity.startActivityForResult(intent, 10);
			break;
		case 5:
			activity.removeSecret();
			break;

		default:
			break;
		}
	}

}
