/*
 * Serializable wrapper that lets a whole list of MusicInfo be stored and read back as one object.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.server.response.MusicInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The music player's playing list, as the application keeps it in its preferences.
 */
public class PlayingMusiclist implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<MusicInfo> infos;

	public List<MusicInfo> getInfos() {
		return infos;
	}

	/**
	 * Keeps the given list reference as is; null is accepted.
	 */
	public void setInfos(List<MusicInfo> infos) {
		this.infos = infos;
	}
}
