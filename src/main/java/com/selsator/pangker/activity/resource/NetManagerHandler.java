/*
 * Handler for the network manager. Message what 9 rebuilds the resource-type tags, what 1 reloads
 * the current directory, and other values are ignored. Both run on the looper of the thread that
 * built the handler.
 */
package com.selsator.pangker.activity.resource;

import android.os.Handler;
import android.os.Message;

final class NetManagerHandler extends Handler {
    final ResNetManagerActivity host;
    
    NetManagerHandler(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 9)
            this.host.initResTypeTags();
        if (msg.what == 1)
            this.host.refreshCurrentDir();
    }
}
