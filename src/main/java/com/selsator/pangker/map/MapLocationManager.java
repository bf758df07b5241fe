/*
 * Answers locate requests asynchronously and keeps two places in private shared preferences.
 * requestLocation stores the callback in pending and posts a task to the main-thread handler. That
 * task takes and clears pending, runs locateDevice, and reports success exactly when a place came
 * back. stopLocating and destroy clear pending, so a task already posted finds nothing to call.
 * The pass and drift places are written and read as "longitude,latitude" text through save and
 * parse.
 */
package com.selsator.pangker.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.selsator.pangker.entity.Location;
import com.selsator.pangker.util.DistanceUtil;

/**
 * Locates the phone: the place the device's location service last knew, else the setting
 * "pangker.location" ("longitude,latitude"). The answer reaches the callback on the main thread.
 * Also keeps the two special places of drifting: the pass location (someone drifted here) and the
 * drift location (this user drifted elsewhere).
 */
public final class MapLocationManager {

	/**
	 * Status codes passed to LocationCallback.onLocated; the task picks LOCATE_SUCCESS only when
	 * locateDevice returned a non-null place.
	 */
	public static final int LOCATE_FAILED = 0;
	public static final int LOCATE_SUCCESS = 1;

	private static final String PREFS = "pangker_location";
	private static final String PASS_KEY = "pass";
	private static final String DRIFT_KEY = "drift";

	private final Context context;
	/**
	 * Bound to the main looper, so the callback runs on the main thread whichever thread called
	 * requestLocation.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Only the latest request is kept. Two calls before the task runs leave the second callback
	 * here; the first posted task delivers to it and clears the field, and the second task then
	 * finds null, so the first callback is never called.
	 */
	private LocationCallback pending;
	/**
	 * Set once by destroy and never cleared, so isAvailable stays false and every later posted
	 * task returns without calling back.
	 */
	private boolean destroyed;

	public MapLocationManager(Context context) {
		// Falls back to the given context when getApplicationContext returns null.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public boolean isLocating() {
		return pending != null;
	}

	public boolean isAvailable() {
		return !destroyed;
	}

	public void requestLocation(LocationCallback callback) {
		pending = callback;
		handler.post(new Runnable() {
			@Override
			public void run() {
				LocationCallback callback = pending;
				pending = null;
				// A request cancelled by stopLocating or destroy after it was posted ends here
				// silently.
				if (callback == null || destroyed)
					return;
				Location location = locateDevice(context);
				callback.onLocated(location, location != null ? LOCATE_SUCCESS : LOCATE_FAILED);
			}
		});
	}

	public void stopLocating() {
		pending = null;
	}

	public void destroy() {
		stopLocating();
		destroyed = true;
	}

	/** The device's place, or null when neither its location service nor the setting holds one. */
	public static Location locateDevice(Context context) {
		Location location = DistanceUtil.getSavedLocation(context);
		if (location != null)
			return location;
		// Falls back to a JVM system property, read with the same "lon,lat" rule as the stored
		// places.
		return parse(System.getProperty("pangker.location"));
	}

	public static Location getPassLocation(Context context) {
		return parse(prefs(context).getString(PASS_KEY, null));
	}

	public static void savePassLocation(Location location, Context context) {
		save(context, PASS_KEY, location);
	}

	public static Location getDriftLocation(Context context) {
		return parse(prefs(context).getString(DRIFT_KEY, null));
	}

	public static void saveDriftLocation(Location location, Context context) {
		save(context, DRIFT_KEY, location);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void save(Context context, String key, Location location) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// A null place removes the key, so a later get returns null instead of the old value.
		if (location == null)
			editor.remove(key);
		else
			editor.putString(key, location.getLongitude() + "," + location.getLatitude());
		// commit writes synchronously, so a get right after save reads the new value.
		editor.commit();
	}

	private static Location parse(String lonLat) {
		if (lonLat == null)
			return null;
		// Example: "116.4, 39.9" splits into two parts, trimmed to 116.4 and 39.9; "116.4" or
		// "1,2,3" give null because the part count is not 2.
		String[] parts = lonLat.split(",");
		if (parts.length != 2)
			return null;
		try {
			return new Location(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		} catch (NumberFormatException e) {
			// Non-numeric parts yield null instead of an exception.
			return null;
		}
	}
}
