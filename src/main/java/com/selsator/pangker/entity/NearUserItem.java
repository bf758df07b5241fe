/*
 * UserItem variant that overrides the friend-sign and last-update-time accessors so they read and
 * write its own two string fields.
 */
package com.selsator.pangker.entity;

public class NearUserItem extends UserItem {

	private String friendSign;//好友签名
	private String lastUpdateTime;//用户位置更新时间
	
	

	@Override
	public String getFriendSign() {
		return friendSign;
	}
	@Override
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	@Override
	public void setFriendSign(String friendSign) {
		this.friendSign = friendSign;
	}
	@Override
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	
	
}
