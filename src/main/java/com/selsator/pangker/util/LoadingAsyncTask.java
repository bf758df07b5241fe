/*
 * AsyncTask fixes the order of steps. onPreExecute shows an indeterminate dialog the user cannot
 * cancel, doInBackground runs the callback's work on a worker thread, and onPostExecute closes the
 * dialog and passes the result, null included, to onResult on the UI thread.
 */
package com.selsator.pangker.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a callback's work off the UI thread behind a progress dialog, then hands its result back on
 * the UI thread.
 */
public class LoadingAsyncTask extends AsyncTask<String, Void, Object> {

	/** The work and what is done with its result. */
	public interface Callback {
		Object doInBackground(String... params);

		void onResult(Object result);
	}

	private final Context context;
	private final String message;
	private final Callback callback;
	private ProgressDialog dialog;

	public LoadingAsyncTask(Context context, String message, Callback callback) {
		this.context = context;
		this.message = message;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		// The context must be able to show a window, because the dialog opens here on the UI
		// thread before the work starts.
		dialog = ProgressDialog.show(context, null, message, true, false);
	}

	@Override
	protected Object doInBackground(String... params) {
		return callback.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		callback.onResult(result);
	}
}
