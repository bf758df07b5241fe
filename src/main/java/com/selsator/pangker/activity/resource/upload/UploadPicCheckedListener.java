/*
 * Sends every check change of the watched button to the picture activity's share option listener,
 * ignoring which button fired and its new state.
 */
package com.selsator.pangker.activity.resource.upload;

import android.widget.CompoundButton;

final class UploadPicCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final UploadPicActivity activity;

    UploadPicCheckedListener(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.shareOptionListener.onChecked();
    }
}
