/*
 * Routes a click on the attached view to the contact detail activity's onBackPressed, the same
 * method the system back key invokes.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UtitsBackClickListener  implements View.OnClickListener {

    final UtitsContactUserDetailActivity activity;

    UtitsBackClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
