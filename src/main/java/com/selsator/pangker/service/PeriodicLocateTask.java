/*
 * Timer task for startPeriodicLocate: each run queries the drift location through
 * LocationService.queryLocation.
 */
package com.selsator.pangker.service;

import java.util.TimerTask;

final class PeriodicLocateTask extends TimerTask
{
	final LocationService owner;

	PeriodicLocateTask(LocationService owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		LocationService.queryLocation(owner);
	}
}
