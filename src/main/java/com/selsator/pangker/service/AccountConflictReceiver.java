/*
 * Reacts to the account-conflict broadcast by resetting the service session and, when the app is
 * not in the foreground, posting a notification with the login-conflict string; the anomalies
 * action is matched but does nothing.
 */
package com.selsator.pangker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.chat.ChatNotifier;
import com.selsator.pangker.entity.MsgInfo;

final class AccountConflictReceiver extends BroadcastReceiver {

	final PangkerService service;

	AccountConflictReceiver(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String logInfo = "接收广播,action=" + action;
		if ("BROADCAST_ACCOUNT_ANOMALIES".equals(action)) {

		} else if ("BROADCAST_ACCOUNT_CONFLICT".equals(action)) {
			boolean isAppOnForeground = intent.getBooleanExtra(
					"APP_RUN_FOREGROUND", false);
			logInfo = "账号异地登陆，退出运行;isAppOnForeground=" + isAppOnForeground;
			// The reset runs before the notification in either case, and isAppOnForeground is
			// passed straight through; only a false value leads on to the notification below.
			service.resetSession(true, 2, isAppOnForeground);

			if (!isAppOnForeground) {
				// 给出通知
				ChatNotifier notifier = new ChatNotifier(service);
				MsgInfo msgInfo = new MsgInfo();
				msgInfo.setType(5);
				notifier.showNotification(
						service.getString(R.string.account_login_conflict), msgInfo, 0);
			}
		}
	}
}
