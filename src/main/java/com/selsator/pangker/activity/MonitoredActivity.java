/*
 * Forwards this activity's start, stop and destroy to the registered StatusCallback listeners, in
 * the order they were added.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.activity.common.ActionBarPopActivity;

import java.util.ArrayList;

/**
 * An action bar screen that tells its lifecycle listeners when it starts, stops and is destroyed,
 * so that work bound to it (a progress dialog) can follow: onPause on start (shows again),
 * onStop on stop (hides), onPlay on destroy (ends).
 */
public class MonitoredActivity extends ActionBarPopActivity {

	private final ArrayList<StatusCallback> listeners = new ArrayList<StatusCallback>();

	public final void addLifecycleListener(StatusCallback listener) {
		// A listener is stored once, so adding it twice still gives one callback per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeLifecycleListener(StatusCallback listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Iterates over a copy, so a listener may remove itself or others from inside its callback
		// without a ConcurrentModificationException; onStop and onDestroy do the same.
		for (StatusCallback l : new ArrayList<StatusCallback>(listeners)) {
			l.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (StatusCallback l : new ArrayList<StatusCallback>(listeners)) {
			l.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (StatusCallback l : new ArrayList<StatusCallback>(listeners)) {
			l.onPlay();
		}
	}
}
