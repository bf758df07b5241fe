/*
 * Jumps the member list to the section for a letter picked on the side indexer and briefly shows
 * that letter as an overlay.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.OnStringResultListener;
import com.selsator.pangker.util.CommonUtil;

final class ContactSelectLetterListener implements OnStringResultListener {

    final ContactSelectActivity activity;

    private ContactSelectLetterListener(ContactSelectActivity tmp) {
        activity = tmp;
    }

    ContactSelectLetterListener(ContactSelectActivity tmp, byte b) {
        this(tmp);
    }

    public final void onResult(String s) {
        int i = activity.memberAdapter.getPositionForLetter(s);
        // A negative position means no contact starts with the letter, so nothing moves.
        if (i >= 0) {
            activity.memberListView.setSelection(i);
            if (activity.userItems.size() > 0) {
                // userItems is indexed with the adapter position, so it must hold the same items
                // in the same order as memberAdapter. A blank pinyin header shows as "#".
                s = ((UserItem) activity.userItems.get(i)).getPinyinHeader();
                if (CommonUtil.isBlank(s))
                    s = "#";
                else
                    s = ((UserItem) activity.userItems.get(i)).getPinyinHeader().toUpperCase();
                activity.contactIndexer.setLetter(s);
                activity.contactIndexer.setLetterVisibility(0);
                // Cancelling the pending hide first restarts the 1000 ms timer on each pick
                // instead of queuing several hides.
                activity.handler.removeCallbacks(activity.hideIndexerTask);
                activity.handler.postDelayed(activity.hideIndexerTask, 1000L);
            }
        }
    }

}
