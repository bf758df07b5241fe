/*
 * Toggles the favorite state of the activity's current members entry through toggleFavorite each
 * time the attached view is clicked.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UtitsFavoriteClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;

    UtitsFavoriteClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFavorite(activity.members);
    }
}
