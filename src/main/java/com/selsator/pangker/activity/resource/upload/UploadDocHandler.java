/*
 * Handler that runs initDirectory on the upload document activity for every message, whatever its
 * what code, on the thread whose looper the handler is bound to.
 */
package com.selsator.pangker.activity.resource.upload;

import android.os.Handler;
import android.os.Message;

final class UploadDocHandler extends Handler
{

    final UploadDocActivity activity;

    UploadDocHandler(UploadDocActivity uploaddocactivity)
    {
        super();
        activity = uploaddocactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        activity.initDirectory();
    }
}
