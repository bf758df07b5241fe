/*
 * A plain data holder for one shared item: every member is a getter or setter that stores or
 * returns its field with no checks. The wrapper-typed fields can hold null, while multisize
 * defaults to 0.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * A resource, text or music shared into a room; descMaxLines and btnShowText keep the list row's
 * collapsed or expanded text state.
 */
public class ResGroupshare implements Serializable {

	/**
	 * A fixed version id keeps the serialized form's identity stable instead of depending on a
	 * hash computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String groupId;
	private Long resId;
	private String resName;
	private Integer resType;
	private Long shareUid;
	private String nickname;
	private String shareTime;
	private String shareReason;
	private String multipicnames;
	private int multisize;
	/**
	 * Java serialization skips transient fields, and field initializers do not run when an object
	 * is deserialized. A copy read back therefore has 0 here and null in btnShowText, not 10 and
	 * the default text.
	 */
	private transient int descMaxLines = 10;
	private transient String btnShowText = "显示更多";

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Long getResId() {
		return resId;
	}

	public void setResId(Long resId) {
		this.resId = resId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public Integer getResType() {
		return resType;
	}

	public void setResType(Integer resType) {
		this.resType = resType;
	}

	public Long getShareUid() {
		return shareUid;
	}

	public void setShareUid(Long shareUid) {
		this.shareUid = shareUid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public String getShareReason() {
		return shareReason;
	}

	public void setShareReason(String shareReason) {
		this.shareReason = shareReason;
	}

	public String getMultipicnames() {
		return multipicnames;
	}

	public void setMultipicnames(String multipicnames) {
		this.multipicnames = multipicnames;
	}

	public int getMultisize() {
		return multisize;
	}

	public void setMultisize(int multisize) {
		this.multisize = multisize;
	}

	public int getDescMaxLines() {
		return descMaxLines;
	}

	public void setDescMaxLines(int descMaxLines) {
		this.descMaxLines = descMaxLines;
	}

	public String getBtnShowText() {
		return btnShowText;
	}

	public void setBtnShowText(String btnShowText) {
		this.btnShowText = btnShowText;
	}

}
