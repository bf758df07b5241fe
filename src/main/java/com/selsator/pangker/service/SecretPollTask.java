/*
 * Timer task that asks the server for new secrets in the current world. The reply arrives at
 * WorldSecretNotifier.uiCallBack, because the notifier built its requester with itself as the
 * callback.
 */
package com.selsator.pangker.service;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import com.selsator.pangker.ServerUrls;

import mobile.http.Parameter;

final class SecretPollTask extends TimerTask {
	final WorldSecretNotifier notifier;

	SecretPollTask(WorldSecretNotifier worldSecretNotifier) {
		notifier = worldSecretNotifier;
	}

	@Override
	public final void run() {
		// Skips the poll when no world or user is set, since both are needed for the preference
		// key and the request.
		if (notifier.app.getWorldInfo() != null
				&& notifier.app.getUserInfo() != null) {
			String key = "NEW_SECRET_NOTICE"
					+ notifier.app.getUserInfo().getUserId()
					+ notifier.app.getWorldInfo().getId();
			long value = notifier.prefs.getLong(key, 0L);

			List parameters = new ArrayList();
			parameters.add(new Parameter("appid", "10000"));
			parameters.add(new Parameter("uid", this.notifier.app
					.getUserId2()));
			parameters.add(new Parameter("worldid", String
					.valueOf(notifier.app.getWorldInfo().getId())));
			// fromtime is sent only when a positive timestamp is stored under the per-user,
			// per-world key. With the default 0 it is omitted.
			if (value > 0)
				parameters.add(new Parameter("fromtime", String.valueOf(value)));
			notifier.requestSender.request(ServerUrls.getCheckNewSecretUrl(),
					parameters);
		}
	}
}
