/*
 * Address callback that stores the resolved city code in its LoadCurrentUserThread's application
 * and ignores the address text.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.map.AddressCallback;

final class UserLocationCallback implements AddressCallback
{

	final LoadCurrentUserThread thread;
	
	UserLocationCallback(LoadCurrentUserThread thread) {
		this.thread = thread;
	}
	
	@Override
	public void onAddressResolved(String address, String cityCode)
	{
		thread.app.setCityCode(cityCode);
	}

}
