/*
 * Posts a parameter list, one transfer and a raw byte body to a URL on a worker thread. It hands
 * either the reply or a SupportRequestCode to the callback on the UI thread, tagged with
 * callbackCode. doInBackground returns canceled when the task is cancelled, the context has been
 * collected or there is no callback. It returns no_network when the network is down, and error on
 * an exception or a null reply. onPostExecute repeats the first check, so a result that arrives
 * after the screen is gone is dropped. No progress dialog is shown.
 */
package com.selsator.pangker.server;

import android.content.Context;
import android.os.AsyncTask;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import mobile.http.HttpPoster;
import mobile.http.HttpTransfer;
import mobile.http.Parameter;

public final class BinarySupportTask extends AsyncTask<Object, Integer, Object> {

	/**
	 * A weak reference lets a finished activity be collected; once it is null the result is
	 * dropped.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Held strongly, unlike the weak callback references in the dialog tasks.
	 */
	private SupportCallback callback;
	private String url;
	private List<Parameter> params;
	private HttpTransfer httpTransfer;
	private byte[] bytes;
	private int callbackCode;
	private PangkerApplication app;
	protected HttpPoster http = new HttpPoster();

	/**
	 * 
	 * @param context
	 * @param urlCallback
	 * @param url
	 * @param params
	 * @param httpTransfer
	 * @param bytes
	 * @param callbackCode
	 */
	public BinarySupportTask(Context context, SupportCallback urlCallback,
			String url, List<Parameter> params, HttpTransfer httpTransfer, byte[] bytes, int callbackCode) {
		super();
		// The application context must be a PangkerApplication, or this cast throws.
		this.app = (PangkerApplication) context.getApplicationContext();
		this.contextRef = new WeakReference<Context>(context);
		this.callback = urlCallback;
		this.url = url;
		this.params = params;
		this.httpTransfer = httpTransfer;
		this.bytes = bytes;
		this.callbackCode = callbackCode;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		Object result = null;

		// Checked before any network work, so a task that is already stale costs no request.
		if (isCancelled() == true || contextRef.get() == null
				|| callback == null) {
			result = SupportRequestCode.canceled;
			return result;
		}

		if (!NetworkUtil.isNetworkAvailable(contextRef.get())) {
			result = SupportRequestCode.no_network;
			return result;
		}

		try {
			// The server time from the application is passed as the last argument of the post.
			String serverTime = app.getServerTime();
			((PangkerApplication) contextRef.get()
					.getApplicationContext()).getClientDeviceId();
			((PangkerApplication) contextRef.get()
					.getApplicationContext()).getCityCode();
			result = http.postWithCover(url, params, httpTransfer, bytes, serverTime);
			// A null reply is turned into error, so the callback never gets null from this task.
			if(result == null){
				result = SupportRequestCode.error;
			}
		} catch (Exception e) {
			result = SupportRequestCode.error;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// Checked again because the task may have been cancelled, or the context collected, while
		// the request ran.
		if (isCancelled() == true || contextRef.get() == null
				|| callback == null) {
			return;
		}

		if (callback != null && isCancelled() == false) {
			callback.uiCallBack(obj, callbackCode);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
