/*
 * Posts parameters with the server time, device id and city code, and can show a loading dialog
 * while it runs. onPreExecute creates the dialog when showDialog is set, doInBackground does the
 * post, and onPostExecute dismisses the dialog and then calls back with callbackCode. The dialog
 * can be cancelled, which cancels the task through DialogCancelListener. The exception is a URL
 * containing the registration URL, which cannot be cancelled from the dialog. The context and
 * callback are held weakly, so the caller must keep the callback referenced.
 */
package com.selsator.pangker.server;

import android.content.Context;
import android.os.AsyncTask;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.ui.dialog.LoadingDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import mobile.http.HttpPoster;
import mobile.http.Parameter;

/**
 * DialogSupportTask
 * 
 */
public final class DialogSupportTask extends AsyncTask<Object, Object, Object> {

	private WeakReference<Context> contextRef;
	/**
	 * Weak, so a callback with no other reference can be collected and its result dropped.
	 */
	private WeakReference<SupportCallback> callbackRef;
	private LoadingDialog dialog;
	private String url;
	private List<Parameter> params;
	private boolean showDialog;
	private String dialogMessage;
	private int callbackCode;
	protected HttpPoster http = new HttpPoster();

	private PangkerApplication app;

	/**
	 * 
	 * @param context
	 * @param callback
	 * @param url
	 * @param params
	 * @param showDialog
	 * @param dialogMessage
	 * @param callbackCode
	 */
	public DialogSupportTask(Context context, SupportCallback callback,
			String url, List<Parameter> params, boolean showDialog,
			String dialogMessage, int callbackCode) {
		super();
		this.app = (PangkerApplication) context.getApplicationContext();
		this.contextRef = new WeakReference<Context>(context);
		this.callbackRef = new WeakReference<SupportCallback>(callback);
		this.url = url;
		this.params = params;
		this.showDialog = showDialog;
		this.dialogMessage = dialogMessage;
		this.callbackCode = callbackCode;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		Object result = null;

		// No request is sent once the task is cancelled or its context or callback is gone.
		if (isCancelled() == true || contextRef.get() == null
				|| callbackRef.get() == null) {
			result = SupportRequestCode.canceled;
			return result;
		}

		try {
			if (!NetworkUtil.isNetworkAvailable(contextRef.get())) {
				// The 500 ms pause sits inside the try, so an interrupt from cancel(true) lands in
				// the catch and yields error.
				Thread.sleep(500);
				result = SupportRequestCode.no_network;
				return result;
			}
			// Device id and city code come from the application object held strongly, not from the
			// weak context.
			result = http.post(url, params, app.getServerTime(), app.getClientDeviceId(),
					app.getCityCode());
			
		} catch (Exception e) {
			result = SupportRequestCode.error;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// The callback is not required here, so the dialog is still dismissed when only the
		// callback has been collected.
		if (isCancelled() == true || contextRef.get() == null) {
			return;
		}

		// dialog is null when showDialog was false or onPreExecute returned early, which is why it
		// is checked.
		if (contextRef.get() != null && showDialog == true && dialog != null) {
			dialog.dismiss();
		}

		if (callbackRef.get() != null && isCancelled() == false) {
			callbackRef.get().uiCallBack(obj, callbackCode);
		}
	}

	@Override
	protected final void onPreExecute() {
		if (isCancelled() == true || contextRef.get() == null
				|| callbackRef.get() == null) {
			return;
		}
		if (showDialog == true && contextRef.get() != null) {
			dialog = new LoadingDialog(contextRef.get());
			if (!CommonUtil.isBlank(dialogMessage)) {
				dialog.setMessage(dialogMessage);
			}
			// A registration request cannot be dismissed by the back key or by touching outside,
			// so the user cannot cancel it.
			if (url.contains(ServerUrls.getUmcRegisterV2Url())) {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			} else {
				dialog.setCancelable(true);
				// Any other dialog can be cancelled, and cancelling it cancels the task, so no
				// callback follows.
				dialog.setOnCancelListener(new DialogCancelListener(this));
			}
			dialog.show();
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
