/*
 * Response for a resource-box query, holding separate inbound and outbound lists of BoxResInfo,
 * counts, a batch number and a timestamp string. Unlike the classes built on BaseResult, it
 * declares its own errorCode and errorMessage, so it has no isSuccess or builder support and its
 * errorCode starts at 0 rather than -1.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.BoxResInfo;

import java.io.Serializable;
import java.util.List;

public class BoxResResult implements Serializable {

	
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive long, so an unset batch reads as 0 rather than null.
	 */
	private long batch; 

	private int count;
	private int totalCount;
	private String datetime;
	private int errorCode;
	private String errorMessage;
	private List<BoxResInfo> inBoxRes;
	private List<BoxResInfo> outBoxRes;
	
	public long getBatch() {
		return batch;
	}

	public int getCount() {
		return count;
	}

	public String getDatetime() {
		return datetime;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public List<BoxResInfo> getInBoxRes() {
		return inBoxRes;
	}
	
	public List<BoxResInfo> getOutBoxRes() {
		return outBoxRes;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setBatch(long batch) {
		this.batch = batch;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void setInBoxRes(List<BoxResInfo> inBoxRes) {
		this.inBoxRes = inBoxRes;
	}

	public void setOutBoxRes(List<BoxResInfo> outBoxRes) {
		this.outBoxRes = outBoxRes;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}	
}
