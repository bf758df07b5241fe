/*
 * Callback of the already-bound confirmation dialog on the phone binding screen. When the user
 * agrees, it reads the number again from the input and asks the server to send an SMS code. The
 * request is tagged so the activity's uiCallBack opens the verification screen on success.
 */
package com.selsator.pangker.activity.bind;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

final class BindPhoneConfirmListener implements ButtonResultListener {
	final BindPhoneActivity activity;
	
	BindPhoneConfirmListener(BindPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void buttonResult(boolean ok) {
		if (ok) {
			// The number is read from the input when the user confirms, with spaces stripped as on
			// submit.
			String mobile = activity.phoneInput.getText().toString().replace(" ","");
			List<Parameter> voParams = new ArrayList<Parameter>();
			voParams.add(new Parameter("appid", "10000"));
			voParams.add(new Parameter("uid", activity.mApplication.getUserId2()));
			voParams.add(new Parameter("mobile", mobile));
			voParams.add(new Parameter("deviceid", DeviceUtil.getDeviceId(activity)));
			
			// 10643: bind request code of BindPhoneActivity
			activity.requestClient.requestWithDialogCode(ServerUrls.getMsgCodeGenerateUrl(),
					voParams,
					true, "正在提交...",
					10643);
		}
	}
}
