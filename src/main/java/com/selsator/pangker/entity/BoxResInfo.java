/*
 * Serializable record of a resource item sent to a user. It stores the sender (fromId, fromName),
 * the resource (resId, resName, singer, summary, multipicnames), the time, the reason, a remark, a
 * type and a status, plus a list of UserStatus entries. It also carries display state for a list
 * row: a load-all flag, a button label, a cap on description lines and input filters. The
 * 15-argument constructor passes most values through the setters, so logic added to a setter also
 * runs on construction. batch, shareUid, summary, multipicnames, record_id and the display fields
 * are set only through their own setters.
 */
package com.selsator.pangker.entity;

import android.text.InputFilter;

import com.selsator.pangker.server.response.UserStatus;

import java.io.Serializable;
import java.util.List;

public class BoxResInfo implements Serializable {

	/**
	 * id is a boxed Long and boxType a boxed Integer, so both can be null. fromId, batch and resId
	 * are primitives that default to 0 when unset.
	 */
	private Long id;
	private String userId;
	private long fromId;
	private String fromName;
	private long batch;
	private long resId;
	private String datetime;
	private String reason;
	private String resName;
	private String remark;// 备注
	private String mo;
	private String singer;
	private String shareUid;
	private String summary; // 文件描述
	private Integer boxType;// 盒子类型
	private String multipicnames;
	private List<UserStatus> userStatus;// 关注信息
	private int type;
	private int status;
	/**
	 * The display fields start as false, the default label and a 10-line cap. No method here
	 * changes them together, so callers that toggle isLoadAll must update btnShowText and
	 * descMaxLines themselves.
	 */
	private boolean isLoadAll = false;
	private String btnShowText = "显示更多";
	private InputFilter[] filters = null;
	private int descMaxLines = 10;
	/**
	 * record_id is a separate int from id. Being primitive, it reads 0 until setRecord_id is
	 * called.
	 */
	private int record_id;

	public BoxResInfo() {

	}

	/**
	 * Arguments are applied in the order of the parameter list. batch, shareUid, summary,
	 * multipicnames, record_id and filters keep their field defaults.
	 */
	public BoxResInfo(Long id, String userId, long fromId, String fromName, long resId, String datetime, String reason,
			String resName, String remark, String singer, Integer boxType, String mo, List<UserStatus> userStatus,
			int type, int status) {
		super();
		setId(id);
		setUserId(userId);
		setFromId(fromId);
		setFromName(fromName);
		setResId(resId);
		setDatetime(datetime);
		setReason(reason);
		setResName(resName);
		setRemark(remark);
		setSinger(singer);
		setBoxType(boxType);
		setMo(mo);
		// userStatus is assigned directly instead of through setUserStatus. Java assignment keeps
		// the caller's list reference, so later changes to that list are visible here.
		this.userStatus = userStatus;
		setType(type);
		setStatus(status);
	}

	public long getBatch() {
		return batch;
	}

	public Integer getBoxType() {
		return boxType;
	}

	/**
	 * @return the btnShowText
	 */
	public String getBtnShowText() {
		return btnShowText;
	}

	public String getDatetime() {
		return datetime;
	}

	/**
	 * @return the descMaxLines
	 */
	public int getDescMaxLines() {
		return descMaxLines;
	}

	public long getFromId() {
		return fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public Long getId() {
		return id;
	}

	public String getMo() {
		return mo;
	}

	public String getMultipicnames() {
		return multipicnames;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * @return the record_id
	 */
	public int getRecord_id() {
		return record_id;
	}

	public String getRemark() {
		return remark;
	}

	public long getResId() {
		return resId;
	}

	public String getResName() {
		return resName;
	}

	/**
	 * @return the shareUid
	 */
	public String getShareUid() {
		return shareUid;
	}

	public String getSinger() {
		return singer;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public List<UserStatus> getUserStatus() {
		return userStatus;
	}

	/**
	 * @return the isLoadAll
	 */
	public boolean isLoadAll() {
		return isLoadAll;
	}

	public void setBatch(long batch) {
		this.batch = batch;
	}

	public void setBoxType(Integer boxType) {
		this.boxType = boxType;
	}

	/**
	 * @param btnShowText
	 *            the btnShowText to set
	 */
	public void setBtnShowText(String btnShowText) {
		this.btnShowText = btnShowText;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * @param descMaxLines
	 *            the descMaxLines to set
	 */
	public void setDescMaxLines(int descMaxLines) {
		this.descMaxLines = descMaxLines;
	}

	/**
	 * The given array reference is stored as is, without a copy.
	 */
	public void setFilters(InputFilter[] filters) {
		this.filters = filters;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param isLoadAll
	 *            the isLoadAll to set
	 */
	public void setLoadAll(boolean isLoadAll) {
		this.isLoadAll = isLoadAll;
	}

	public void setMo(String mo) {
		this.mo = mo;
	}

	public void setMultipicnames(String multipicnames) {
		this.multipicnames = multipicnames;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * @param record_id
	 *            the record_id to set
	 */
	public void setRecord_id(int record_id) {
		this.record_id = record_id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setResId(long resId) {
		this.resId = resId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	/**
	 * @param shareUid
	 *            the shareUid to set
	 */
	public void setShareUid(String shareUid) {
		this.shareUid = shareUid;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Stores the given list reference as is, so the entity and the caller share one list.
	 */
	public void setUserStatus(List<UserStatus> userStatus) {
		this.userStatus = userStatus;
	}
}
