/*
 * Keeps the pager in step with the tab radio buttons: checking the download button shows screen 0
 * and the upload button shows screen 1. Other ids are ignored. The tab listener does the reverse
 * when the screen changes.
 */
package com.selsator.pangker.activity.resource.upload;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

final class UpDownLoadManagerRadioListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerRadioListener(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        switch (i)
        {
        default:
            return;

        case R.id.downloadsys:
            activity.pager.setCurrentScreen(0);
            return;

        case R.id.uploadsys:
            activity.pager.setCurrentScreen(1);
            break;
        }
    }
}
