/*
 * Response carrying a user's follow and fan counts and a VIP level, on top of the BaseResult
 * status fields; the counts are boxed, so null means not set.
 */
package com.selsator.pangker.server.response;

public class CountQueryResult extends BaseResult{

	private static final long serialVersionUID = 1L;
	private Integer attentCount;
	private Integer fansCount;
	private Integer vipLevel;//vip等级，跟资源分享的数量有关系

	
	public CountQueryResult() {
		super();
	}

	/**
	 * Leaves vipLevel null and errorCode at the inherited -1 until they are set separately.
	 */
	public CountQueryResult(Integer attentCount, Integer fansCount) {
		super();
		this.attentCount = attentCount;
		this.fansCount = fansCount;
	}

	public Integer getAttentCount() {
		return attentCount;
	}

	public Integer getFansCount() {
		return fansCount;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setAttentCount(Integer attentCount) {
		this.attentCount = attentCount;
	}

	public void setFansCount(Integer fansCount) {
		this.fansCount = fansCount;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}
}
