/*
 * Worker-thread task that waits 2 ms, then posts the refresh message to the fragment's handler, so
 * refreshData runs on the handler's thread rather than here.
 */
package com.selsator.pangker.activity.resource.fragment;

import com.selsator.pangker.CrashHandler;

final class ResFragmentRefreshTask implements Runnable
{

	final ResFragment owner;

	ResFragmentRefreshTask(ResFragment resfragment)
	{
		owner = resfragment;
	}

	@Override
	public final void run()
	{
		try
		{
			Thread.sleep(2L);
		}
		catch (InterruptedException interruptedexception)
		{
			// An interruption is reported, but the refresh message is still posted.
			CrashHandler.getInstance().reportException(interruptedexception, getClass());
			interruptedexception.printStackTrace();
		}
		owner.handler.obtainMessage(owner.refreshMessageWhat).sendToTarget();
	}
}
