/*
 * Passes every check change of the watched button on to the music activity's share option
 * listener, ignoring which button fired and whether it is now checked.
 */
package com.selsator.pangker.activity.resource.upload;

import android.widget.CompoundButton;

final class UploadMusicCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final UploadMusicActivity activity;

    UploadMusicCheckedListener(UploadMusicActivity uploadmusicactivity)
    {
        super();
        activity = uploadmusicactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.shareOptionListener.onChecked();
    }
}
