/*
 * Opens a downloaded file when its row in the download list is tapped, but only when the job's
 * status is 3; taps on jobs in any other status do nothing.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DownloadJob;

final class UpDownLoadManagerDownloadClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerDownloadClickListener(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The adapter must hold DownloadJob items at each position, or this cast fails.
        DownloadJob job = (DownloadJob)adapterview.getItemAtPosition(i);
        if(job.getStatus() == 3)
            activity.openDownloadedFile(job);
    }
}
