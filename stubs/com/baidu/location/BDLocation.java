/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served): a position fix with
 * latitude, longitude, radius, time and a result type, carried in a Parcel.
 */
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class BDLocation implements Parcelable {

	public static final Parcelable.Creator CREATOR = new BDLocationCreator();

	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private float radius;
	private long time;
	private int locType;

	public BDLocation() {
	}

	public BDLocation(double longitude, double latitude, int locType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.locType = locType;
		this.time = System.currentTimeMillis();
	}

	BDLocation(Parcel parcel, byte unused) {
		latitude = parcel.readDouble();
		longitude = parcel.readDouble();
		radius = parcel.readFloat();
		time = parcel.readLong();
		locType = parcel.readInt();
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Epoch milliseconds here; the SDK's getTime returns a formatted time string.
	 */
	public long getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeDouble(latitude);
		parcel.writeDouble(longitude);
		parcel.writeFloat(radius);
		parcel.writeLong(time);
		parcel.writeInt(locType);
	}
}
