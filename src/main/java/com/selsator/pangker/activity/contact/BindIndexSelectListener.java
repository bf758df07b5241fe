/*
 * Scrolls the contact list to the section for a letter chosen from the side index, after hiding
 * the soft keyboard. The section position is used both for the list view and as an index into the
 * application's local contacts, so those two must be in the same order.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.ui.IndexSelectListener;

final class BindIndexSelectListener implements IndexSelectListener {

    final BindContactsActivity activity;

    private BindIndexSelectListener(BindContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not read. It only provides a second constructor that delegates to the
     * private one.
     */
    BindIndexSelectListener(BindContactsActivity activity, byte byte0) {
        this(activity);
    }

    @Override
    public final void onResult(String value) {
        activity.hideSoftInput();

        // Nothing scrolls until the contacts have synced.
        if (activity.mApplication.isContactsSynced()) {
            // If the letter has a recorded section start, the list scrolls there and shows the
            // header of the contact at that position. If it has none, the list scrolls to the top
            // and shows the letter itself.
            if (activity.contactAdapter.getSectionPositions().get(value) != null) {
                int position = (Integer) (activity.contactAdapter.getSectionPositions().get(
                        value));
                activity.listView.setSelection(position);
                activity.showIndexLetter(((LocalContacts) activity.mApplication
                        .getLocalContacts().get(position)).getPinyinHeader());
            } else {
                activity.listView.setSelection(0);
                activity.showIndexLetter(value);
            }
        }
    }
}
