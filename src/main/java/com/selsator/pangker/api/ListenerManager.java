/*
 * Keeps UserEventListener objects and delivers refresh, status and user-item notifications to
 * them. A listener is called only when its runtime class name equals the name given, so callers
 * address listeners by class, for example X.class.getName(). Every matching listener is called, in
 * registration order.
 */
package com.selsator.pangker.api;

import com.selsator.pangker.entity.UserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners Manager
 */
public final class ListenerManager {

	protected List<UserEventListener> listeners = new ArrayList<UserEventListener>();

	public final void clearListeners() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	/**
	 * No duplicate check: a listener added twice is notified twice.
	 */
	public final synchronized void addListener(UserEventListener listener) {
		listeners.add(listener);
	}

	public final void notifyRefresh(String className) {
		for (UserEventListener listener : listeners) {
			// Exact name match: a subclass or anonymous class instance does not match its parent's
			// name, and null entries are skipped.
			if ((null != listener) && (className.equals(listener.getClass().getName()))) {
				listener.onRefresh();
			}
		}
	}

	public final void notifyStatusChanged(String className, int status) {
		for (UserEventListener listener : listeners) {
			if ((null != listener) && (className.equals(listener.getClass().getName()))) {
				listener.onStatusChanged(status);
			}
		}
	}

	public final void notifyUserItemChanged(String className, UserItem item) {
		for (UserEventListener listener : listeners) {
			if ((null != listener) && (className.equals(listener.getClass().getName()))) {
				listener.onUserItemChanged(item);
			}
		}
	}

	public final synchronized void removeListener(UserEventListener listener) {
		listeners.remove(listener);
	}
}
