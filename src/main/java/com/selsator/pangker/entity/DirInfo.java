/*
 * Describes one directory or file resource: ids and parent, owner, type flags, access settings,
 * share, download, comment and favourite counters, and a deal code for local file handling. Nearly
 * all members are plain accessors. getVisitType maps a null visit type to -1. getMultisize counts
 * the ';'-separated picture names. getGroupMusic wraps the id, name and format into a new nested
 * GroupMusic entry.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

/**
 * 目录资源信息，deal字段用于我的文件资源处理
 */

public class DirInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dirId;
	private int resType;

	/**
	 * Codes for the deal field; 4 is not among them.
	 */
	public static final int DEAL_SHARE = 1;
	public static final int DEAL_COLLECT = 2;
	public static final int DEAL_TRANS = 3;
	public static final int DEAL_SELECT = 5;
	public static final int DEAL_DOWLAND = 6;
	public static final int DEAL_DOWHALF = 7;
	public static final int DEAL_COLLECT_TRANS = 8;

	/**
	 * Values for isfile: 0 marks a directory and 1 marks a file.
	 */
	public static final int ISDIR = 0;
	public static final int ISFILE = 1;

	private String dirName;
	private String dirCover;
	private String dirFormat;
	private String parentDirId;
	private String password;
	private String uid;
	private int isfile;
	private String createtime;
	private String appraisement;
	private String path;
	private String groupId;
	private int localid;
	private int deal;
	private int source;//数据来源
	private String latlng;
	private String dlurl;
	private String multipicnames;
	/**
	 * Number of files in the directory, stored as given and not computed here.
	 */
	private int fileCount;//number of dir files

	private int remark;
	/**
	 * 评分
	 */
	private int score;
	/**
	 * 访问组
	 */
	private String visitGroups;
	/**
	 * 访问类别
	 */
	private Integer visitType;

	private long shareTimes;
	private long downloadTimes;

	private long commentTimes;
	private long favorTimes;
	private int _id;

	public DirInfo() {
		super();
	}

	public DirInfo(String dirId) {
		super();
		this.dirId = dirId;
	}

	public DirInfo(String dirId, int resType) {
		super();
		this.dirId = dirId;
		this.resType = resType;
	}

	public String getAppraisement() {
		return appraisement;
	}

	public long getCommentTimes() {
		return commentTimes;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getDeal() {
		return deal;
	}

	public String getDirCover() {
		return dirCover;
	}

	public String getDirFormat() {
		return dirFormat;
	}

	public String getDirId() {
		return dirId;
	}

	public String getDirName() {
		return dirName;
	}

	/**
	 * 显示为xx根目录
	 */
	public String getDirNames() {
		// Appends the suffix to dirName, so "Photos" gives "Photos根目录", and a null name gives
		// "null根目录".
		return dirName + "根目录";
	}

	public String getDlurl() {
		return dlurl;
	}

	public long getDownloadTimes() {
		return downloadTimes;
	}

	public long getFavorTimes() {
		return favorTimes;
	}

	public int getFileCount() {
		return fileCount;
	}

	public String getGroupId() {
		return groupId;
	}

	public GroupMusic getGroupMusic() {
		// Builds a new GroupMusic on every call, with index -1 and zero duration, so changes to
		// one returned entry are not seen through this DirInfo.
		return new GroupMusic(dirId, dirName, dirFormat);
	}

	public int getIsfile() {
		return isfile;
	}

	public String getLatlng() {
		return latlng;
	}

	public int getLocalid() {
		return localid;
	}

	public String getMultipicnames() {
		return multipicnames;
	}

	public int getMultisize() {
		// A blank name list counts as one picture. Otherwise the count is the number of
		// ';'-separated parts: "a;b;c" gives 3, and "a;b;" gives 2 because split drops trailing
		// empty strings.
		return CommonUtil.isBlank(multipicnames) ? 1 : multipicnames
				.split(";").length;
	}

	public String getParentDirId() {
		return parentDirId;
	}

	public String getPassword() {
		return password;
	}

	public String getPath() {
		return path;
	}

	public int getRemark() {
		return remark;
	}

	public int getResType() {
		return resType;
	}

	public int getScore() {
		return score;
	}

	public long getShareTimes() {
		return shareTimes;
	}

	public int getSource() {
		return source;
	}

	public String getUid() {
		return uid;
	}

	public String getVisitGroups() {
		return visitGroups;
	}

	public Integer getVisitType() {
		// Maps an unset visit type to -1, so callers never receive null despite the Integer return
		// type.
		if (visitType == null) {
			return -1;
		}
		return visitType;
	}

	public int get_id() {
		return _id;
	}

	public void setAppraisement(String appraisement) {
		this.appraisement = appraisement;
	}

	public void setCommentTimes(long commentTimes) {
		this.commentTimes = commentTimes;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDeal(int deal) {
		this.deal = deal;
	}

	public void setDirCover(String dirCover) {
		this.dirCover = dirCover;
	}

	public void setDirFormat(String dirFormat) {
		this.dirFormat = dirFormat;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public void setDlurl(String dlurl) {
		this.dlurl = dlurl;
	}

	public void setDownloadTimes(long downloadTimes) {
		this.downloadTimes = downloadTimes;
	}

	public void setFavorTimes(long favorTimes) {
		this.favorTimes = favorTimes;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setIsfile(int isfile) {
		this.isfile = isfile;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public void setLocalid(int localid) {
		this.localid = localid;
	}

	public void setMultipicnames(String multipicnames) {
		this.multipicnames = multipicnames;
	}

	public void setParentDirId(String parentDirId) {
		this.parentDirId = parentDirId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRemark(int remark) {
		this.remark = remark;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setShareTimes(long shareTimes) {
		this.shareTimes = shareTimes;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVisitGroups(String visitGroups) {
		this.visitGroups = visitGroups;
	}

	public void setVisitType(Integer visitType) {
		this.visitType = visitType;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * Music entry built from a resource's id, name and format, with playback fields (index,
	 * status, duration, pack type, seek) set afterwards through setters.
	 */
	public static class GroupMusic implements Serializable {

		public static final int TYPE_SEND = 1;
		public static final int TYPE_PROG = 2;

		/**
		 * -1 until setIndex assigns a position.
		 */
		private int index = -1;

		private String resId;
		private String musicName;
		private String format;
		private int status;
		private long duration = 0;
		private int packtype;
		private int seek;

		public GroupMusic(String resId, String musicName, String format) {
			super();
			this.resId = resId;
			this.musicName = musicName;
			this.format = format;
		}

		public long getDuration() {
			return duration;
		}

		public String getFormat() {
			return format;
		}

		public int getIndex() {
			return index;
		}

		public String getMusicName() {
			return musicName;
		}

		public int getPacktype() {
			return packtype;
		}

		public String getResId() {
			return resId;
		}

		public int getSeek() {
			return seek;
		}

		public int getStatus() {
			return status;
		}

		public void setDuration(long duration) {
			this.duration = duration;
		}

		public void setFormat(String format) {
			this.format = format;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setMusicName(String musicName) {
			this.musicName = musicName;
		}

		public void setPacktype(int packtype) {
			this.packtype = packtype;
		}

		public void setResId(String resId) {
			this.resId = resId;
		}

		public void setSeek(int seek) {
			this.seek = seek;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}

}
