/*
 * Receives the address lookup started by the location card: the city code goes onto the activity's
 * current location and the address text goes into the card.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.map.AddressCallback;

final class LocationCardAddressCallback implements AddressCallback {
	final MapLocationCard card;

	LocationCardAddressCallback(MapLocationCard mapLocationCard) {
		this.card = mapLocationCard;
	}

	@Override
	public final void onAddressResolved(String address, String cityCode) {
		card.activity.currentLocation.setCitycode(cityCode);
		card.locationText.setText(address);
	}
}
