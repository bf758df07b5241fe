/*
 * Carries a single WorldSecretInfo, which is null until setWorldSecretInfo is called.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.WorldSecretInfo;

public class SearchWorldSecretGuideTopicResult extends BaseResult {
	private WorldSecretInfo worldSecretInfo;

	public WorldSecretInfo getWorldSecretInfo() {
		return worldSecretInfo;
	}

	public void setWorldSecretInfo(WorldSecretInfo worldSecretInfo) {
		this.worldSecretInfo = worldSecretInfo;
	}
}
