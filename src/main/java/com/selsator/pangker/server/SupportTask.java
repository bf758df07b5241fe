/*
 * Posts parameters with the server time, device id and city code, and can show a loading dialog
 * while the request runs. onPreExecute creates the dialog when showDialog is set, doInBackground
 * does the post, and onPostExecute dismisses the dialog and calls back. The callback is held
 * strongly and cleared after it is used, so each task delivers at most once. No cancel listener is
 * attached to the dialog. The context is held weakly, and a result is dropped when the context is
 * gone or the task was cancelled.
 */
package com.selsator.pangker.server;

import android.content.Context;
import android.os.AsyncTask;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ui.dialog.LoadingDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import mobile.http.HttpPoster;
import mobile.http.Parameter;

/**
 * SupportTask 使用AsyncTask
 * 
 */
public final class SupportTask extends AsyncTask<Object, Object, Object> {
	
	protected PangkerApplication app;
	private WeakReference<Context> contextRef;
	private LoadingDialog dialog;
	private String url;
	private List<Parameter> params;
	private boolean showDialog;
	private String dialogMessage;
	private SupportCallback callback;
	private int callbackCode;
	protected HttpPoster http = new HttpPoster();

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
	public SupportTask(Context context, SupportCallback callback, String url,
			List<Parameter> params, boolean showDialog, String dialogMessage,
			int callbackCode) {
		super();
		this.app = (PangkerApplication) context.getApplicationContext();
		this.contextRef = new WeakReference<Context>(context);
		this.callback = callback;
		this.url = url;
		this.params = params;
		this.showDialog = showDialog;
		this.dialogMessage = dialogMessage;
		this.callbackCode = callbackCode;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		Object result = null;

		// Returns canceled without a request when the task was cancelled or its owner is gone.
		if (isCancelled() == true || contextRef.get() == null
				|| callback == null) {
			result = SupportRequestCode.canceled;
			return result;
		}
		String logMessage = "开始调用--SeverExpSupportTask接口地址=" + url;
		try {
			if (!NetworkUtil.isNetworkAvailable(contextRef.get())) {
				// The 500 ms pause is inside the try, so an interrupt during it becomes error.
				Thread.sleep(500);
				result = SupportRequestCode.no_network;
				return result;
			}

			// Device id and city code are read through the weak context, so it must still be alive
			// here.
			result = http.post(url, params, app.getServerTime(), ((PangkerApplication) contextRef
					.get().getApplicationContext()).getClientDeviceId(),
					((PangkerApplication) contextRef.get()
							.getApplicationContext()).getCityCode());

		} catch (Exception e) {
			result = SupportRequestCode.error;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String logMessage = "isCancelled" + isCancelled()
				+ ";mContextReference.get()" + contextRef.get();
		// Only the context is checked here; the callback is checked below.
		if (isCancelled() == true || contextRef.get() == null) {
			return;
		}

		// Closes the dialog made in onPreExecute before the callback runs.
		if (showDialog == true) {
			dialog.dismiss();
		}
		if (callback != null && isCancelled() == false) {
			callback.uiCallBack(obj, callbackCode);
			// Cleared so the task holds no reference to the caller after delivery and cannot
			// deliver twice.
			callback = null;
		}

	}

	@Override
	protected final void onPreExecute() {
		// Nothing is shown when the task or its owner is already gone.
		if (isCancelled() == true || contextRef.get() == null
				|| callback == null) {
			return;
		}
		if (showDialog == true) {
			dialog = new LoadingDialog(contextRef.get());
			if (!CommonUtil.isBlank(dialogMessage)) {
				dialog.setMessage(dialogMessage);
			}
			dialog.show();

		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
