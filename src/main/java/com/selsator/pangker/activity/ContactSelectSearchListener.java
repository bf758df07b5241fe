/*
 * Passes each submitted search text unchanged to activity.filterMembers, so the contact selector
 * filters by it.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.OnTextSubmitListener;

final class ContactSelectSearchListener implements
        OnTextSubmitListener {

    final ContactSelectActivity activity;

    ContactSelectSearchListener(ContactSelectActivity tmp) {
        activity = tmp;
    }

    public void onTextSubmit(String s) {
        activity.filterMembers(s);
    }

}
