/*
 * Polls the server for new secrets in the current world and resets the app's API observer when
 * there is something to show. start schedules a SecretPollTask on a private Timer, and the task
 * sends its request through requestSender. The reply returns to uiCallBack, because the requester
 * was built with this object as its callback. The task and the callback share prefs, app and
 * requestSender.
 */
package com.selsator.pangker.service;

import android.content.Context;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.api.Resettable;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.SearchWorldSecretResult;
import com.selsator.pangker.util.PreferenceStore;

import java.util.Timer;

import mobile.json.JsonParser;

public final class WorldSecretNotifier implements SupportCallback {
	private Context context;
	PreferenceStore prefs;
	PangkerApplication app;
	SupportRequester requestSender;
	private Timer timer;
	/**
	 * 600000 ms gives one poll every ten minutes after an immediate first one.
	 */
	private final long pollInterval = 600000L;

	public WorldSecretNotifier(Context paramContext) {
		context = paramContext;
		app = ((PangkerApplication) context.getApplicationContext());
		requestSender = new SupportRequester(context, this);
		prefs = new PreferenceStore(paramContext);
		timer = new Timer();
	}

	public final void start() {
		timer.schedule(new SecretPollTask(this), 0L, pollInterval);
	}

	/**
	 * A cancelled Timer accepts no new tasks, so start cannot follow stop on the same instance.
	 */
	public final void stop() {
		if (timer != null)
			timer.cancel();
	}

	@Override
	public final void uiCallBack(Object result, int status) {
		// Stays false for null and for every SupportRequestCode, not only no_network and error, so
		// only a non-null body is parsed.
		boolean isResultOk = false;
		if (result == null) {
			isResultOk = false;
		} else if (result instanceof SupportRequestCode) {
			SupportRequestCode code = (SupportRequestCode) result;
			if (code.equals(SupportRequestCode.no_network)
					|| code.equals(SupportRequestCode.error)) {
				isResultOk = false;
			}
		} else {
			isResultOk = true;
		}

		if (isResultOk) {

			String logInfo = "WorldSecretDynamic>>>result" + result.toString();
			SearchWorldSecretResult searchWorldSecretResult = JsonParser
					.parse(result.toString(), SearchWorldSecretResult.class);
			if (searchWorldSecretResult != null
					&& searchWorldSecretResult.getErrorCode() == 1) {
				if (app.getApiObserver() != null
						&& searchWorldSecretResult.getNewSecretCount() > 0)
				{
					Resettable observer = app.getApiObserver();
					searchWorldSecretResult.getNewSecretCount();
					observer.onReset();
				} else if (app.getWorldInfo() != null) {
					String key = "NEW_SECRET_NOTICE"
							+ app.getUserInfo().getUserId()
							+ app.getWorldInfo().getId();
					long value = prefs.getLong(key, 0L);

					if (app.getApiObserver() != null && value == 0)
						app.getApiObserver().onReset();
				}
			}
		}
	}
}
