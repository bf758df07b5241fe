/*
 * Runnable for the registry that calls showNext on the listener given at construction.
 */
package com.selsator.pangker.gesture;

/**
 * The "next" gesture: shows the listener's next item.
 */
public class NextGestureHandler implements Runnable {

	private final PlaybackListener listener;

	public NextGestureHandler(PlaybackListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.showNext();
	}
}
