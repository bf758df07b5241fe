/*
 * Picks the job menu to show when a download row is long-pressed, first storing the pressed job on
 * the activity so a later menu choice acts on it. Status 1 with no async task and status 9 get the
 * pending menu, while statuses 2 and 3 get the started menu. Any other status, including 1 with a
 * task attached, shows no menu.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DownloadJob;

final class UpDownLoadManagerDownloadLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerDownloadLongClickListener(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.selectedDownloadJob = (DownloadJob)adapterview.getItemAtPosition(i);
        if(activity.selectedDownloadJob.getStatus() == 1 && activity.selectedDownloadJob.getmDownloadAsyncTask() == null)
            activity.showJobMenu(activity.pendingDownloadMenu, 1);
        else
        if(activity.selectedDownloadJob.getStatus() == 9)
            activity.showJobMenu(activity.pendingDownloadMenu, 1);
        else
        if(activity.selectedDownloadJob.getStatus() == 3)
            activity.showJobMenu(activity.startedDownloadMenu, 1);
        else
        if(activity.selectedDownloadJob.getStatus() == 2)
            activity.showJobMenu(activity.startedDownloadMenu, 1);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
