/*
 * Holds a page of text speak records as TextSpeakInfo entries with count and sumCount totals,
 * filled through setters.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.TextSpeakInfo;

import java.util.List;

/**
 * 查询文字对讲记录
 */
public class SearchTalkResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private int count;

	private int sumCount;

	/**
	 * No constructor creates this list, so getSpeakInfoList returns null until setSpeakInfoList is
	 * called.
	 */
	private List<TextSpeakInfo> speakInfoList;

	public int getCount() {
		return count;
	}

	public List<TextSpeakInfo> getSpeakInfoList() {
		return speakInfoList;
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSpeakInfoList(List<TextSpeakInfo> speakInfoList) {
		this.speakInfoList = speakInfoList;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

}
