/*
 * Click listener that passes every click, whatever its source view, to the ResLocalPicActivity
 * host's onPicButtonClick.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class LocalPicButtonClickListener implements View.OnClickListener {
    final ResLocalPicActivity host;
    
    LocalPicButtonClickListener(ResLocalPicActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.host.onPicButtonClick();
    }
}
