/*
 * Serializable code and message of a failed search, filled through setters.
 */
package com.selsator.pangker.entity.index;

import java.io.Serializable;

/**
 * Detail of a failed search (IndexResponse.success false): the server's code and message.
 */
public class error implements Serializable {
	/**
	 * Stays 0, and message stays null, until the setters run.
	 */
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
