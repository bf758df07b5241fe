/*
 * Serializable pair of a template code and its text, filled through setters and read back by code.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * A text template sent by the server at login (share texts, link formats), by its code.
 */
public class SystemTemplet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; nothing here checks for duplicate codes.
	 */
	private String code;
	private String content;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
