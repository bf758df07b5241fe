/*
 * Reverse-geocodes a Location into a DetailedAddress with Android's Geocoder. The public methods
 * only start an AddressLookupTask with this resolver, the target view or callback, and a mode;
 * reverseGeocode does the blocking lookup. The resolveAddress and lookupAddress overloads just
 * delegate to showAddress or requestAddress.
 */
package com.selsator.pangker.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import com.selsator.pangker.entity.DetailedAddress;
import com.selsator.pangker.entity.Location;

import java.util.List;
import java.util.Locale;

/**
 * Turns a place into its address with the device's geocoder, off the UI thread
 * (AddressLookupTask), and shows it in a TextView or hands it to a callback.
 */
public final class AddressResolver {

	private final Context context;

	public AddressResolver(Context context) {
		this.context = context;
	}

	/** The address of the place; fields the geocoder does not know stay "未知". */
	DetailedAddress reverseGeocode(Location location) {
		// Runs synchronously, and getFromLocation may block on the network, so callers stay off
		// the UI thread; the result is never null, only left at its defaults.
		DetailedAddress detailed = new DetailedAddress();
		// With no location, or no geocoder service on the device, the default address is returned
		// at once.
		if (location == null || !Geocoder.isPresent())
			return detailed;
		try {
			// Locale.CHINA asks for Chinese names; at most one result is requested, and only that
			// one is used.
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (found == null || found.isEmpty())
				return detailed;
			Address address = found.get(0);
			if (address.getCountryName() != null)
				detailed.setCountry(address.getCountryName());
			if (address.getAdminArea() != null)
				detailed.setProvince(address.getAdminArea());
			if (address.getLocality() != null)
				detailed.setCity(address.getLocality());
			if (address.getSubLocality() != null)
				detailed.setArea(address.getSubLocality());
			if (address.getThoroughfare() != null)
				detailed.setStreet(address.getThoroughfare());
			// getMaxAddressLineIndex is -1 when the address has no lines, so this check avoids
			// reading a line that is absent.
			String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
			if (line != null) {
				detailed.setAddressStreet(line);
				// The postal code is appended with no separator, so a line ending in a house
				// number runs straight into the code.
				detailed.setAddressStreetZip(address.getPostalCode() != null ? line + address.getPostalCode() : line);
			}
			// The extras value under DetailedAddress.CITY_CODE wins and the postal code is the
			// fallback; with neither, the default city code stays.
			String cityCode = address.getExtras() != null ? address.getExtras().getString(DetailedAddress.CITY_CODE) : null;
			if (cityCode == null)
				cityCode = address.getPostalCode();
			if (cityCode != null)
				detailed.setCity_code(cityCode);
		} catch (Exception e) {
			// no geocoder answer: the address stays unknown
		}
		return detailed;
	}

	/** Writes the street address of the place into the view. */
	public void showAddress(Location location, Context context, TextView textView) {
		// The cast passes the one-element array as the varargs array itself, instead of wrapping
		// it in another array.
		new AddressLookupTask(this, textView, context).execute((Object[]) new Location[] { location });
	}

	public void resolveAddress(Location location, Context context, TextView textView) {
		showAddress(location, context, textView);
	}

	/** Hands the street address and the city code of the place to the callback. */
	public void requestAddress(Location location, Context context, AddressCallback callback) {
		// The context passed here goes to the task, while the geocoder uses the context given to
		// the constructor.
		new AddressLookupTask(this, callback, context, 0).execute((Object[]) new Location[] { location });
	}

	public void resolveAddress(Location location, Context context, AddressCallback callback) {
		requestAddress(location, context, callback);
	}

	public void lookupAddress(Location location, Context context, AddressCallback callback) {
		requestAddress(location, context, callback);
	}

	/** Hands the city and area of the place ("city.area") and its city code to the callback. */
	public void lookupCity(Location location, Context context, AddressCallback callback) {
		new AddressLookupTask(this, callback, context, 1).execute((Object[]) new Location[] { location });
	}
}
