/*
 * Handles a choice from the job menu dialog of the upload/download manager screen, acting on the
 * job last long-pressed and stored on the activity. Codes 1 and 10 remove the selected download or
 * upload job, 30 cancels the selected upload, and 20 and 40 start the PangkerService service for
 * the selected upload by job id, with 40 also passing an upload type of 1.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.Intent;

import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.DialogClickListener;

final class UpDownLoadManagerDialogListener
    implements DialogClickListener
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerDialogListener(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final void onClick(int i)
    {
        if(i == 1)
            activity.downloadManager.removeJob(activity.selectedDownloadJob);
        else
        if(i == 10)
            activity.uploadManager.removeJob(activity.selectedUploadJob);
        else
        if(i == 20)
        {
            Intent intent = new Intent(activity, PangkerService.class);
            intent.putExtra("SERVICE_INTENT", "INTENT_UPLOAD");
            intent.putExtra("UPLOAD_JOB_ID", activity.selectedUploadJob.getId());
            activity.startService(intent);
        } else
        if(i == 40)
        {
            Intent intent1 = new Intent(activity, PangkerService.class);
            intent1.putExtra("SERVICE_INTENT", "INTENT_UPLOAD");
            intent1.putExtra("UPLOAD_JOB_ID", activity.selectedUploadJob.getId());
            intent1.putExtra("UPLOADJOB_TYPE", 1);
            activity.startService(intent1);
        } else
        if(i == 30)
            activity.uploadManager.cancelJob(activity.selectedUploadJob);
        // Runs after every branch, including codes that match no action, so the menu always closes
        // and both lists are re-read and redrawn.
        activity.menuDialog.dismiss();
        activity.handler.post(activity.uploadRefresh);
        activity.handler.post(activity.downloadRefresh);
    }
}
