/*
 * Forwards every check change of the watched button to the activity's share option listener,
 * ignoring which button changed and its new state.
 */
package com.selsator.pangker.activity.resource.upload;

import android.widget.CompoundButton;

final class UploadDocCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final UploadDocActivity activity;

    UploadDocCheckedListener(UploadDocActivity uploaddocactivity)
    {
        super();
        activity = uploaddocactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.shareOptionListener.onChecked();
    }
}
