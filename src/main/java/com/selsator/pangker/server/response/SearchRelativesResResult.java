/*
 * Holds a page of RelativesResInfo entries with count and sumCount totals. The constructor creates
 * the list, so it starts empty rather than null.
 */
package com.selsator.pangker.server.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 精确查找亲友资源Result
 */
public class SearchRelativesResResult extends BaseResult {

	private int count;

	private int sumCount;

	private List<RelativesResInfo> relativesResInfo;

	public SearchRelativesResResult() {
		// Creating the list here lets callers add entries straight through getRelativesResInfo.
		relativesResInfo = new ArrayList<RelativesResInfo>();
	}

	public int getCount() {
		return count;
	}

	public List<RelativesResInfo> getRelativesResInfo() {
		return relativesResInfo;
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setRelativesResInfo(List<RelativesResInfo> relativesResInfo) {
		this.relativesResInfo = relativesResInfo;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

}
