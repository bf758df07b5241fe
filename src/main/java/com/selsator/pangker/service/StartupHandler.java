/*
 * Acts on the result codes of the service's start-up load. Each message first marks the service
 * ready, and then the code chooses between continuing start-up, reporting a login error and
 * resetting the session. Continuing means stopping the StartActivity loading view when the service
 * was started from the start or login screen, then calling start2.
 */
package com.selsator.pangker.service;

import android.os.Handler;
import android.os.Message;

import com.selsator.pangker.ActivityMatch;
import com.selsator.pangker.activity.StartActivity;
import com.selsator.pangker.service.LoadCurrentUserThread.PangkerStartType;
import com.selsator.pangker.util.CommonUtil;

final class StartupHandler extends Handler {
	final PangkerService service;

	StartupHandler(PangkerService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The first load is over: a later start from the start screen goes on at once. After a failed
		// load the service ends itself (onLoginError), and the start after a login creates it anew.
		service.setReady();
		switch (msg.what) {
		// Code 1 always calls start2 after testLBS, whatever the start type; only stopping the
		// loading view depends on the start type.
		case 1:
			service.testLBS();// 开启LBS，并且如果LBS登录是成功的，就上报LBS
			if (service.startType == PangkerStartType.STRAT_ACTIVITY
					|| service.startType == PangkerStartType.LOGIN_ACTIVITY) {
				ActivityMatch activityMatch = service.app.getActivityStackManager()
						.searchActivity(StartActivity.class);
				if (activityMatch != null && activityMatch.isFound()
						&& activityMatch.getActivity() != null)
					((StartActivity) activityMatch.getActivity())
							.stopLoading();
			}
			service.start2();
			break;
		case 2:
		case 3:
			service.onLoginError();
			break;
		// Codes 4 and 6 repeat code 1 without testLBS and call start2 only for the two screen
		// start types; with any other start type they do nothing after setReady.
		case 4:
			if (service.startType == PangkerStartType.STRAT_ACTIVITY
					|| service.startType == PangkerStartType.LOGIN_ACTIVITY) {
				ActivityMatch activityMatch = service.app.getActivityStackManager()
						.searchActivity(StartActivity.class);
				if (activityMatch != null && activityMatch.isFound()
						&& activityMatch.getActivity() != null)
					((StartActivity) activityMatch.getActivity())
							.stopLoading();
				service.start2();
			}
			break;
		case 5:
			service.resetSession(false, 3, true);
			break;
		case 6:
			if (service.startType == PangkerStartType.STRAT_ACTIVITY
					|| service.startType == PangkerStartType.LOGIN_ACTIVITY) {
				ActivityMatch activityMatch = service.app.getActivityStackManager()
						.searchActivity(StartActivity.class);
				if (activityMatch != null && activityMatch.isFound()
						&& activityMatch.getActivity() != null)
					((StartActivity) activityMatch.getActivity())
							.stopLoading();
				service.start2();
			}
			break;
		case 7:
			// Code 7 deletes the stored certificate and blanks the saved login password before the
			// session reset.
			CommonUtil.deleteCertificate(service);
			service.getPrefs().putString("login_password", "");
			service.resetSession(true, 2, true);
			break;
		default:
			break;
		}
	}
}
