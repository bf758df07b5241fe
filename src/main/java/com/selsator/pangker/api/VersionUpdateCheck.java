/*
 * Asks the server whether a newer app version exists and reacts to the answer. checkVersion reads
 * the installed version through CommonUtil and sends it with SupportRequester, passing itself as
 * the SupportCallback whose uiCallBack gets the result. uiCallBack records in the
 * NEW_VERSION_NOTICE preference whether an update exists. When one does, it sends a message for
 * four activity classes and may show a dialog whose positive answer opens the download through
 * DownloadPromptListener. uiCallBack depends on versionCode, so it must follow a checkVersion
 * call.
 */
package com.selsator.pangker.api;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.HomeActivity;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.activity.about.PangkerWizardActivity;
import com.selsator.pangker.activity.root.PangkerSettingActivity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.VersionResult;
import com.selsator.pangker.ui.dialog.AlertDialogInfo;
import com.selsator.pangker.ui.dialog.SystemAlterDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 
 * 版本更新
 */
public final class VersionUpdateCheck implements SupportCallback {
	/**
	 * Package-visible so DownloadPromptListener can start the download intent from it.
	 */
	Context context;
	private SupportRequester httplRequest;
	private PreferenceStore preferences;
	/**
	 * Installed version code saved by checkVersion; uiCallBack compares the server's code against
	 * it.
	 */
	private String versionCode;
	private String illustrate;
	private PangkerApplication app;
	/**
	 * Read only in uiCallBack. MANUAL_CONTROL adds toasts for "no update" and for parse failures.
	 * AUTO_CONTROL limits the dialog to forced updates.
	 */
	private VersionCheckType checkType;

	public VersionUpdateCheck(Context context, VersionCheckType type) {
		this.context = context;
		this.checkType = type;
		this.httplRequest = new SupportRequester(context, this);
		this.app = (PangkerApplication) context.getApplicationContext();
		preferences = new PreferenceStore(context);
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * flag is passed unchanged to requestWithDialogFlag. Any exception, such as one from reading
	 * the version info, is reported to CrashHandler and no request is sent.
	 */
	public final void checkVersion(boolean flag) {
		try {
			VersionResult version;
			version = CommonUtil.getVersionInfo(context);
			this.versionCode = version.getVersioncode();
			this.illustrate = version.getIllustrate();
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appid", "10000"));
			params.add(new Parameter("versioncode", versionCode));
			// The installed version's illustrate value is sent as versionname.
			params.add(new Parameter("versionname", illustrate));
			this.httplRequest.requestWithDialogFlag(ServerUrls.getCheckVersionCodeUrl(), params, flag, "请稍后...", 0);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}

	@Override
	public void uiCallBack(Object obj, int mark) {
		String str = "版本检测---result=" + obj;
		// A null result or a SupportRequestCode counts as a failed connection: it shows a toast
		// for both check types and leaves the preference unchanged. Any other object is parsed as
		// VersionResult JSON through toString.
		boolean connSucess = obj == null ? false : (obj instanceof SupportRequestCode) ? false : true;
		if (!connSucess) {
			showToast("连接失败,请检查网络!");
		} else {
			VersionResult version;
			try {
				version = JsonParser.fromJson(obj.toString(), VersionResult.class);
				// Only error code 1, with a non-blank appurl and a higher server version, counts
				// as an update. Every other parsed or failed outcome sets NEW_VERSION_NOTICE to
				// false.
				if (version != null && 1 == version.getErrorCode()) {
					if(CommonUtil.isBlank(version.getAppurl())){
						if (checkType == VersionCheckType.MANUAL_CONTROL){
							showToast("已经是最新版本，无需更新!");
						}
						preferences.putBoolean2("NEW_VERSION_NOTICE", false);
					}else{
						// The server code is parsed as a double and the installed one as an int.
						// So "12" against "11" is an update, but "11.0" against "11" is not. A
						// non-numeric value throws and lands in the catch below.
						if (Double.parseDouble(version.getVersioncode()) <= Integer.parseInt(versionCode)) {
							if (checkType == VersionCheckType.MANUAL_CONTROL){
								showToast("已经是最新版本，无需更新!");
							}
							preferences.putBoolean2("NEW_VERSION_NOTICE", false);
						} else {
							preferences.putBoolean2("NEW_VERSION_NOTICE", true);
							// One Message with what = 10 is built once and passed, through the
							// application's api manager, for each of four activity class names.
							Message msg = new Message();
							msg.what = 10;
							app.getApiManager().dispatchMessage(MainActivity.class.getName(), msg);
							app.getApiManager().dispatchMessage(HomeActivity.class.getName(), msg);
							app.getApiManager().dispatchMessage(PangkerWizardActivity.class.getName(), msg);
							app.getApiManager().dispatchMessage(PangkerSettingActivity.class.getName(), msg);
							// an automatic check only prompts when the update is forced
							if (checkType != VersionCheckType.AUTO_CONTROL || version.getForceUpdate() != 0) {
								AlertDialogInfo dialog = new AlertDialogInfo("DIALOG_SHOW_TYPE_COMMON", "版本更新提示",
										"有新版本，点击更新下载", version.getIllustrate(), true);
								// Confirming the dialog hands this version to
								// DownloadPromptListener, which opens its appurl.
								SystemAlterDialog.show(context, dialog, new DownloadPromptListener(this, version));
							}
						}
					}
				} else {
					if (checkType == VersionCheckType.MANUAL_CONTROL){
						showToast("已经是最新版本，无需更新!");
					}
					preferences.putBoolean2("NEW_VERSION_NOTICE", false);
				}
			} catch (Exception e) {
				// JSON or number errors are reported, toasted only for a manual check, and clear
				// the new-version flag.
				CrashHandler.getInstance().reportException(e, getClass());
				if (checkType == VersionCheckType.MANUAL_CONTROL){
					showToast("检查版本失败!");
				}
				preferences.putBoolean2("NEW_VERSION_NOTICE", false);
			}
		}
	}

	/**
	 * Version check type.
	 */
	public enum VersionCheckType {
		AUTO_CONTROL, MANUAL_CONTROL
	}
}
