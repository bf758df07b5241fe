/*
 * Measures and labels distances: a spherical great-circle formula in meters, two text styles in 米
 * and 公里, and the newest location fix the system holds.
 */
package com.selsator.pangker.util;

import android.content.Context;
import android.location.LocationManager;

import com.selsator.pangker.entity.Location;

import java.text.DecimalFormat;

/**
 * Distances between places and their texts.
 */
public final class DistanceUtil {

	/**
	 * The Earth's equatorial radius in meters (the WGS84 value), used for every point of the
	 * sphere model.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	private DistanceUtil() {
	}

	/** Great-circle distance in meters between two points given as latitude, longitude. */
	public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula, where s is the central angle in radians; points one degree of
		// latitude apart give π/180 × 6378137 ≈ 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/** "800米" or "1.2公里". */
	public static String formatDistance(double meters) {
		if (meters < 1000) {
			// Meters are truncated, not rounded, so 999.9 gives '999米'; from 1000 on there is one
			// decimal, so 1260 gives '1.3公里'.
			return ((int) meters) + "米";
		}
		return new DecimalFormat("0.0").format(meters / 1000) + "公里";
	}

	/** Finer steps: "100米以内", "350米", "2.35公里". */
	public static String formatDistanceDetailed(double meters) {
		if (meters < 100) {
			return "100米以内";
		}
		if (meters < 1000) {
			return ((int) meters) + "米";
		}
		return new DecimalFormat("0.00").format(meters / 1000) + "公里";
	}

	/** The place the system last knew for this phone, or null. */
	public static Location getSavedLocation(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				return null;
			}
			android.location.Location last = null;
			for (String provider : lm.getProviders(true)) {
				android.location.Location l = lm.getLastKnownLocation(provider);
				// Keeps the newest fix by fix time across all enabled providers; the Location
				// built below takes longitude first.
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			return last == null ? null : new Location(last.getLongitude(), last.getLatitude());
		} catch (SecurityException e) {
			// Without location permission the lookup throws SecurityException, which is treated as
			// no location.
			return null;
		}
	}
}
