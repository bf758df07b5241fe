/*
 * Runnable for the registry that calls showPrevious on the listener given at construction.
 */
package com.selsator.pangker.gesture;

/**
 * The "prev" gesture: shows the listener's previous item.
 */
public class PrevGestureHandler implements Runnable {

	private final PlaybackListener listener;

	public PrevGestureHandler(PlaybackListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.showPrevious();
	}
}
