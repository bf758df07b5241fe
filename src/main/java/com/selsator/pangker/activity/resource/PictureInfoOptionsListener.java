/*
 * Maps option list positions to actions: 0 shares to others, 1 shares to a user, and 2 opens the
 * report dialog unless the flag given at construction is true.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.ItemClickCallback;

final class PictureInfoOptionsListener implements ItemClickCallback {

    final PictureInfoActivity activity;
    private final boolean notShareable;

    PictureInfoOptionsListener(PictureInfoActivity activity, boolean flag) {
        this.activity = activity;
        notShareable = flag;
    }

    @Override
    public final void onClick(int which) {
        // Positions outside 0 to 2 do nothing.
        switch (which) {
            default:
                break;

            case 0:
                activity.shareToOthers(activity.resInfo);
                break;

            case 1:
                activity.shareToUser();
                break;

            case 2:
                if (!notShareable)
                    activity.showReportDialog();
                break;
        }
    }
}
