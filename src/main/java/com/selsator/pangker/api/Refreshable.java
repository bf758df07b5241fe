/*
 * Single-callback interface for objects that can be told to refresh.
 */
package com.selsator.pangker.api;

public interface Refreshable {
	
	public void onRefresh();

}
