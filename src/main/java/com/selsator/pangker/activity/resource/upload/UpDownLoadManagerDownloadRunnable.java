/*
 * Re-reads the upload job list from the upload manager, stores it on the activity and passes it to
 * the upload adapter; as a Runnable it can be posted to the activity's handler.
 */
package com.selsator.pangker.activity.resource.upload;

final class UpDownLoadManagerDownloadRunnable
    implements Runnable
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerDownloadRunnable(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final void run()
    {
        activity.uploadJobs = activity.uploadManager.getJobs();
        activity.uploadAdapter.updateJobs(activity.uploadJobs);
    }
}
