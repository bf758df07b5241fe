/*
 * Callback given to WifiLocateManager during crash cleanup; uiCallBack only logs that Wi-Fi
 * location stopped and ignores both arguments.
 */
package com.selsator.pangker;

import android.util.Log;

import com.selsator.pangker.server.SupportCallback;

final class WifiLocateStopCallback implements SupportCallback {
    final CrashHandler crashHandler;

    WifiLocateStopCallback(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public final void uiCallBack(Object obj, int num) {
        Log.e("Crash", "WifiLocateManager-->>>>>>>>>>stopWifiLocate");
    }
}
