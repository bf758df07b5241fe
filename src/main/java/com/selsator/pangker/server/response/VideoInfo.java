/*
 * A MovingRes extended with a video name and a video category number, both reached through plain
 * getters and setters.
 */
package com.selsator.pangker.server.response;

public class VideoInfo extends MovingRes {

	private static final long serialVersionUID = 1L;

	/**
	 * 视频名称
	 */
	private String videoname;
	/**
	 * 视频所属分类
	 */
	private Integer videotype;

	public VideoInfo() {

	}

	public String getVideoname() {
		return videoname;
	}

	public Integer getVideotype() {
		return videotype;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public void setVideotype(Integer videotype) {
		this.videotype = videotype;
	}

}
