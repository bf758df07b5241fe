/*
 * Holds an invite's phone, number string and user id, each null until its setter is called.
 */
package com.selsator.pangker.server.response;

public class SetUserInviteResult extends BaseResult {

	private String invitephone;

	private String invitepkno;

	/**
	 * Boxed Long, so it is null when no user id was set.
	 */
	private Long inviteuid;

	public String getInvitephone() {
		return invitephone;
	}

	public String getInvitepkno() {
		return invitepkno;
	}

	public Long getInviteuid() {
		return inviteuid;
	}

	public void setInvitephone(String invitephone) {
		this.invitephone = invitephone;
	}

	public void setInvitepkno(String invitepkno) {
		this.invitepkno = invitepkno;
	}

	public void setInviteuid(Long inviteuid) {
		this.inviteuid = inviteuid;
	}

}
