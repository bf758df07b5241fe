/*
 * Carries an OpenType whose user-facing text becomes the exception message, so callers can show
 * getMessage() or branch on getType().
 */
package com.selsator.pangker.video;

/** The camera could not be opened: it is held by someone else, or there is none. */
public class OpenCameraException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum OpenType {
		/**
		 * Each constant holds the message text that is passed to the exception.
		 */
		INUSE("相机正在被使用"), NOCAMERA("没有可用的相机");

		private final String message;

		OpenType(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	private final OpenType type;

	public OpenCameraException(OpenType type) {
		super(type.getMessage());
		this.type = type;
	}

	public OpenType getType() {
		return type;
	}
}
