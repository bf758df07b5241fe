/*
 * Listens for the IM login result broadcast and loads world news only when the IM_STATUS_ISLOGGED
 * extra is true. A missing extra counts as false.
 */
package com.selsator.pangker.activity.pangker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PangkerImLoginReceiver extends BroadcastReceiver {
    final PangkerActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean flag = intent.getBooleanExtra("IM_STATUS_ISLOGGED", false);
        String s = (new StringBuilder("接收IM登陆结果通知广播，登陆结果=")).append(flag).toString();
        if (flag)
            this.activity.loadWorldNews();
    }

    PangkerImLoginReceiver(PangkerActivity pangkeractivity) {
        super();
        this.activity = pangkeractivity;
    }
}
