/*
 * Adds only the icon name to what BaseResult already carries; it stays null until setIconName
 * runs.
 */
package com.selsator.pangker.server.response;

/**
 * Answer to a head image upload: the result code, its message and, for a portrait added to the
 * portrait row, the name the server gave it.
 */
public class HeadUploadResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private String iconName;

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
}
