/*
 * Timer task that runs the location service's automatic locate on each tick, on the timer's
 * thread.
 */
package com.selsator.pangker.service;

import java.util.TimerTask;

/**
 * 定位任务
 */
final class LocateTimerTask extends TimerTask {
	final LocationService owner;

	LocateTimerTask(LocationService owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		LocationService.autoLocate(owner);
	}
}
