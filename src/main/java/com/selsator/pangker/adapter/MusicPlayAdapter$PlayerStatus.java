package com.selsator.pangker.adapter;

public enum MusicPlayAdapter$PlayerStatus {
	/**
	 * paly and pause choose the icon on the playing row.
	 */
	unseleted, paly, pause;
}
