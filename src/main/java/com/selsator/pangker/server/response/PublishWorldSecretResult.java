/*
 * BaseResult extended with a first-publish flag and the boxed id of the new secret.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to publishing a secret: ifFirstPublish is 0 when this was the user's first secret in the
 * world (the editor then offers to invite friends), 1 otherwise; secretId is the new secret.
 */
public class PublishWorldSecretResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 1, so a reply that never sets the flag counts as not the first secret and no
	 * invite is offered.
	 */
	private int ifFirstPublish = 1;
	private Long secretId;

	public int getIfFirstPublish() {
		return ifFirstPublish;
	}

	public void setIfFirstPublish(int ifFirstPublish) {
		this.ifFirstPublish = ifFirstPublish;
	}

	public Long getSecretId() {
		return secretId;
	}

	public void setSecretId(Long secretId) {
		this.secretId = secretId;
	}
}
