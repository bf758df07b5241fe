/*
 * Result of a group share call, carrying a share id beside the base status.
 */
package com.selsator.pangker.server.response;

/**
 * 群组分享接口信息
 */

public class GroupShareResult extends BaseResult {
	/**
	 * Package-private, so classes in this package can reach it without the accessors.
	 */
	Long shareId;

	public Long getShareId() {
		return shareId;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

}
