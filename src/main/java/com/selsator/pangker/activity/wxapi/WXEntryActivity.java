/*
 * Handles the callback intent that the WeChat SDK sends back to the app. onCreate builds the SDK
 * API object, and handleIntent passes the intent to onReq or onResp on this activity. onResp turns
 * a share result into a short toast and always closes the activity.
 */
package com.selsator.pangker.activity.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selsator.pangker.util.CommonUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		String log = "onReq>>>" + "req" + req;
	}

	@Override
	public void onResp(BaseResp resp) {
		String log = "onResp>>>" + "req" + resp;
		String result = "";

		// Only the OK, user-cancel and auth-denied codes set a message; any other code leaves
		// result empty, so no toast is shown.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享被拒绝";
			break;
		default:
			break;
		}
		if (!CommonUtil.isBlank(result)) {
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		// Runs for every response code, so the activity never stays on screen after the SDK
		// returns.
		finish();
	}

}
