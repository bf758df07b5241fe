/*
 * Carries the fields of one shared resource for display: id, name, type, directory, size, format,
 * duration, counts of comments, downloads, favourites and shares, sharing info, score and summary.
 * It is Serializable, so a whole instance can be passed along in one piece. RES_ENTITY is a fixed
 * string key for storing or looking up such an instance. Apart from getShareUid, every accessor
 * stores or returns its field unchanged, with no validation.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

public class ResShowEntity implements Serializable {

	/**
	 * Code that stores an instance and code that reads it back must use this same key.
	 */
	public final static String RES_ENTITY = "resShowEntity";
	private long commentTimes;   //评论次数
	private String dirid;//资源所在目录
	private long downloadTimes;
	private long duration;
	private long favorTimes;
	/**
	 * Kept as a double, so fractional sizes survive. This class fixes no unit.
	 */
	private double fileSize;
	/**
	 * The spelling fromat is carried through both getFromat and setFromat.
	 */
	private String fromat; 
	/**
	 * Defaults to false until setIfshare(true) is called.
	 */
	private boolean ifshare;
	private String multipicnames;
	/**
	 * Defaults to false, so a new instance reads as not kept until setKeep(true) is called.
	 */
	private boolean isKeep = false;
	private long resID;
	private String resName;
	private int resType;	
	private int score;
	private String shareId;
	private long shareTimes;
	private String shareUid;
	private String singer;
	private int source;
	private String summary;
	public long getCommentTimes() {
		return commentTimes;
	}
	public String getDirid() {
		return dirid;
	}
	public long getDownloadTimes() {
		return downloadTimes;
	}
	public long getDuration() {
		return duration;
	}
	public long getFavorTimes() {
		return favorTimes;
	}
	public double getFileSize() {
		return fileSize;
	}
	public String getFromat() {
		return fromat;
	}
	public String getMultipicnames() {
		return multipicnames;
	}
	public long getResID() {
		return resID;
	}
	public String getResName() {
		return resName;
	}
	public int getResType() {
		return resType;
	}
	public int getScore() {
		return score;
	}
	public String getShareId() {
		return shareId;
	}
	public long getShareTimes() {
		return shareTimes;
	}
	public String getShareUid() {
		// Returns an empty string whenever CommonUtil.isBlank reports the stored uid blank, so
		// this getter can return something different from what setShareUid stored. Any other value
		// is returned unchanged.
		return CommonUtil.isBlank(shareUid)?"":shareUid;
	}
	public String getSinger() {
		return singer;
	}
	public int getSource() {
		return source;
	}
	public String getSummary() {
		return summary;
	}
	public boolean isIfshare() {
		return ifshare;
	}
	public boolean isKeep() {
		return isKeep;
	}
	public void setCommentTimes(long commentTimes) {
		this.commentTimes = commentTimes;
	}
	public void setDirid(String dirid) {
		this.dirid = dirid;
	}
	public void setDownloadTimes(long downloadTimes) {
		this.downloadTimes = downloadTimes;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setFavorTimes(long favorTimes) {
		this.favorTimes = favorTimes;
	}
	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}
	public void setFromat(String fromat) {
		this.fromat = fromat;
	}
	public void setIfshare(boolean ifshare) {
		this.ifshare = ifshare;
	}
	public void setKeep(boolean isKeep) {
		this.isKeep = isKeep;
	}
	public void setMultipicnames(String multipicnames) {
		this.multipicnames = multipicnames;
	}
	public void setResID(long resID) {
		this.resID = resID;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}
	public void setResType(int resType) {
		this.resType = resType;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setShareId(String shareId) {
		this.shareId = shareId;
	}
	public void setShareTimes(long shareTimes) {
		this.shareTimes = shareTimes;
	}
	public void setShareUid(String shareUid) {
		this.shareUid = shareUid;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
