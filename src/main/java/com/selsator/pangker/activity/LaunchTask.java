/*
 * Decides in an AsyncTask which screen the launcher LaunchUI hands over to, then finishes LaunchUI
 * when the task completes. When LaunchUI is not yet recorded by its stack manager, LaunchUI is
 * pushed and StartActivity is started. Otherwise the previous top activity is relaunched if it is
 * an ActionBarPopActivity, and MainActivity is started in every other case. Extras from an
 * external opener are forwarded either way.
 */
package com.selsator.pangker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.selsator.pangker.activity.common.ActionBarPopActivity;

final class LaunchTask extends AsyncTask {

    final LaunchUI activity;

    private LaunchTask(LaunchUI launchUI) {
        this.activity = launchUI;
    }

    LaunchTask(LaunchUI launchUI, byte unused) {
        this(launchUI);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Intent intent = new Intent();
        boolean needRegister = true;

        // Extras are copied only when the caller set IS_OPEN_BY_OTHER to true; a missing bundle or
        // a false flag forwards nothing.
        if (null != activity.getIntent().getExtras() && activity.getIntent().getExtras().getBoolean("IS_OPEN_BY_OTHER", false)) {
            intent.putExtras(activity.getIntent().getExtras());
            activity.stackManager.finishActivities(this.getClass());
        }
        // LaunchUI is recorded on the stack at the first launch only.
        if (!activity.stackManager.searchActivity(LaunchUI.class).isFound()) {
            intent.setClass(activity, StartActivity.class);
            activity.stackManager.pushActivity(activity);
            activity.startActivity(intent);
            // Clearing the flag skips the second push and launch below, so StartActivity is
            // started once.
            needRegister = false;
        } else {
            activity.stackManager.finishActivities(this.getClass());
            Activity topActivity = activity.stackManager.getTopActivity();
            if (null != topActivity) {
                if (topActivity instanceof ActionBarPopActivity) {
                    intent.setClass(activity, topActivity.getClass());
                } else {
                    intent.setClass(activity, MainActivity.class);
                }
            } else {
                intent.setClass(activity, MainActivity.class);
            }
        }
        if (needRegister) {
            activity.stackManager.pushActivity(activity);
            // REORDER_TO_FRONT moves an already running instance of the target to the front of its
            // task rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast holds because doInBackground always returns a boxed true.
        super.onPostExecute((Boolean) result);
        activity.finish();
    }
}
