/*
 * Unlike the BaseResult replies, a plain Serializable page holder: data stays null until setData,
 * and total, a primitive int, reads 0 when unset.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of pictures found by a search, with the total hit count.
 */
public class PictureResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PicInfo> data;
	private int total;

	public List<PicInfo> getData() {
		return data;
	}

	public void setData(List<PicInfo> data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
