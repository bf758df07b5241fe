/*
 * Listens for two broadcast actions: "ACTTION_LOGIN_RESULT" is accepted and ignored,
 * "ACTTION_ICON" reloads HomeActivity's head images with refresh code 258. Any other action is
 * ignored.
 */
package com.selsator.pangker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeLoginReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    private HomeLoginReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    HomeLoginReceiver(HomeActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("ACTTION_LOGIN_RESULT".equals(intent.getAction())) {
            // login results need no handling here
        } else if ("ACTTION_ICON".equals(intent.getAction())) {
            HomeActivity.refreshHeadImages(activity, 258);
        }
    }
}
