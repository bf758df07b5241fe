package com.selsator.pangker.service;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs doWork once on any thread, then calls onWorkDone on the thread of the shared static
 * handler.
 */
public abstract class StateRunnable implements Runnable {

	/**
	 * Static, so it is bound to the looper of the thread that first loads this class, which must
	 * have one.
	 */
	private static StateHandler handler = new StateHandler();

	public abstract void doWork();

	public abstract void onWorkDone();

	private Thread worker;

	// A runnable can be run only once (1: not run yet, 2: running, 4: finished)
	AtomicInteger state = new AtomicInteger(1);

	public StateRunnable() {
	}

	@Override
	public void run() {
		// Only run if you're allowed
		if (state.compareAndSet(1, 2)) {
			// Save the worker thread
			worker = Thread.currentThread();

			// Do work
			doWork();

			// Send message to the handler's message queue
			// Signals the end of this instance of a runnable
			handler.obtainMessage(1, this).sendToTarget();
		}
	}
}
