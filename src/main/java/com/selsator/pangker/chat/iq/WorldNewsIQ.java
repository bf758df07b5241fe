/*
 * Requests world news as a Pangker IQ of type worldnews. It sends a world id, the inherited data
 * string, a maximum id, a fetch flag and an item count, all as flat elements.
 */
package com.selsator.pangker.chat.iq;

/**
 * 
 * 世界新闻IQ
 * 
 */
public final class WorldNewsIQ extends PangkerIQ {

	private String worldId;
	private long maxId;
	private int ifGet;
	private int count;// 获取的条数

	public WorldNewsIQ() {

		this.setIqType(IQType.worldnews);
	}

	public void setWorldId(String worldId) {
		this.worldId = worldId;
	}

	/**
	 * Sets the count to 10; without this call the count stays 0, because no other setter for it
	 * exists.
	 */
	public void resetCount() {
		this.count = 10;
	}

	public void setIfGet(int ifGet) {
		this.ifGet = ifGet;
	}

	public void setMaxId(long maxId) {
		this.maxId = maxId;
	}

	/**
	 * These overrides return the same values as the base class, so the wrapping element does not
	 * change.
	 */
	@Override
	public String getElementName() {
		return "pangker";
	}

	@Override
	public String getNamespace() {
		return "pangker:iq:type";
	}

	@Override
	public String buildBody() {
		StringBuilder builder = new StringBuilder();
		builder.append("<iqtype>").append(this.getIqType()).append("</iqtype>");
		builder.append("<worldid>").append(this.worldId).append("</worldid>");
		builder.append("<data>").append(this.getData()).append("</data>");
		builder.append("<maxid>").append(this.maxId).append("</maxid>");
		builder.append("<ifget>").append(this.ifGet).append("</ifget>");
		builder.append("<count>").append(this.count).append("</count>");
		return builder.toString();
	}

}
