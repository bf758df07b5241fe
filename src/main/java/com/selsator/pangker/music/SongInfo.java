/*
 * Holds a song's id and name, which LyricLoader reads to build the lyric URL and file path.
 */
package com.selsator.pangker.music;

public final class SongInfo {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
