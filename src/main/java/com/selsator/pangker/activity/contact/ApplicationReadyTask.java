/*
 * Polls the application every half second on a background thread until contacts are synced. When
 * the wait ends, it runs the optional refresh callback on the UI thread.
 */
package com.selsator.pangker.activity.contact;

import android.os.AsyncTask;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.api.Refreshable;

public final class ApplicationReadyTask extends AsyncTask {

    private Refreshable callback;
    final BindContactsActivity activity;

    public ApplicationReadyTask(BindContactsActivity activity, Refreshable callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

    private Boolean waitUntilReady() {
        try {
            // The wait has no upper bound. The loop exits only when the sync flag reads true or
            // the sleep throws.
            while (!activity.mApplication.isContactsSynced()) {
                Thread.sleep(500L);
            }
            return true;
        } catch (Exception e) {
            CrashHandler.getInstance().reportException(e, getClass());
        }
        // Reached only after an exception has been reported. The result is true on both paths, so
        // the callback still fires after a failure.
        return true;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return waitUntilReady();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Beyond the cast, the Boolean result is not used. If callback is null, nothing further
        // happens.
        super.onPostExecute((Boolean) obj);
        if (callback != null)
            callback.onRefresh();
    }

}
