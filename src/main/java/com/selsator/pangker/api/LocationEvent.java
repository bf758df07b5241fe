/*
 * Event carrying only its source object and no other data.
 */
package com.selsator.pangker.api;

import java.util.EventObject;

public class LocationEvent extends EventObject{
	
	private static final long serialVersionUID = 1L;

	public LocationEvent(Object source) {
		super(source);
	}
	
}
