/*
 * Keeps the single location session, which owns a message handler and at most one pending task.
 */
package com.baidu.location;

import android.os.Handler;

final class LocationSession implements LocationConstants {
    private static LocationSession instance = null;
    private LocationTask task = null;
    private Handler handler = null;

    private LocationSession() {
        // Handler() binds to the Looper of the thread that makes the first getInstance call.
        handler = new LocationMessageHandler(this);
    }

    public static void reset() {
    }

    public static LocationSession getInstance() {
        if (instance == null)
            instance = new LocationSession();
        return instance;
    }

    //仅在服务开启时读取状态标志,不做其他处理
    static void checkRequestState() {
        try {
            if (ServiceConfig.enabled) {
                boolean statusFlag = LocationUtil.statusFlag;
            }
        } catch (Exception e) {
        }
    }

    public final void clearTask() {
        // Cancels the pending task if there is one and clears the reference, so a second call does
        // nothing more.
        if (task != null)
            task.cancel();
        task = null;
    }

    public final Handler getHandler() {
        return handler;
    }
}
