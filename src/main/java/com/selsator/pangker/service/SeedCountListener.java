/*
 * Receives the number of seed requests sent before P2PSeedService got a seed.
 */
package com.selsator.pangker.service;

public interface SeedCountListener
{

	void onCount(int count);

}
