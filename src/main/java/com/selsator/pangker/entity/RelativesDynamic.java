/*
 * Tracks how many times a user's relatives changed and the uid of the last one that changed. Both
 * values either start at zero or are copied from a server result.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.server.response.RelativesDynamicResult;

/**
 * 亲友动态
 * 
 *
 */
public class RelativesDynamic {
	private int changedTimes;// 亲友变动次数
	private long lastChangedUid;// 最后一个联系人

	public RelativesDynamic() {
		this.setChangedTimes(0);
		this.setLastChangedUid(0);
	}

	/**
	 * The result must be non-null, because its getters are called directly.
	 */
	public RelativesDynamic(RelativesDynamicResult result) {
		this.setChangedTimes(result.getChangedTimes());
		this.setLastChangedUid(result.getLastChangedUid());
	}

	public int getChangedTimes() {
		return changedTimes;
	}

	public long getLastChangedUid() {
		return lastChangedUid;
	}

	public void setChangedTimes(int changedTimes) {
		this.changedTimes = changedTimes;
	}

	public void setLastChangedUid(long lastChangedUid) {
		this.lastChangedUid = lastChangedUid;
	}
}
