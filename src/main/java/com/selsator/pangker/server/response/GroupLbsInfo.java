/*
 * Location-search entry for a group, adding group id, name, type, category, tags, member and mike
 * counts and a distance to the fields shared through MovingRes. Its natural order is by that
 * distance, so sorting a list of these puts the smallest distance first.
 */
package com.selsator.pangker.server.response;

public class GroupLbsInfo extends MovingRes implements Comparable<GroupLbsInfo> {

	// 群组信息
	private Long gSid;// 群组SID
	private Integer category;// 群组分类
	private String gName;// 群组名称
	private int gType;// 群组类型
	private String tags;// 标签
	/**
	 * Starts at 0, so entries whose distance was never set sort ahead of any positive distance.
	 */
	private double awayFromMe = 0;
	private int mikeCount;// 麦序长度(群组特有)
	private int loType;// 地理位置类型
	private int sum;// 当前群成员数量

	@Override
	public int compareTo(GroupLbsInfo info) {
		// Comparing instead of subtracting avoids casting a double difference to int; e.g. 1.2
		// against 3.5 gives -1 and 3.5 against 1.2 gives 1. A NaN distance is neither less nor
		// greater, so it compares as 0 with anything.
		return awayFromMe < info.getAwayFromMe() ? -1 : (awayFromMe > info.getAwayFromMe() ? 1 : 0);
	}

	public double getAwayFromMe() {
		return awayFromMe;
	}

	public Integer getCategory() {
		return category;
	}

	public int getLoType() {
		return loType;
	}

	public int getMikeCount() {
		return mikeCount;
	}

	public int getSum() {
		return sum;
	}

	public String getTags() {
		return tags;
	}

	public String getgName() {
		return gName;
	}

	public Long getgSid() {
		return gSid;
	}

	/**
	 * Boxes the int field, so this never returns null.
	 */
	public Integer getgType() {
		return gType;
	}

	public void setAwayFromMe(double awayFromMe) {
		this.awayFromMe = awayFromMe;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public void setLoType(int loType) {
		this.loType = loType;
	}

	public void setMikeCount(int mikeCount) {
		this.mikeCount = mikeCount;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public void setgSid(Long gSid) {
		this.gSid = gSid;
	}

	public void setgType(int gType) {
		this.gType = gType;
	}

}
