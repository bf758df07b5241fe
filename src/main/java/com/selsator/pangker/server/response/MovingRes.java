/*
 * Shared shape for items shown in lists and on maps, such as users, resources or groups, with ids,
 * names, counters, coordinates and sharing flags; GroupLbsInfo extends it. Getters for the
 * comment, download, favor and score counts turn null into 0, the other boxed getters return null
 * when unset, and getLatlng joins the two coordinates into one string. The five string constants
 * hold field names for other code to use.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 数字积分 信息、社区排行榜、分享资源、声色院子的数据返回格式
 */
public class MovingRes implements Serializable {
	public static final String CTRLON_FIELD = "latitude";
	public static final String CTRLAT_FIELD = "longitude";
	public static final String UID_FIELD = "uid";
	public static final String SID_FIELD = "sid";
	public static final String CREATETIME = "createTime";

	private static final long serialVersionUID = 1L;

	// 用户信息
	private Long uid;
	/**
	 * Read through getIsShare and separate from the boxed ifShare field; defaults to false.
	 */
	private boolean isShare = false;
	// 共有信息
	private Long sid;// 资源或群组SID
	private String resName;// 资源或群组名称
	private Long hot;// 热度值

	private String issuetime;// 发布时间
	private String fileFormat; // 文件ext
	private Long score;
	private Long favorTimes;
	private Long shareTimes;
	// 资源的下载量 收藏量 评论量
	private Long commentTimes; // 评论量
	private Long visitedTimes; // 浏览量
	private Long downloadTimes;// 下载量

	// 地理信息
	private double lon;// 经度
	private double lat;// 纬度

	// 来自好友分享信息
	private String shareUid;// 好友UID
	private Long appraiseTimes;// 赞次数
	private Integer ifShare;

	// 搜索移动对象
	private Integer type;// 移动对象类型0-用户 1-资源 2-群组
	private Long distance;
	/**
	 * Primitive int, so getOpetype returns 0 rather than null when unset.
	 */
	private int opetype;// 操作类型

	// 个人信息
	private Double fileSize;
	private Integer ifOpen;
	private Integer ifCollect;

	public Long getAppraiseTimes() {
		return appraiseTimes;
	}

	public Long getCommentTimes() {
		// An unset count reads as 0, so callers can add or compare without a null check; e.g. null
		// gives 0 and 15 gives 15.
		if (commentTimes == null) {
			return 0L;
		}
		return commentTimes;
	}

	public Long getDistance() {
		return distance;
	}

	public Long getDownloadTimes() {
		// Same null-to-0 rule as the comment count.
		if (downloadTimes == null) {
			return 0L;
		}
		return downloadTimes;
	}

	public Long getFavorTimes() {
		// Same null-to-0 rule as the comment count.
		if (favorTimes == null) {
			return 0L;
		}
		return favorTimes;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public Double getFileSize() {
		return fileSize;
	}

	public Long getHot() {
		return hot;
	}

	public Integer getIfCollect() {
		return ifCollect;
	}

	public Integer getIfOpen() {
		return ifOpen;
	}

	public Integer getIfShare() {
		return ifShare;
	}

	public boolean getIsShare() {
		return isShare;
	}

	public String getIssuetime() {
		return issuetime;
	}

	public Double getLat() {
		return lat;
	}

	public String getLatlng() {
		// Latitude first, then longitude, joined by a comma using Java's default double text; e.g.
		// lat 39.9 and lon 116.4 give "39.9,116.4", and unset coordinates give "0.0,0.0".
		return lat + "," + lon;
	}

	public Double getLon() {
		return lon;
	}

	public Integer getOpetype() {
		return opetype;
	}

	public String getResName() {
		return resName;
	}

	public Long getScore() {
		// Same null-to-0 rule as the counters above.
		if (score == null) {
			return 0L;
		}
		return score;
	}

	public Long getShareTimes() {
		// Unlike the comment, download, favor and score getters, this returns null when unset.
		return shareTimes;
	}

	public String getShareUid() {
		return shareUid;
	}

	public Long getSid() {
		return sid;
	}

	public Integer getType() {
		return type;
	}

	public Long getUid() {
		return uid;
	}
	
	public Long getVisitedTimes() {
		// Returns null when unset; the null-to-0 rule does not apply here.
		return visitedTimes;
	}

	public void setAppraiseTimes(Long appraiseTimes) {
		this.appraiseTimes = appraiseTimes;
	}

	public void setCommentTimes(Long commentTimes) {
		this.commentTimes = commentTimes;
	}

	public void setDistance(Long distance) {
		this.distance = distance;
	}

	public void setDownloadTimes(Long downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public void setFavorTimes(Long favorTimes) {
		this.favorTimes = favorTimes;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public void setFileSize(Double fileSize) {
		this.fileSize = fileSize;
	}

	public void setHot(Long hot) {
		this.hot = hot;
	}

	public void setIfCollect(Integer ifCollect) {
		this.ifCollect = ifCollect;
	}

	public void setIfOpen(Integer ifOpen) {
		this.ifOpen = ifOpen;
	}

	public void setIfShare(Integer ifShare) {
		this.ifShare = ifShare;
	}

	public void setIsShare(boolean isShare) {
		this.isShare = isShare;
	}

	public void setIssuetime(String issuetime) {
		this.issuetime = issuetime;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setOpetype(int opetype) {
		this.opetype = opetype;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	public void setShareTimes(Long shareTimes) {
		this.shareTimes = shareTimes;
	}

	public void setShareUid(String shareUid) {
		this.shareUid = shareUid;
	}

	public void setSid(Long sid) {
		this.sid = sid;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setVisitedTimes(Long visitedTimes) {
		this.visitedTimes = visitedTimes;
	}

}
