/*
 * Callback for a reverse address lookup started by the group location info window; it always hides
 * that window's progress bar first.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.map.AddressCallback;
import com.selsator.pangker.util.CommonUtil;

final class AddressCallbackImpl implements AddressCallback {
	final GroupLocationInfoWindowAdapter infoWindowAdapter;

	AddressCallbackImpl(
			GroupLocationInfoWindowAdapter grouplocationinfownd_tab_adapter) {
		infoWindowAdapter = grouplocationinfownd_tab_adapter;
	}

	@Override
	public final void onAddressResolved(String s, String s1) {
		infoWindowAdapter.hideProgress();
		// A blank result, or one equal to the fixed string below, leaves the address view
		// unchanged.
		if (!CommonUtil.isBlank(s) && !"\u672A\u77E5".equals(s))
			infoWindowAdapter.showAddress(s);
	}
}
