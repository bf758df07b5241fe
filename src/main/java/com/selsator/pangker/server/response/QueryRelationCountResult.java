/*
 * BaseResult with four primitive counters, set and read one by one; each reads 0 when unset.
 */
package com.selsator.pangker.server.response;

/**
 * 我的影响力计数：漂移到我身边的人数、主页访问人次、成功邀请人数与粉丝数。
 */
public class QueryRelationCountResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	/**
	 * The counters are independent; nothing here sums them or keeps them consistent.
	 */
	private int driftCount;
	private int visitorCount;
	private int followCount;
	private int fansCount;

	public int getDriftCount() {
		return driftCount;
	}

	public void setDriftCount(int driftCount) {
		this.driftCount = driftCount;
	}

	public int getVisitorCount() {
		return visitorCount;
	}

	public void setVisitorCount(int visitorCount) {
		this.visitorCount = visitorCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
}
