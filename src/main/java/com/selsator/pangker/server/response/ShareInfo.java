/*
 * Describes one shared resource: its ids, owner, name, format, download link and size, plus usage
 * counters. getMultisize counts how many picture names multipicnames holds.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

/**
 * 共享query回来的数据
 */
public class ShareInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These counters are boxed, so each reads null rather than 0 until its setter is called.
	 */
	private Long appraiseTimes;

	private String dlurl;

	private Long downloadTimes;

	private Long favorTimes;

	private Integer flag;

	private String format;

	private Long hot;

	private String multipicnames;

	private String name;

	private String ownername;

	private Long resId;

	private Long score;

	private Long shareId;

	private Long shareTimes;

	/**
	 * Primitive, so it reads 0 when unset, unlike the boxed counters.
	 */
	private long size;

	private Integer type;

	private Long visitedTimes;

	public ShareInfo() {
	}

	public Long getAppraiseTimes() {
		return appraiseTimes;
	}

	public String getDlurl() {
		return dlurl;
	}

	public Long getDownloadTimes() {
		return downloadTimes;
	}

	public Long getFavorTimes() {
		return favorTimes;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getFormat() {
		return format;
	}

	public Long getHot() {
		return hot;
	}

	public String getMultipicnames() {
		return multipicnames;
	}
	
	/**
	 * When CommonUtil.isBlank reports multipicnames as blank, the count is 1. Otherwise it is the
	 * number of parts after splitting on ";". For example, "a;b;c" gives 3. String.split drops
	 * trailing empty parts, so "a;b;" gives 2, while ";a" keeps its leading empty part and also
	 * gives 2.
	 */
	public int getMultisize() {
		return CommonUtil.isBlank(multipicnames) ? 1:multipicnames.split(";").length;
	}

	public String getName() {
		return name;
	}

	public String getOwnername() {
		return ownername;
	}

	public Long getResId() {
		return resId;
	}

	public Long getScore() {
		return score;
	}

	public Long getShareId() {
		return shareId;
	}

	public Long getShareTimes() {
		return shareTimes;
	}

	public long getSize() {
		return size;
	}

	public Integer getType() {
		return type;
	}

	public Long getVisitedTimes() {
		return visitedTimes;
	}

	public void setAppraiseTimes(Long appraiseTimes) {
		this.appraiseTimes = appraiseTimes;
	}

	public void setDlurl(String dlurl) {
		this.dlurl = dlurl;
	}

	public void setDownloadTimes(Long downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public void setFavorTimes(Long favorTimes) {
		this.favorTimes = favorTimes;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setHot(Long hot) {
		this.hot = hot;
	}

	public void setMultipicnames(String multipicnames) {
		this.multipicnames = multipicnames;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	public void setResId(Long resId) {
		this.resId = resId;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	public void setShareTimes(Long shareTimes) {
		this.shareTimes = shareTimes;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setVisitedTimes(Long visitedTimes) {
		this.visitedTimes = visitedTimes;
	}

}
