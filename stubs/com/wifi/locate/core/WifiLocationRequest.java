/*
 * Stand-in for the Wi-Fi locate SDK's neighbour request (the SDK is not served): sends the user and
 * the access points the manager last read to the backend stand-in's address WifiNeighbor, which
 * answers the users seen at the same access points; the answer goes to the callback.
 */
package com.wifi.locate.core;

import android.content.Context;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.wifi.locate.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

public final class WifiLocationRequest {

	public WifiLocationRequest(Context context, SupportCallback callback) {
		UserInfoModel user = WifiLocateManager.current;
		if (user == null || user.getWifis() == null)
			return;
		StringBuilder wifis = new StringBuilder();
		for (String bssid : user.getWifis()) {
			if (wifis.length() > 0)
				wifis.append(',');
			wifis.append(bssid);
		}
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("uid", user.getUid()));
		params.add(new Parameter("wifis", wifis.toString()));
		new SupportRequester(context, callback).request(ServerUrls.getBaseUrl() + "/WifiNeighbor", params);
	}
}
