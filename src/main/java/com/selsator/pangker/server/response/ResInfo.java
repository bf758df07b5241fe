/*
 * Serializable bean of one resource's details. Most fields are private with getters and setters,
 * but ifShare, ifRebroadcast, score, isScore, appraiseTimes, docDesc, musicdesc and appdesc are
 * also public, so code can change them without the setters. The only derived value is getResID,
 * which parses sid into a Long on every call instead of storing it.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * Details of one net resource as the server answers them (ResInfoQueryById, ResSiteQuery).
 */
public class ResInfo implements Serializable {
	/**
	 * A fixed version id keeps Java serialization compatible while the field list stays the same.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The id is kept as text; getResID converts it, so only a numeric sid can be read as a number.
	 */
	private String sid;
	private String resName;
	/**
	 * type is free text and resType a boxed code; nothing here keeps the two consistent.
	 */
	private String type;
	private Integer resType;
	/**
	 * Ids mix types: uid and shareUid are strings while resOwnerUid is a Long, so comparing owner
	 * and sharer needs a conversion.
	 */
	private String uid;
	private Long resOwnerUid;
	private String resOwnerNickname;
	private String shareUid;
	private String shareUserName;
	private String reshareUserName;
	private String shareTime;
	private String issuetime;
	/**
	 * Public fields: code that writes them directly bypasses the setters, and the getters return
	 * whatever was written last.
	 */
	public int ifShare;
	public int ifRebroadcast;
	/**
	 * isRebroadcast and isCollect are primitive ints that read 0 when unset, whereas isMyres is
	 * boxed and can be null.
	 */
	private int isRebroadcast;
	private int isCollect;
	private Integer isMyres;
	/**
	 * Boxed score and rating fields are null when absent, so unboxing them without a check throws
	 * NullPointerException.
	 */
	public Long score;
	public Integer isScore;
	public Integer appraiseTimes;
	/**
	 * Each kind of resource has its own description field, and no getter falls back from one to
	 * another.
	 */
	public String docDesc;
	private String picDesc;
	public String musicdesc;
	public String appdesc;
	/**
	 * Activity counters are primitive longs that read 0 when unset.
	 */
	private long commentTimes;
	private long downloadTimes;
	private long favorTimes;
	private long shareTimes;
	/**
	 * Boxed size and duration stay null when the reply omits them.
	 */
	private Double fileSize;
	private String fileFormat;
	private Integer duration;
	/**
	 * Primitive source code that reads 0 when unset.
	 */
	private int resSource;
	private String multipicnames;
	private String dlurl;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getResType() {
		return resType;
	}

	public void setResType(Integer resType) {
		this.resType = resType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public Long getResOwnerUid() {
		return resOwnerUid;
	}

	public void setResOwnerUid(Long resOwnerUid) {
		this.resOwnerUid = resOwnerUid;
	}

	public String getResOwnerNickname() {
		return resOwnerNickname;
	}

	public void setResOwnerNickname(String resOwnerNickname) {
		this.resOwnerNickname = resOwnerNickname;
	}

	public String getShareUid() {
		return shareUid;
	}

	public void setShareUid(String shareUid) {
		this.shareUid = shareUid;
	}

	public String getShareUserName() {
		return shareUserName;
	}

	public void setShareUserName(String shareUserName) {
		this.shareUserName = shareUserName;
	}

	public String getReshareUserName() {
		return reshareUserName;
	}

	public void setReshareUserName(String reshareUserName) {
		this.reshareUserName = reshareUserName;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public String getIssuetime() {
		return issuetime;
	}

	public void setIssuetime(String issuetime) {
		this.issuetime = issuetime;
	}

	public int getIfShare() {
		return ifShare;
	}

	public void setIfShare(int ifShare) {
		this.ifShare = ifShare;
	}

	public int getIfRebroadcast() {
		return ifRebroadcast;
	}

	public void setIfRebroadcast(int ifRebroadcast) {
		this.ifRebroadcast = ifRebroadcast;
	}

	public int getIsRebroadcast() {
		return isRebroadcast;
	}

	public void setIsRebroadcast(int isRebroadcast) {
		this.isRebroadcast = isRebroadcast;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public Integer getIsMyres() {
		return isMyres;
	}

	public void setIsMyres(Integer isMyres) {
		this.isMyres = isMyres;
	}

	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public Integer getAppraiseTimes() {
		return appraiseTimes;
	}

	public void setAppraiseTimes(Integer appraiseTimes) {
		this.appraiseTimes = appraiseTimes;
	}

	public String getDocDesc() {
		return docDesc;
	}

	public void setDocDesc(String docDesc) {
		this.docDesc = docDesc;
	}

	public String getPicDesc() {
		return picDesc;
	}

	public void setPicDesc(String picDesc) {
		this.picDesc = picDesc;
	}

	public String getMusicdesc() {
		return musicdesc;
	}

	public void setMusicdesc(String musicdesc) {
		this.musicdesc = musicdesc;
	}

	public String getAppdesc() {
		return appdesc;
	}

	public void setAppdesc(String appdesc) {
		this.appdesc = appdesc;
	}

	public long getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(long commentTimes) {
		this.commentTimes = commentTimes;
	}

	public long getDownloadTimes() {
		return downloadTimes;
	}

	public void setDownloadTimes(long downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public long getFavorTimes() {
		return favorTimes;
	}

	public void setFavorTimes(long favorTimes) {
		this.favorTimes = favorTimes;
	}

	public long getShareTimes() {
		return shareTimes;
	}

	public void setShareTimes(long shareTimes) {
		this.shareTimes = shareTimes;
	}

	public Double getFileSize() {
		return fileSize;
	}

	public void setFileSize(Double fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public int getResSource() {
		return resSource;
	}

	public void setResSource(int resSource) {
		this.resSource = resSource;
	}

	public String getMultipicnames() {
		return multipicnames;
	}

	public void setMultipicnames(String multipicnames) {
		this.multipicnames = multipicnames;
	}

	public String getDlurl() {
		return dlurl;
	}

	public void setDlurl(String dlurl) {
		this.dlurl = dlurl;
	}

	/** The resource id as a number (sid holds it as text). */
	public Long getResID() {
		// Example: sid "1024" gives 1024L and a null sid gives null, while a non-numeric sid such
		// as "abc" makes Long.valueOf throw NumberFormatException to the caller.
		return sid == null ? null : Long.valueOf(sid);
	}
}
