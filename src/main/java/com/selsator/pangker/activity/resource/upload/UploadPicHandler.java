/*
 * Handler that makes the picture upload activity run loadDirectory for every message it receives,
 * whatever its what code.
 */
package com.selsator.pangker.activity.resource.upload;

import android.os.Handler;
import android.os.Message;

final class UploadPicHandler extends Handler
{

    final UploadPicActivity activity;

    UploadPicHandler(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        activity.loadDirectory();
    }
}
