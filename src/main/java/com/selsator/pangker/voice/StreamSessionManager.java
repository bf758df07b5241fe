/*
 * Routes incoming audio data to one StreamSession per session id. A session is created and started
 * on demand and is shut down on removal or by stopAll.
 */
package com.selsator.pangker.voice;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages receiving audio streams for multiple {@link StreamSession}s
 * simultaneously.
 */
public final class StreamSessionManager {

	private Map<Long, StreamSession> sessions;
	private RecordCallback listener;

	public StreamSessionManager(RecordCallback listener) {
		sessions = new HashMap<Long, StreamSession>();
		this.listener = listener;
	}

	public final void stopAll() {
		for (long id : sessions.keySet())
			sessions.get(id).shutdown();
		sessions.clear();
	}

	public final void feed(long session, byte[] data) {
		if (session <= 0) {
			return;
		}
		StreamSession playSession = sessions.get(session);
		// A stored session is reused only while it is alive, active, uninterrupted and has the
		// same id. Otherwise a new one is started and replaces it in the map.
		if (playSession == null || playSession.getId() != session
				|| !playSession.isActive() || !playSession.isAlive()
				|| playSession.isInterrupted()) {
			playSession = new StreamSession(session);
			playSession.start();
			playSession.setListener(listener);
			sessions.put(session, playSession);
		}
		playSession.push(data);
	}

	public final boolean removeSession(long session) {
		boolean result = false;
		for (long id : sessions.keySet()) {
			if (id == session) {
				sessions.get(id).shutdown();
				sessions.remove(session);
				result = true;
				// Breaking right after the removal stops iteration over a key set that the removal
				// has just changed.
				break;
			}
		}
		return result;

	}

	public final int sessionCount() {
		return sessions.size();
	}

}
