/*
 * Applies the selected picture paths to the grid adapter when a message with what code 1 arrives
 * and selectedPaths is set; other codes and a null list are ignored.
 */
package com.selsator.pangker.activity.resource.upload;

import android.os.Handler;
import android.os.Message;

final class UploadPicMessageHandler extends Handler
{

    final UploadPicActivity activity;

    UploadPicMessageHandler(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1 && activity.selectedPaths != null)
            activity.picAdapter.setPaths(activity.selectedPaths);
    }
}
