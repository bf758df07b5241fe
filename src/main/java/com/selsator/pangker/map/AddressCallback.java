/*
 * Single callback that receives an address string and a city code.
 */
package com.selsator.pangker.map;

/**
 * Receives the address found for a place and the code of its city.
 */
public interface AddressCallback {

	void onAddressResolved(String address, String cityCode);
}
