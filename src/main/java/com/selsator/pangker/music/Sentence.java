/*
 * Value for one lyric line; content and start are fixed, and only Lyric's package-level call to
 * setToTime sets the end after sorting.
 */
package com.selsator.pangker.music;

/**
 * One timed line of a lyric: its text and the time span (ms) it is shown in.
 */
public class Sentence {
	private final String content;
	private final long fromTime;
	private long toTime;

	public Sentence(String content, long fromTime) {
		this.content = content;
		this.fromTime = fromTime;
	}

	public String getContent() {
		return content;
	}

	public long getFromTime() {
		return fromTime;
	}

	public long getToTime() {
		return toTime;
	}

	/**
	 * Until this is called toTime is 0, so isInTime is false for every time.
	 */
	void setToTime(long toTime) {
		this.toTime = toTime;
	}

	/** Whether the line is shown at the given play time. */
	public boolean isInTime(long time) {
		return time >= fromTime && time < toTime;
	}
}
