/*
 * Loads more net group search results when the footer is tapped, using the query box's current
 * text.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;

import com.selsator.pangker.activity.R;

final class NetGroupSearchLoadMoreListener implements android.view.View.OnClickListener {
    final NetGroupSearchActivity activity;

    NetGroupSearchLoadMoreListener(NetGroupSearchActivity netgroupsearchactivity) {
        super();
        this.activity = netgroupsearchactivity;
    }

    @Override
    public final void onClick(View view) {
        // As in the search click, 8 is View.GONE and 0 is View.VISIBLE. A tap while loading only
        // sets the footer text to nomore_data.
        if (this.activity.loadProgressLayout.getVisibility() == 8 && this.activity.loadTextLayout.getVisibility() == 0)
            if (this.activity.isLoading())
                this.activity.loadMoreText.setText(R.string.nomore_data);
            else {
                String s;
                // Falls back to an empty query when the box or its text is null. The request then
                // passes false, unlike the true sent by the search button.
                if (this.activity.queryEdit != null && this.activity.queryEdit.getText() != null
                        && this.activity.queryEdit.getText().toString() != null)
                    s = this.activity.queryEdit.getText().toString();
                else
                    s = "";
                this.activity.requestNetGroups(s, false);
            }
    }
}
