/*
 * Finishes the speak activity when the dialog callback's flag is true; a false flag leaves the
 * screen open.
 */
package com.selsator.pangker.activity.resource.upload;

import android.app.Dialog;

import com.selsator.pangker.ui.dialog.DialogCallback;

final class UploadSpeakDialogListener
    implements DialogCallback
{

    final UploadSpeakActivity activity;

    UploadSpeakDialogListener(UploadSpeakActivity uploadspeakactivity)
    {
        super();
        activity = uploadspeakactivity;
    }

    @Override
    public final void onClick(Dialog dialog, boolean flag)
    {
        if(flag)
            activity.finish();
    }
}
