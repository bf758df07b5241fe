/*
 * Applies a choice from the music type dialog. Tapped index i shows typeNames[i] and stores
 * typeValues[i], so both arrays must line up by index and be at least as long as the dialog's
 * list.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.DialogInterface;

final class UploadMusicTypeDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final UploadMusicActivity activity;

    UploadMusicTypeDialogListener(UploadMusicActivity uploadmusicactivity)
    {
        super();
        activity = uploadmusicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.typeView.setText(activity.typeNames[i]);
        activity.selectedType = activity.typeValues[i];
        dialoginterface.dismiss();
    }
}
