/*
 * Applies a choice from the picture type dialog. Index i shows picTypes[i] and stores
 * picValues[i], so both arrays must line up by index and be at least as long as the dialog's list.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.DialogInterface;

final class UploadPicTypeDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final UploadPicActivity activity;

    UploadPicTypeDialogListener(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.typeText.setText(activity.picTypes[i]);
        activity.selectedType = activity.picValues[i];
        dialoginterface.dismiss();
    }
}
