/*
 * BaseResult with two primitive fields, both 0 when unset.
 */
package com.selsator.pangker.server.response;

/**
 * Reply of the relatives dynamic query: how often the user's relatives changed and who changed
 * last.
 */
public class RelativesDynamicResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private int changedTimes;
	/**
	 * A primitive long, so an unset id reads 0 and cannot be told apart from a reply that sent 0.
	 */
	private long lastChangedUid;

	public int getChangedTimes() {
		return changedTimes;
	}

	public void setChangedTimes(int changedTimes) {
		this.changedTimes = changedTimes;
	}

	public long getLastChangedUid() {
		return lastChangedUid;
	}

	public void setLastChangedUid(long lastChangedUid) {
		this.lastChangedUid = lastChangedUid;
	}
}
