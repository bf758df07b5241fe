/*
 * Shows a long toast when the invite or bind SMS send broadcast reports RESULT_OK. Every other
 * result code, and the delivered action, is received without any visible effect.
 */
package com.selsator.pangker.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

public class SMSReceiver extends BroadcastReceiver {
	private static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent must carry an action, because equals is called on it directly.
		String action = intent.getAction();
		int resultCode = getResultCode();

		if (action.equals("PANGKER_SENT_SMS_ACTION")) {
			// All listed SmsManager failure codes fall through to default and show nothing.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				showToast(context, "邀请短信发送成功");
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			case SmsManager.RESULT_ERROR_NULL_PDU:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
			default:
				break;
			}
		} else if (action.equals("PANGKER_DELIVERED_SMS_ACTION")) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				break;
			case Activity.RESULT_CANCELED:
			default:
				break;
			}
		} else if (action.equals("PANGKER_BIND_SMS_ACTION")) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				showToast(context, "绑定短信发送成功");
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			case SmsManager.RESULT_ERROR_NULL_PDU:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
			default:
				break;
			}

		}
	}

}
