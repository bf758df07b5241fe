/*
 * Long-pressing HomeActivity's drift layout opens the stop-drift dialog, and other views are
 * ignored. Returning false reports the long press as not consumed.
 */
package com.selsator.pangker.activity;

import android.view.View;

final class HomeLongClickListener implements View.OnLongClickListener {

    final HomeActivity activity;

    HomeLongClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v == activity.driftLayout) {
            HomeActivity.showStopDriftDialog(activity);
        }
        return false;
    }
}
