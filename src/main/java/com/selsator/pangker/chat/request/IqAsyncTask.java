/*
 * Sends one Pangker IQ off the main thread through the application's Openfire manager and passes
 * the outcome to a SupportCallback together with the caller's request type. doInBackground returns
 * either the reply's data string or a SupportRequestCode value for canceled, logged out or error,
 * so the callback has to tell them apart by type. The context and the callback are held weakly,
 * and if either is gone nothing is delivered.
 */
package com.selsator.pangker.chat.request;

import android.content.Context;
import android.os.AsyncTask;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.chat.iq.DataIQ;
import com.selsator.pangker.chat.iq.PangkerIQ;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.ui.dialog.LoadingDialog;
import com.selsator.pangker.util.CommonUtil;

import java.lang.ref.WeakReference;

/**
 * 
 * 发送Iq信息
 * 
 */
public final class IqAsyncTask extends AsyncTask<Object, Integer, Object> {

	private WeakReference<SupportCallback> serverRef;
	private WeakReference<Context> contextRef;
	private PangkerApplication app;
	private boolean showDialog;
	private String message;
	private int requestType;
	private PangkerIQ request;
	private LoadingDialog dialog;

	public IqAsyncTask(Context context, SupportCallback server, PangkerIQ request, int requestType) {
		this.app = (PangkerApplication) context.getApplicationContext();
		this.contextRef = new WeakReference<Context>(context);
		this.serverRef = new WeakReference<SupportCallback>(server);
		this.showDialog = false;
		this.message = null;
		this.requestType = requestType;
		this.request = request;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object obj = null;
		// Checked first so that a canceled task, or one whose screen or callback has been
		// released, never reaches the network.
		if (isCancelled() || contextRef.get() == null || serverRef.get() == null) {
			obj = SupportRequestCode.canceled;
		} else if (app.getOpenfireManager() == null || !app.getOpenfireManager().isConnected()) {
			obj = SupportRequestCode.logout;
		} else {
			try {
				// Repeats the null check on the manager right before use; a null manager here
				// gives the same logout code as the branch above.
				if (app.getOpenfireManager() == null) {
					return SupportRequestCode.logout;
				}
				// A null reply becomes error; any thrown exception is reported to the crash
				// handler and also becomes error.
				DataIQ result = app.getOpenfireManager().sendIq(request);
				if (result != null) {
					obj = result.getData();
				} else {
					obj = SupportRequestCode.error;
				}
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
				obj = SupportRequestCode.error;
			}
		}
		return obj;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the main thread after the request; the same three checks are repeated because
		// the context or callback may have been collected while the request was running.
		if (isCancelled() || contextRef.get() == null || serverRef.get() == null) {
			return;
		} else {
			if (contextRef.get() != null) {
				if (showDialog) {
					dialog.dismiss();
				}
			}
			if (serverRef.get() != null && !isCancelled()) {
				// The callback gets the raw result object together with requestType, so one
				// callback can serve several kinds of request.
				serverRef.get().uiCallBack(result, requestType);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		if (isCancelled() || contextRef.get() == null || serverRef.get() == null) {
			return;
		} else if (showDialog) {
			if (contextRef.get() != null) {
				dialog = new LoadingDialog(contextRef.get());
				if (!CommonUtil.isBlank(message)) {
					dialog.setMessage(message);
				}
			}
		}
	}

}
