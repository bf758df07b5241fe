package com.selsator.pangker.activity.resource;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Each listener method except the first hides the loading progress, whichever callback arrives.
 */
final class PictureInfoImageLoadListener implements com.nostra13.universalimageloader.core.d.a {

    final PictureInfoActivity activity;

    PictureInfoImageLoadListener(PictureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(String s) {
    }

    @Override
    public final void a(String s, Bitmap bitmap) {
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public final void b(String s) {
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public final void c(String s) {
        activity.loadingProgress.setVisibility(View.GONE);
    }
}
