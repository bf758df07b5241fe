/*
 * Immutable event: the source goes to EventObject and the track is fixed at construction, so
 * listeners read it through getInfo.
 */
package com.selsator.pangker.music;

import com.selsator.pangker.server.response.MusicInfo;

import java.util.EventObject;

/**
 * Player event carrying the track it concerns (null when there is none).
 */
public class MusicPlayerEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final MusicInfo info;

	public MusicPlayerEvent(Object source, MusicInfo info) {
		super(source);
		this.info = info;
	}

	public MusicInfo getInfo() {
		return info;
	}
}
