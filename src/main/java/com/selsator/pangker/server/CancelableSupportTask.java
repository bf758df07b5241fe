/*
 * Posts parameters plus one HttpTransfer part, along with the server time, device id and city
 * code, while a cancelable loading dialog is shown. onPreExecute builds and shows the dialog,
 * doInBackground performs the post, and onPostExecute dismisses the dialog and then passes the
 * result to the callback. Cancelling the dialog calls TaskCancelListener, which cancels this task,
 * so no callback follows. The context and callback are both held weakly. The caller must therefore
 * keep its own reference to the callback, or the result may be dropped.
 */
package com.selsator.pangker.server;

import android.content.Context;
import android.os.AsyncTask;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ui.dialog.LoadingDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import mobile.http.HttpPoster;
import mobile.http.HttpTransfer;
import mobile.http.Parameter;

/**
 * CancelableSupportTask
 *
 */
public final class CancelableSupportTask extends AsyncTask<Object, Integer, Object> {

	private static final Logger logger = LoggerFactory.getLogger();
	private String taskTag = CommonUtil.newTag();
	private WeakReference<Context> contextRef;
	/**
	 * Weak, so a callback that nothing else references can be collected, and then the task ends as
	 * canceled.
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

	private String text;

	private HttpTransfer fileParams;

	/**
	 * 
	 * @param context
	 * @param callback
	 * @param url
	 * @param params
	 * @param file
	 * @param text
	 * @param dialogMessage
	 * @param callbackCode
	 */
	public CancelableSupportTask(Context context, SupportCallback callback,
			String url, List<Parameter> params, HttpTransfer file, String text,
			String dialogMessage, int callbackCode) {
		super();
		this.app = (PangkerApplication) context.getApplicationContext();
		this.contextRef = new WeakReference<Context>(context);
		this.callbackRef = new WeakReference<SupportCallback>(callback);
		this.url = url;
		this.params = params;
		// The dialog is always shown for this task; no constructor argument controls it.
		this.showDialog = true;
		this.dialogMessage = dialogMessage;
		this.callbackCode = callbackCode;
		this.fileParams = file;
		this.text = text;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		Object result = null;

		// Returns canceled without a request when the task or its owner is already gone.
		if (isCancelled() == true || contextRef.get() == null
				|| callbackRef.get() == null) {
			result = SupportRequestCode.canceled;
			return result;
		}

		if (!NetworkUtil.isNetworkAvailable(contextRef.get())) {
			result = SupportRequestCode.no_network;
			return result;
		}

		try {
			// Device id and city code are read through the context, so the context must still be
			// alive at this point.
			result = http.postWithPart(url, this.params,
					this.fileParams, app.getServerTime(),
					((PangkerApplication) contextRef.get()
							.getApplicationContext()).getClientDeviceId(),
					((PangkerApplication) contextRef.get()
							.getApplicationContext()).getCityCode());

		} catch (Exception e) {
			// Only exceptions become error; a null reply is passed on unchanged.
			result = SupportRequestCode.error;
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		if (isCancelled() == true || contextRef.get() == null
				|| callbackRef.get() == null) {
			return;
		}

		// The dialog exists here because onPreExecute passed the same checks and created it.
		if (showDialog == true && contextRef.get() != null) {
			dialog.dismiss();
		}

		// The result is delivered after the dialog is dismissed, so the callback runs with the
		// dialog already closed.
		if (callbackRef.get() != null && isCancelled() == false) {
			callbackRef.get().uiCallBack(obj, callbackCode);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (isCancelled() == true || contextRef.get() == null
				|| callbackRef.get() == null) {
			return;
		}
		if (showDialog == true && contextRef.get() != null) {
			dialog = new LoadingDialog(contextRef.get());
			if (!CommonUtil.isBlank(dialogMessage)) {
				dialog.setMessage(dialogMessage);
			}
			// Cancelable so the back key cancels the dialog, which through TaskCancelListener
			// cancels the request.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new TaskCancelListener(this));
			dialog.show();
		}
	}
}
