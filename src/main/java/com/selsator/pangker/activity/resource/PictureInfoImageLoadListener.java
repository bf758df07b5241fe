/*
 * Hides the picture screen's loading progress view when an image load ends, whether it completed,
 * failed or was cancelled. A load that only starts changes nothing, so showing the progress view
 * is left to the caller.
 */
package com.selsator.pangker.activity.resource;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class PictureInfoImageLoadListener implements ImageLoadingListener {

    final PictureInfoActivity activity;

    PictureInfoImageLoadListener(PictureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        activity.loadingProgress.setVisibility(View.GONE);
    }
}
