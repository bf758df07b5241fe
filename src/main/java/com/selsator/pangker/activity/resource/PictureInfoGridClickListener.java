/*
 * Opens the picture for a tapped grid cell, reading the cell's index from the Integer tag that
 * PictureInfoImageGrid sets, 0 to 8.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class PictureInfoGridClickListener implements View.OnClickListener {
    final PictureInfoImageGrid owner;

    PictureInfoGridClickListener(PictureInfoImageGrid grid) {
        owner = grid;
    }

    @Override
    public final void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        owner.activity.showPicture(position);
    }
}
