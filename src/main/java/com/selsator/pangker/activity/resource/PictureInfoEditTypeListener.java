/*
 * Applies a choice from the type dialog: which picks the label from typeNames and is saved as
 * typeIndex, then the dialog closes.
 */
package com.selsator.pangker.activity.resource;

import android.content.DialogInterface;

final class PictureInfoEditTypeListener implements android.content.DialogInterface.OnClickListener {
    final PictureInfoEditActivity activity;

    PictureInfoEditTypeListener(PictureInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into typeNames.
        activity.typeView.setText(activity.typeNames[which]);
        activity.typeIndex = which;
        dialog.dismiss();
    }
}
