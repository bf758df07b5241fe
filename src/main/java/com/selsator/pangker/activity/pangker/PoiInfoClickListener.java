/*
 * Handles the action bar of the POI screen: back closes the screen, and the text menu drifts to
 * the target location. When the locate type is 1, it asks for confirmation first.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;

final class PoiInfoClickListener implements android.view.View.OnClickListener {
    final PoiInfoActivity activity;

    PoiInfoClickListener(PoiInfoActivity poiinfoactivity) {
        super();
        this.activity = poiinfoactivity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.mActionbarBack)
            this.activity.onBackPressed();
        if (view == this.activity.mActionbarTextMenu)
            if (activity.mApplication.getLocateType() == 1)
                this.activity.showDriftConfirmDialog();
            else
                this.activity.requestDrift(this.activity.targetLocation);
    }
}
