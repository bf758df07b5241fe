/*
 * Holds a page of UserItem results with a total and an exact flag; total is stored on its own, is
 * not computed from the list size, and can differ from it.
 */
package com.selsator.pangker.entity.index;

import com.selsator.pangker.entity.UserItem;

import java.io.Serializable;
import java.util.List;

public class data implements Serializable {
	private boolean exact;
	private List<UserItem> data;
	private int total;
	public List<UserItem> getData() {
		return data;
	}
	public int getTotal() {
		return total;
	}
	public boolean isExact() {
		return exact;
	}
	public void setData(List<UserItem> data) {
		this.data = data;
	}
	public void setExact(boolean exact) {
		this.exact = exact;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	

}
