/*
 * A checked exception with one fixed user-facing message and no cause attached.
 */
package com.selsator.pangker.video;

/** The camera could not be handed over to the recorder. */
public class PrepareCameraException extends Exception {

	private static final long serialVersionUID = 1L;

	public PrepareCameraException() {
		super("无法准备相机进行录像");
	}
}
