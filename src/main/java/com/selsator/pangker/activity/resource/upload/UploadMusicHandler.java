/*
 * Handler that makes the music upload activity run loadDirInfo for every message it receives,
 * whatever its what code.
 */
package com.selsator.pangker.activity.resource.upload;

import android.os.Handler;
import android.os.Message;

final class UploadMusicHandler extends Handler
{

    final UploadMusicActivity activity;

    UploadMusicHandler(UploadMusicActivity uploadmusicactivity)
    {
        super();
        activity = uploadmusicactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        activity.loadDirInfo();
    }
}
