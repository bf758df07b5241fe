/*
 * Carries one music item's details on top of MovingRes: name, type, id, singer, duration, album,
 * size, path and album id, plus a local-cache flag. Getters and setters read and write these
 * fields directly, with no checks. The four string constants give key names for music name, type,
 * time and resource. Whether an item counts as network music comes from the inherited sid, not
 * from any field declared here.
 */
package com.selsator.pangker.server.response;

public class MusicInfo extends MovingRes {
	private static final long serialVersionUID = 1L;
	public static final String MUSICNAME_FIELD = "musicname";
	public static final String MUSICTYPE_FIELD = "musictype";
	public static final String MUSICTIME_FIELD = "musictime";
	public static final String MUSICRESOURCE_FIDED = "musicresource";
	

	private String musicName;
	private int musicType;
	private int musicId;
	private String singer;
	/* 歌曲的时长 */
	private long duration;
	private String musicAlubm;
	private int musicSize;
	private String musicPath;
	private long albumId;
	
	/**
	 * 是否使用本地缓存
	 */
	private boolean useLocalCache = false;

	
	
	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getMusicAlubm() {
		return musicAlubm;
	}

	public int getMusicId() {
		return musicId;
	}

	public String getMusicName() {
		return musicName;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public int getMusicSize() {
		return musicSize;
	}

	public int getMusicType() {
		return musicType;
	}

	public String getSinger() {
		return singer;
	}

	/**
	 * Returns true when the inherited getSid() is not null. musicPath and the other fields here
	 * play no part in the answer.
	 */
	public boolean isNetMusic() {
		return getSid() != null;
	}
	
	public boolean isUseLocalCache() {
		return useLocalCache;
	}

	public void setMusicAlubm(String musicAlubm) {
		this.musicAlubm = musicAlubm;
	}

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public void setMusicSize(int musicSize) {
		this.musicSize = musicSize;
	}

	public void setMusicType(int musicType) {
		this.musicType = musicType;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	

	public void setUseLocalCache(boolean useLocalCache) {
		this.useLocalCache = useLocalCache;
	}

	@Override
	public String toString() {
		// Prints duration under the label musicTime, and leaves out albumId and useLocalCache.
		return "MusicInfo [musicName=" + musicName + ", musicType="
				+ musicType + ", musicId=" + musicId + ", singer=" + singer
				+ ", musicTime=" + duration + ", musicAlubm=" + musicAlubm
				+ ", musicSize=" + musicSize + ", musicPath=" + musicPath + "]";
	}

	
}
