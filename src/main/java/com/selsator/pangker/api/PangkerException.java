/*
 * Checked exception that can carry a numeric status code alongside its message or cause.
 * Constructors without a statusCode argument leave it at -1, so -1 means no code was given.
 */
package com.selsator.pangker.api;

public class PangkerException extends java.lang.Exception {

	private static final long serialVersionUID = 1L;
	private int statusCode = -1;

	public PangkerException(Exception cause) {
		super(cause);
	}

	public PangkerException(String msg) {
		super(msg);
	}

	public PangkerException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public PangkerException(String msg, Exception cause) {
		super(msg, cause);
	}

	public PangkerException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return this.statusCode;
	}
}
