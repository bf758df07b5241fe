/*
 * Two callbacks that mark the start and the end of playing for a screen.
 */
package com.selsator.pangker.listener;

/**
 * A screen told when playing (of a world's or room's music) starts and stops.
 */
public interface PlaybackListener {

	void onPlayStart();

	void onPlayStop();
}
