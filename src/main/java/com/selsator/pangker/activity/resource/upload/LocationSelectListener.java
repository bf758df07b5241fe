/*
 * Receives an address picked on the map. When the address is not null, it is stored on the upload
 * activity and the activity is told it changed; a null address leaves the current one untouched.
 */
package com.selsator.pangker.activity.resource.upload;

import com.selsator.pangker.map.AddressCallback;

/**
 * Description:位置地图选择地址调用接口实现类
 */
final class LocationSelectListener implements AddressCallback {

	final UploadActivity activity;

	LocationSelectListener(UploadActivity uploadActivity) {
		this.activity = uploadActivity;
	}

	@Override
	public void onAddressResolved(String address, String detailAdd) {
		if (address != null) {
			activity.address = address;
			String tmpAdd = activity.address;
			activity.onAddressChanged(address);
		}
	}
}
