/*
 * When run, submits a list of gate answers for the activity's current world, passing the world id
 * to submitAnswers as a string.
 */
package com.selsator.pangker.activity.world;

import java.util.List;

final class GateLoadRunnable implements Runnable {
	final WorldGateActivity activity;
	private final List list;

	GateLoadRunnable(WorldGateActivity worldgateactivity,
			List list) {
		super();
		this.activity = worldgateactivity;
		this.list = list;
	}

	@Override
	public final void run() {
		activity.submitAnswers(String.valueOf(activity.world.getId()), list);
	}
}
