/*
 * Hides the soft keyboard, through the activity's anchorView, whenever any view this listener is
 * attached to is touched.
 */
package com.selsator.pangker.activity.resource;

import android.view.MotionEvent;
import android.view.View;

final class PictureInfoEditTouchListener implements View.OnTouchListener {

    final PictureInfoEditActivity activity;

    PictureInfoEditTouchListener(PictureInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.hideInput(activity.anchorView);
        // Returning false leaves the touch unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
