package com.selsator.pangker.api;

/**
 * Single-callback interface for objects that can be told to reset.
 */
public interface Resettable {
	
	public void onReset();

}
