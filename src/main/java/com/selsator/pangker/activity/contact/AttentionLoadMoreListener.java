/*
 * Handles taps on the list footer by loading another page of attention users.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.activity.R;

final class AttentionLoadMoreListener implements View.OnClickListener {

    final ContactAttentionActivity activity;

    AttentionLoadMoreListener(ContactAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Acts only when no loading view is showing and the footer is visible, so taps during a
        // load do nothing. Once everything is loaded, the footer shows the no-more-data text
        // instead of starting a load.
        if (activity.loadingView.getVisibility() == View.GONE
                && activity.footerView.getVisibility() == View.VISIBLE) {
            if (activity.isAllLoaded())
                activity.footerText.setText(R.string.nomore_data);
            else
                activity.loadNextPage();
        }
    }
}
