/*
 * Dispatches choices from the group action dialog: code 19 rebroadcasts the selected group and
 * code 20 favorites it. Any other code does nothing, and the dialog is dismissed in every case.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.DialogClickListener;

final class NearGroupDialogListener implements DialogClickListener {
    final NearGroupActivity activity;

    @Override
    public final void onClick(int i) {
        switch (i) {
            default:
                break;

            case 19:
                this.activity.reBroadcastGroup();
                break;

            case 20:
                this.activity.favoriteResource();
                break;
        }
        this.activity.actionDialog.dismiss();
    }

    NearGroupDialogListener(NearGroupActivity nearGroupActivity) {
        super();
        this.activity = nearGroupActivity;
    }
}
