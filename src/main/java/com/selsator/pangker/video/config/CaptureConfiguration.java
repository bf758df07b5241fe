/*
 * A plain value object with fixed defaults and only getters, passed between components as a
 * Parcelable; the duration is stored in seconds and handed out in milliseconds.
 */
package com.selsator.pangker.video.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Size, quality and length of a video recording; the default is 320x240 (the camera's preview
 * size), 25 frames a second, 500 kbit/s and at most 60 seconds.
 */
public class CaptureConfiguration implements Parcelable {

	private int videoWidth = 320;
	private int videoHeight = 240;
	private int frameRate = 25;
	private int bitrate = 500000;
	private int maxDurationSecs = 60;

	public CaptureConfiguration() {
	}

	private CaptureConfiguration(Parcel in) {
		// Reads the five ints in exactly the order writeToParcel writes them, so adding a field
		// means changing both in the same order.
		videoWidth = in.readInt();
		videoHeight = in.readInt();
		frameRate = in.readInt();
		bitrate = in.readInt();
		maxDurationSecs = in.readInt();
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getMaxDurationMs() {
		// The default of 60 seconds becomes 60000, the unit MediaRecorder.setMaxDuration takes.
		return maxDurationSecs * 1000;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(videoWidth);
		dest.writeInt(videoHeight);
		dest.writeInt(frameRate);
		dest.writeInt(bitrate);
		dest.writeInt(maxDurationSecs);
	}

	/**
	 * The Creator every Parcelable needs so that Android can rebuild the object from a parcel.
	 */
	public static final Parcelable.Creator<CaptureConfiguration> CREATOR = new Parcelable.Creator<CaptureConfiguration>() {
		@Override
		public CaptureConfiguration createFromParcel(Parcel in) {
			return new CaptureConfiguration(in);
		}

		@Override
		public CaptureConfiguration[] newArray(int size) {
			return new CaptureConfiguration[size];
		}
	};
}
