/*
 * Handles the submit button and the terms link of the phone binding screen, comparing the clicked
 * view by identity. Submit requires the terms box to be ticked. It rejects a malformed number or
 * the number already stored, then sends the bind check request whose reply the activity's
 * uiCallBack handles. The terms link opens an embedded web page.
 */
package com.selsator.pangker.activity.bind;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.root.EmbededWebActivity;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

final class BindPhoneClickListener implements View.OnClickListener {
	final BindPhoneActivity activity;
	BindPhoneClickListener(BindPhoneActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(View v) {
		if(v == activity.submitButton) {
			if(activity.tosCheckBox.isChecked()) {
				activity.hideSoftInput(activity.submitButton);
				// Formatting spaces are removed before validation, so 123 4567 8901 is checked as
				// 12345678901.
				String mobile = activity.phoneInput.getText().toString().replace(" ","");
				if (!CommonUtil.isPhoneNumber(mobile)) {
					activity.showToast("请输入一个正确的手机号码!");
				} else if(mobile.equals(activity.mApplication.getPhoneNumber())) {
					activity.showToast("您已经绑定了此手机号码，请更换一个!");
				} else {
					List<Parameter> voParams = new ArrayList<Parameter>();
					// The same four parameters, with appid fixed at 10000, are sent by the confirm
					// listener and the SMS screen.
					voParams.add(new Parameter("appid", "10000"));
					voParams.add(new Parameter("uid", activity.mApplication.getUserId2()));
					voParams.add(new Parameter("mobile", mobile));
					voParams.add(new Parameter("deviceid", DeviceUtil.getDeviceId(activity)));
			
					// 10642: check request code of BindPhoneActivity
					activity.requestClient.requestWithDialogCode(ServerUrls.getPhoneBindApplyUrl(),
							voParams,
							true, "正在提交...",
							10642);
				}
				
			} else {
				activity.showToast("请先阅读服务条款并同意后再设置手机号码");
			}
		} else if(v == activity.tosText) {
			Intent webIntent = new Intent(activity, EmbededWebActivity.class);
			// Relies on the policy array holding at least two entries: title first, then URL.
			webIntent.putExtra("title", activity.policyUrls[0]);
			webIntent.putExtra("url", activity.policyUrls[1]);
			activity.startActivity(webIntent);
		}
		
	}
}
