/*
 * Posts the crash parameters collected by CrashHandler on a background thread, then ends the app
 * from onPostExecute through the handler's exitApp.
 */
package com.selsator.pangker;

import android.os.AsyncTask;

import mobile.http.HttpPoster;

final class CrashReportTask extends AsyncTask<Void, Void, Void> {
    HttpPoster httpClient = new HttpPoster();
    final CrashHandler handler;

    CrashReportTask(CrashHandler crashHandler) {
        this.handler = crashHandler;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Any post failure is swallowed, so exitApp still runs afterwards.
        try {
            httpClient.post(ServerUrls.getCrashExceptionUrl(), handler.params,
                    ((PangkerApplication) handler.context).getServerTime(),
                    this.handler.versionCode,
                    ((PangkerApplication) handler.context).getCityCode());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        handler.exitApp();
    }

}
