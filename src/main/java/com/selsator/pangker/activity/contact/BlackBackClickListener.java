/*
 * Closes the blacklist screen by finishing the activity when the back control is tapped.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class BlackBackClickListener implements View.OnClickListener {

    final BlackManagerActivity activity;

    BlackBackClickListener(BlackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
