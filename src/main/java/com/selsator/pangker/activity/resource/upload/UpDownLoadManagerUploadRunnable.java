/*
 * Re-reads the download job list from the download manager, stores it on the activity and hands it
 * to the download adapter through setJobs; as a Runnable it can be posted to the handler.
 */
package com.selsator.pangker.activity.resource.upload;

final class UpDownLoadManagerUploadRunnable
    implements Runnable
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerUploadRunnable(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final void run()
    {
        activity.downloadJobs = activity.downloadManager.getJobs();
        activity.downloadAdapter.setJobs(activity.downloadJobs);
    }
}
