/*
 * Holds one page of WorldSecretInfo entries with totals, an id and a last visit time. Every scalar
 * is a boxed type, so an unset value reads as null.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.WorldSecretInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询天下秘密Result
 */
public class SearchWorldSecretResult extends BaseResult {

	private Long adminWorldId;//天下秘密ID
	/**
	 * Stays null until set, because only getNewSecretCount converts null to 0.
	 */
	private Long totalCount;//总数
	private Integer count;//本次查询数目
	private Long lastVisitTime;//上次访问时间
	private List<WorldSecretInfo> worlds;
	private Long newSecretCount; //天下秘密中新秘密数目

	/**
	 * The list starts empty, so getWorlds is non-null until setWorlds is given null.
	 */
	public SearchWorldSecretResult() {
		worlds = new ArrayList<WorldSecretInfo>();
	}

	public Long getAdminWorldId() {
		return adminWorldId;
	}

	/**
	 * May return null. Assigning the result to an int unboxes it and throws NullPointerException
	 * in that case.
	 */
	public Integer getCount() {
		return count;
	}

	public Long getLastVisitTime() {
		return lastVisitTime;
	}

	/**
	 * Unboxes the Long field, returning 0 if setNewSecretCount was never
	 * called or was passed null.
	 */
	public long getNewSecretCount() {
		return newSecretCount == null ? 0L : newSecretCount;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public List<WorldSecretInfo> getWorlds() {
		return worlds;
	}

	public void setAdminWorldId(Long adminWorldId) {
		this.adminWorldId = adminWorldId;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setLastVisitTime(Long lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public void setNewSecretCount(Long newSecretCount) {
		this.newSecretCount = newSecretCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public void setWorlds(List<WorldSecretInfo> worlds) {
		this.worlds = worlds;
	}
	
}
