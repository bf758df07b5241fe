/*
 * Resolves one Location to a DetailedAddress on a background thread through the owning
 * AddressResolver. Back on the UI thread it picks one address form by mode, then shows it in the
 * TextView or passes it, with the city code, to the AddressCallback.
 */
package com.selsator.pangker.map;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.selsator.pangker.entity.DetailedAddress;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.util.CommonUtil;

public final class AddressLookupTask extends AsyncTask {

    final AddressResolver owner;
    private TextView textView;
    private AddressCallback callback;
    private Context context;
    private int mode = 0;

    private String addressPrefix;

    public AddressLookupTask(AddressResolver owner, TextView textView, Context context) {
        this.owner = owner;
        this.textView = textView;
        this.context = context;
        this.mode = 0;
    }

    public AddressLookupTask(AddressResolver owner, AddressCallback callback, Context context, int mode) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
        this.mode = mode;
    }


    @Override
    protected Object doInBackground(Object... args) {
        // The argument array itself is cast, so the caller must pass a Location[]; only element 0
        // is resolved.
        Location[] locations = (Location[]) args;
        DetailedAddress position = owner.reverseGeocode(locations[0]);
        return position;
    }

    @Override
    protected void onPostExecute(Object result) {

        DetailedAddress position = (DetailedAddress) result;
        super.onPostExecute(position);

        String address = "";
        // Mode 1 gives the city-area text and mode 2 the changed-city text. Any other value,
        // including the 0 set by the TextView constructor, gives the street text.
        if (mode == 1) {
            address = position.getAddressCityArea();
        } else if (mode == 2) {
            address = position.getAddressCityChanged();
        } else {
            address = position.getAddressStreet();
        }

        if (textView != null) {
            textView.setText(address);
        }
        if (callback != null) {
            // A non-blank prefix is joined to the address with the 在: separator before it reaches
            // the callback.
            if (!CommonUtil.isBlank(addressPrefix)) {
                callback.onAddressResolved(addressPrefix + "在:" + address, position.getCity_code());
            } else {
                callback.onAddressResolved(address, position.getCity_code());
            }
        }
    }

}
