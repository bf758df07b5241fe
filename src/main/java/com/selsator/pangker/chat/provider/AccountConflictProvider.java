/*
 * Smack IQ provider for the server's account-conflict push. It compares the deviceUniqueID
 * attribute with this device's id. When the attribute is present and differs, it deletes the
 * stored certificate, empties the saved password and broadcasts BROADCAST_ACCOUNT_CONFLICT, with a
 * flag saying whether the app is in the foreground. It returns null and does not move the parser.
 */
package com.selsator.pangker.chat.provider;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 服务器通知账号冲突问题
 */
public final class AccountConflictProvider implements IQProvider {

	private Context context;

	public AccountConflictProvider(Context context) {
		this.context = context;
	}

	/**
	 * 判断当前应用程序处于前台还是后台
	 */
	private boolean isAppInForeground() {
		// True only if a process named exactly as this package has IMPORTANCE_FOREGROUND. A null
		// process list counts as background.
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for (RunningAppProcessInfo appProcess : appProcesses) {
				String log = "包名=" + context.getPackageName();
				if (appProcess.processName.equals(context.getPackageName())
						&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public IQ parseIQ(XmlPullParser parser) {
		String currentDeviceID = parser.getAttributeValue(null, "deviceUniqueID");
		String localDeviceID = DeviceUtil.getDeviceId(context);
		String message = "服务器通知账号冲突问题";
		message += "--currentDeviceID=" + currentDeviceID + ";" + "localDeviceID=" + localDeviceID;
		// A blank attribute or a matching id leaves everything untouched. DeviceUtil must return a
		// non-null id, since equals is called on it.
		if (!CommonUtil.isBlank(currentDeviceID) && !localDeviceID.equals(currentDeviceID)) {
			// 删除数字证书
			CommonUtil.deleteCertificate(context);
			new PreferenceStore(context).putString2("login_password", ""); // 清空用户密码
			Intent intent = new Intent();
			intent.setAction("BROADCAST_ACCOUNT_CONFLICT");
			intent.putExtra("APP_RUN_FOREGROUND", isAppInForeground());
			context.sendBroadcast(intent);
		}
		return null;
	}

}
