/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk). WeChat cannot be had on this machine, so the
 * handle made here plays WeChat's part: it counts as installed, takes a share request and answers
 * it at once as accepted (ERR_OK), by starting the app's own WXEntryActivity (the activity of the
 * app whose name ends in ".wxapi.WXEntryActivity") with the answer in the intent, as WeChat does;
 * handleIntent reads that answer back and hands it to the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/**
	 * appId and checkSignature are ignored here, while the SDK's handle uses appId to name the app
	 * to WeChat once registerApp is called.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String entry = findEntryActivity(context);
				// Only a share request that carries a message is taken; the SDK's sendReq also
				// sends other requests, such as SendAuth.Req for login.
				if (entry == null || !(req instanceof SendMessageToWX.Req)
						|| ((SendMessageToWX.Req) req).message == null) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), entry);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
				intent.putExtra(EXTRA_TRANSACTION, req.transaction);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}

	private static String findEntryActivity(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (info.activities != null) {
				for (ActivityInfo activity : info.activities) {
					if (activity.name.endsWith(".wxapi.WXEntryActivity")) {
						return activity.name;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
