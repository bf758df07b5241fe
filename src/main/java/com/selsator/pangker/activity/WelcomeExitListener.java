/*
 * Exit confirmation for the welcome screen. On confirmation it finishes every activity tracked by
 * the stack manager, asks ActivityManager to kill the package's background processes, then kills
 * the current process and calls System.exit(0). A declined dialog does nothing.
 */
package com.selsator.pangker.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class WelcomeExitListener implements ButtonResultListener {

    final WelcomeActivity activity;

    WelcomeExitListener(WelcomeActivity tmp) {
        super();
        activity = tmp;
    }

    public final void buttonResult(boolean flag) {
        if (flag) {
            ((PangkerApplication) activity.getApplication()).getActivityStackManager().finishAll();
            // Activities are finished first, so the stack is closed before the process is killed.
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(activity.getPackageName());
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

}
