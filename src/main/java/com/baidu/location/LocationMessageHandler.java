/*
 * Dispatches messages for LocationSession on the handler's thread, ignoring every message while
 * the service is not running.
 */
package com.baidu.location;

import android.os.Handler;
import android.os.Message;

public final class LocationMessageHandler extends Handler {
    final LocationSession owner;

    public LocationMessageHandler(LocationSession locationSession2) {
        owner = locationSession2;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!ServiceState.running) {
            return;
        }
        switch (message.what) {
            // Message 92 runs the session's request-state check. Every other code only reaches the
            // base handler.
            case 92:
                LocationSession locationSession = owner;
                LocationSession.checkRequestState();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
