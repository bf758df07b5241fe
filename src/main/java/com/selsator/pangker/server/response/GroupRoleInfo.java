/*
 * Serializable record of a member's role in a group and five per-action role values for kick,
 * password, microphone, blacklist and entry, with the role codes as constants. All six ints
 * default to 0 and toString prints each of them.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

public class GroupRoleInfo implements Serializable {

	public static final int ROLE_COMMON = 0;

	public static final int ROLE_CREATOR = 1;
    
	public static final int ROLE_ADMIN = 2;
	
	/**
	 * Same value as ROLE_HOST, so a role of 3 matches both constants.
	 */
	public static final int ROLE_REGULAR = 3;
	
	public static final int ROLE_HOST = 3;
	
	
	/**
	 * Defaults to 0, equal to ROLE_COMMON, until setRole is called.
	 */
	private int role;
	
	/**
	 * These per-action values are plain ints; the setters accept any number without a range check.
	 */
	private int kickRole;

	private int passwordRole;

	private int microphoneRole;

	private int blacklistRole;

	private int enterMemberRole;
	
	public int getBlacklistRole() {
		return blacklistRole;
	}

	public int getEnterMemberRole() {
		return enterMemberRole;
	}

	public int getKickRole() {
		return kickRole;
	}

	public int getMicrophoneRole() {
		return microphoneRole;
	}

	public int getPasswordRole() {
		return passwordRole;
	}

	public int getRole() {
		return role;
	}

	public void setBlacklistRole(int blacklistRole) {
		this.blacklistRole = blacklistRole;
	}

	public void setEnterMemberRole(int enterMemberRole) {
		this.enterMemberRole = enterMemberRole;
	}

	public void setKickRole(int kickRole) {
		this.kickRole = kickRole;
	}

	public void setMicrophoneRole(int microphoneRole) {
		this.microphoneRole = microphoneRole;
	}

	public void setPasswordRole(int passwordRole) {
		this.passwordRole = passwordRole;
	}

	public void setRole(int role) {
		this.role = role;
	}

	@Override
	public String toString() {
		return "GroupRoleInfo [role=" + role + ", kickRole=" + kickRole
				+ ", passwordRole=" + passwordRole + ", microphoneRole="
				+ microphoneRole + ", blacklistRole=" + blacklistRole
				+ ", enterMemberRole=" + enterMemberRole + "]";
	}

	
}
