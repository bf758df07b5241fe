/*
 * Click listener that passes every click, whatever its source view, to the ResLocalPicActivity
 * host's onPicClick.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class LocalPicClickListener implements View.OnClickListener {
    final ResLocalPicActivity host;
    
    LocalPicClickListener(ResLocalPicActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.host.onPicClick();
    }
}
