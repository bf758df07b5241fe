/*
 * Opens one fixed picture: the index is set when the listener is built, so each clickable view
 * needs its own instance.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class PictureInfoIndexClickListener implements View.OnClickListener {
    private final int index;
    final PictureInfoActivity activity;

    PictureInfoIndexClickListener(PictureInfoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        activity.showPicture(index);
    }
}
