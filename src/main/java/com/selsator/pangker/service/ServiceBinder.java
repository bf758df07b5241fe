/*
 * A Binder that only carries a reference to the PangkerService it was created for.
 */
package com.selsator.pangker.service;

import android.os.Binder;

/**
 * 绑定到服务端
 * 
 */
public final class ServiceBinder extends Binder {
	final PangkerService service;

	public ServiceBinder(PangkerService service) {
		super();
		this.service = service;
	}
}
