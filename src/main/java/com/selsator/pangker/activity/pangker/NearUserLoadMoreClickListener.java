/*
 * Handles taps on the load-more footer of the nearby users list, choosing between friend loading
 * and user loading by the current sex filter.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;

import com.selsator.pangker.activity.R;

final class NearUserLoadMoreClickListener implements android.view.View.OnClickListener {
    final NearUserActivity activity;

    NearUserLoadMoreClickListener(NearUserActivity nearUserActivity) {
        super();
        this.activity = nearUserActivity;
    }

    @Override
    public final void onClick(View view) {
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so a tap only counts when the spinner
        // is hidden and the text footer is shown.
        if (this.activity.loadProgressLayout.getVisibility() == 8 && this.activity.loadTextLayout.getVisibility() == 0)
            if (this.activity.isLoading())
                this.activity.loadMoreText.setText(R.string.nomore_data);
            else if (this.activity.sexFilter != null && this.activity.sexFilter.equals("2")) {
                this.activity.loadProgressLayout.setVisibility(8);
                this.activity.loadTextLayout.setVisibility(8);
                if (!this.activity.isLoading())
                    this.activity.loadNearFriends(false);
            } else if (!this.activity.isLoading())
                this.activity.loadUsers(this.activity.sexFilter, false);
    }
}
