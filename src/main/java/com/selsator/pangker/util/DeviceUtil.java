/*
 * Identifies the device and reports free external storage; getDeviceUniqueId builds on
 * getDeviceId.
 */
package com.selsator.pangker.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's identity and free storage.
 */
public final class DeviceUtil {

	private DeviceUtil() {
	}

	/** The device id the server knows this phone by (Android id, else a stored random id). */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// With no Android id, a random 16-hex-character id is made and written under
		// DEVICE_ID_KEY; later calls look up that key first and reuse the id.
		if (id == null || id.length() == 0) {
			PreferenceStore prefs = new PreferenceStore(context);
			id = prefs.getString("DEVICE_ID_KEY", "");
			if (id.length() == 0) {
				id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
				prefs.putString2("DEVICE_ID_KEY", id);
			}
		}
		return id;
	}

	/** The device id joined with the build's serial data, for telling installs apart. */
	public static String getDeviceUniqueId(Context context) {
		// Form: '<device id>-<manufacturer>-<model>'.
		return getDeviceId(context) + "-" + android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
	}

	/** Free bytes on the external storage. */
	public static long getAvailableSpace() {
		// Any failure, such as missing storage, gives 0.
		try {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return fs.getAvailableBytes();
		} catch (Exception e) {
			return 0L;
		}
	}

	public static long getAvailableSize() {
		return getAvailableSpace();
	}
}
