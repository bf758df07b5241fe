/*
 * Opens the picture browser at the index stored as the tag of the captured image view. The tag
 * must be a non-null Integer; a null tag fails on unboxing.
 */
package com.selsator.pangker.activity;

import android.view.View;
import android.widget.ImageView;

final class UserWebSideTagClickListener implements View.OnClickListener {

    final UserWebSideActivity activity;
    private final ImageView tagView;

    UserWebSideTagClickListener(UserWebSideActivity activity, ImageView imageView) {
        this.activity = activity;
        this.tagView = imageView;
    }

    public final void onClick(View view) {
        int i = ((Integer) this.tagView.getTag()).intValue();
        this.activity.showPictureBrowser(i);
        return;
    }

}
