/*
 * On a submitted search, sets the activity's search mode to "0", resets the search helper, and
 * then filters the attention users by the query text, in that order.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.TextSubmitListener;

final class AttentionSearchListener implements TextSubmitListener {

    final ContactAttentionActivity activity;

    AttentionSearchListener(ContactAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextSubmit(String query) {
        activity.searchMode = "0";
        activity.searchHelper.reset();
        activity.filterAttention(query);
    }
}
