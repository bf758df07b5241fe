/*
 * Wraps a list of MusicInfo items with a total count and an exact flag. The fields are plain and
 * unchecked, so total need not match the list size.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;
import java.util.List;

public class MusicResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int total;
	private boolean exact;
	private List<MusicInfo> data;

	public MusicResult() {
	}

	public MusicResult(int total, boolean exact, List<MusicInfo> data) {
		this.total = total;
		this.exact = exact;
		// Keeps the caller's list itself, not a copy, so later changes to that list show through
		// getData.
		this.data = data;
	}

	public List<MusicInfo> getData() {
		return data;
	}

	public int getTotal() {
		return total;
	}

	public boolean isExact() {
		return exact;
	}

	public void setData(List<MusicInfo> data) {
		this.data = data;
	}

	public void setExact(boolean exact) {
		this.exact = exact;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	
}
