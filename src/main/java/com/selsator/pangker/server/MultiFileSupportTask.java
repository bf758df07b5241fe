/*
 * Posts a parameter list and several HttpTransfer parts to a URL on a worker thread, then hands
 * the reply or a SupportRequestCode to the callback with callbackCode. It returns canceled when
 * the task is cancelled, the context has been collected or there is no callback. It returns
 * no_network when the network is down, and error on an exception or a null reply. onPostExecute
 * drops the result when the task is cancelled or the context is gone. No dialog is shown, and the
 * callback is held strongly.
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

public final class MultiFileSupportTask extends AsyncTask<Object, Integer, Object> {

	private WeakReference<Context> contextRef;
	private SupportCallback callback;
	private String url;
	private List<Parameter> params;
	private List<HttpTransfer> transfers;
	private List<byte[]> bytesList;
	private int callbackCode;
	private PangkerApplication app;
	protected HttpPoster http = new HttpPoster();

	/**
	 * 
	 * @param context
	 * @param urlCallback
	 * @param url
	 * @param params
	 * @param httpTransfers
	 * @param callbackCode
	 */
	public MultiFileSupportTask(Context context, SupportCallback urlCallback,
			String url, List<Parameter> params, List<HttpTransfer> httpTransfers,
			int callbackCode) {
		super();
		// The application context must be a PangkerApplication, or this cast throws.
		this.app = (PangkerApplication) context.getApplicationContext();
		this.contextRef = new WeakReference<Context>(context);
		this.callback = urlCallback;
		this.url = url;
		this.params = params;
		this.transfers = httpTransfers;
		// Always null here, so postWithParts receives no separate byte bodies.
		this.bytesList = null;
		this.callbackCode = callbackCode;
	}

	@Override
	protected final Object doInBackground(Object... param) {
		Object result = null;

		// Checked before any network work, so a task that is already stale returns at once.
		if (isCancelled() == true || contextRef.get() == null
				|| callback == null) {
			result = SupportRequestCode.canceled;
			return result;
		}

		if (!NetworkUtil.isNetworkAvailable(contextRef.get())) {
			result = SupportRequestCode.no_network;
			return result;
		}

		// transfers must not be null; an empty list gives an empty array. This line is outside the
		// try, so a null list throws instead of becoming error.
		HttpTransfer[] http_transfers = transfers.toArray(new HttpTransfer[transfers.size()]);
		try {
			String serverTime = app.getServerTime();
			((PangkerApplication) contextRef.get()
					.getApplicationContext()).getClientDeviceId();
			((PangkerApplication) contextRef.get()
					.getApplicationContext()).getCityCode();
			result = http.postWithParts(url, params, http_transfers, bytesList, serverTime);
			// A null reply is turned into error, so the callback never sees null from this task.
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
		// The task may be cancelled or the context collected while the upload runs; the result is
		// then dropped.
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
