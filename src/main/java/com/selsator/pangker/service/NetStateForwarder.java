/*
 * Forwards network changes to ImLoginManager: connectivity starts or wakes login, and loss
 * disconnects and reports failure.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.receiver.NetChangeListener;

final class NetStateForwarder implements NetChangeListener
{
	final ImLoginManager owner;
	
	NetStateForwarder(ImLoginManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onNetworkChanged(boolean connected)
	{
		if (connected) {
			owner.onNetworkAvailable();
		} else {
			owner.disconnect();
		}
	}
}
