/*
 * Chooses the upload menu for a long-pressed upload row after saving that job on the activity. An
 * upload type of 1 is checked before any status and gets its own menu. Otherwise, status 11 gets
 * the resume menu when the job has a file part and the restart menu when it does not. Statuses 13
 * and 14 get restart, 12 gets the running menu and 10 gets resume; other statuses show nothing.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UploadJob;

final class UpDownLoadManagerUploadLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerUploadLongClickListener(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.selectedUploadJob = (UploadJob)adapterview.getItemAtPosition(i);
        if(activity.selectedUploadJob.getUploadType() == 1)
            activity.showJobMenu(activity.uploadTypeMenu, 2);
        else
        if(activity.selectedUploadJob.getStatus() == 11)
        {
            if(activity.selectedUploadJob.getFilePart() != null)
                activity.showJobMenu(activity.resumeUploadMenu, 2);
            else
                activity.showJobMenu(activity.restartUploadMenu, 2);
        } else
        if(activity.selectedUploadJob.getStatus() == 13 || activity.selectedUploadJob.getStatus() == 14)
            activity.showJobMenu(activity.restartUploadMenu, 2);
        else
        if(activity.selectedUploadJob.getStatus() == 12)
            activity.showJobMenu(activity.runningUploadMenu, 2);
        else
        if(activity.selectedUploadJob.getStatus() == 10)
            activity.showJobMenu(activity.resumeUploadMenu, 2);
        // Always true, so the long press is consumed.
        return true;
    }
}
