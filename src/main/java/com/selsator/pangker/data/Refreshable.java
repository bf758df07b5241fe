/*
 * Declares a readiness check and a refresh action for implementing types.
 */
package com.selsator.pangker.data;

public interface Refreshable {

	boolean isReady();

	void refresh();

}
