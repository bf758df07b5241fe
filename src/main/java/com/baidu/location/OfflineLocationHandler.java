/*
 * Serves location requests through a single shared instance. New requests are throttled, and the
 * last valid result is replayed in between. Results and clears arrive through the base-class
 * callbacks, are dispatched with code 26, and update the cached location. Each callback then
 * refreshes the play-state listener.
 */
package com.baidu.location;

import android.os.Message;

final class OfflineLocationHandler extends LocationRequestBase implements LocationConstants {
    private static OfflineLocationHandler instance = null;
    private BDLocation lastLocation = null;
    private long lastTime = 0L;
    public RequestWorker cacheWriter = null;
    private OfflineLocationHandler() {
        cacheWriter = new RequestWorker(this);
    }

    public static OfflineLocationHandler getInstance() {
        if (instance == null) {
            instance = new OfflineLocationHandler();
        }
        return instance;
    }

    public final void processMessage(Message message) {
        // A new request goes out only after 3000 ms or when nothing is cached. With a request at
        // t=0 and a cached result, a message at t=1500 replays the cache, while one at t=3000
        // sends a new request.
        if (System.currentTimeMillis() - this.lastTime >= 3000L || this.lastLocation == null) {
            String cache = buildRequest(LocationDispatcher.getInstance().getRequestParams(message));
            cacheWriter.execute(cache);

            this.lastTime = System.currentTimeMillis();
        } else {
            LocationDispatcher.getInstance().dispatch(this.lastLocation, 26);
        }
    }

    @Override
    final void clearLocation() {
        LocationUtil.prepare();
        // Dropping the cache forces the next processMessage to send a real request.
        this.lastLocation = null;
        LocationDispatcher.getInstance().dispatch(LocationProvider.getInstance().getLastLocation(false), 26);
        PlayStateListener.getInstance().refresh();
    }

    @Override
    final void onLocationReceived(Message message) {
        LocationUtil.prepare();
        BDLocation location = (BDLocation) message.obj;
        LocationDispatcher.getInstance().dispatch(location, 26);
        // Only a valid location is cached for replay. An invalid one is still dispatched but
        // clears the cache.
        if (LocationUtil.isValidLocation(location)) {
            this.lastLocation = location;
        } else {
            this.lastLocation = null;
        }
        PlayStateListener.getInstance().refresh();
    }
}
