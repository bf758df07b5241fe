/*
 * Handles the options menu of the upload/download manager screen: item 0 clears finished
 * downloads, item 1 clears completed uploads and item 2 opens the download settings screen.
 */
package com.selsator.pangker.activity.resource.upload;

import com.selsator.pangker.activity.root.DownloadSetActivity;
import com.selsator.pangker.ui.dialog.ItemClickCallback;

final class UpDownLoadManagerMenuListener
    implements ItemClickCallback
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerMenuListener(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final void onClick(int i)
    {
        // The index past the last item is the cancel entry
        if(i != activity.optionMenuItems.length)
        {
            if(i == 0)
            {
                // Counted before clearing because the count is gone afterwards; the toast shows
                // only if jobs were removed, so 2 finished jobs give k = 2 and a toast, while 0
                // gives none.
                int k = activity.downloadManager.countFinished();
                activity.downloadManager.clearFinished();
                activity.handler.post(activity.downloadRefresh);
                if(k > 0)
                    activity.showToast("\u6E05\u7406\u5B8C\u6210!");
            } else
            if(i == 1)
            {
                // Same count-then-clear order as for downloads, so the toast appears only when at
                // least one completed upload was removed.
                int j = activity.uploadManager.countCompleted();
                activity.uploadManager.clearCompleted();
                activity.handler.post(activity.uploadRefresh);
                if(j > 0)
                    activity.showToast("\u6E05\u7406\u5B8C\u6210!");
            } else
            if(i == 2)
            {
                activity.launch(DownloadSetActivity.class);
            }
        }
    }
}
