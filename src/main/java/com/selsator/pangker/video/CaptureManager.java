/*
 * Keeps up to ten capture sessions in a fixed array. addSession first clears slots whose state is
 * -1. It then places a new session for the surface in the lowest free slot and returns that index,
 * or -1 when all ten slots are taken. Commands and frames go only to the lowest-indexed session
 * whose state is 10012.
 */
package com.selsator.pangker.video;

import android.view.SurfaceHolder;

/**
 * 视频采集管理器
 * 
 * 
 */
public final class CaptureManager {

	CaptureSession [] sessions;
	int maxSessions = 10;
	private CaptureSession findActiveSession() {
		CaptureSession result = null;

		for (int i=0; i<maxSessions; i++) {
			if ( ( sessions[i] != null ) && ( sessions[i].getState() == 10012 ) ) {
				result = sessions[i];
				break;
			}
		}
		return result;
	}

	/**
	 * Returns 0 when a session took the command and -1 when no session is in state 10012.
	 */
	public int sendToSession(int type, int id) {
		int result = 0;
		CaptureSession session = findActiveSession();
		if ( session != null ) {
			session.sendCommand(type, id);
		} else {
			result = -1;
		}
		return result;
	}

	public CaptureManager() {
		sessions = new CaptureSession[maxSessions];
	}

	public int addSession(SurfaceHolder surface) {
		int result = -1;

		// drop sessions that have finished
		for (int i=0; i<maxSessions; i++) {
			if ( ( sessions[i] != null ) && ( sessions[i].getState() == -1 ) ) {
				sessions[i] = null;
			}
		}

		for (int i=0; i<maxSessions; i++) {
			if ( sessions[i] == null ) {
				sessions[i] = new CaptureSession(surface);
				result = i;
				break;
			}
		}

		return result;
	}

	public void stopFirstSession() {
		if ( ( maxSessions > 0 ) && ( sessions[0] != null ) ) {
			sessions[0].stop();
		}
	}

	public void pushFrame(byte[] data) {
		CaptureSession session = findActiveSession();
		if ( session != null ) session.pushFrame(data);
	}
}
