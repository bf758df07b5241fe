/*
 * Handles the feedback page's back and send buttons; send posts the typed text with a fixed appid
 * and the current user id to the system report URL, and the reply goes to the activity's
 * uiCallBack.
 */
package com.selsator.pangker.activity.about;

import android.view.View;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

final class FeedbackClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.btn_back)
			activity.finish();
		// Checked separately from the back id; a view has a single id, so at most one branch runs
		// per click.
		if (v.getId() == R.id.btn_send) {
			String feedbackStr = activity.feedbackEdit.getEditableText()
					.toString();
			if (CommonUtil.isBlank(feedbackStr)) {
				activity.showToast("请填写反馈信息!");
			} else {
				// 旁客反馈 ，10000 提交反馈
				List<Parameter> value = new ArrayList<Parameter>();
				// The activity is passed as both arguments, since it is an activity and also the
				// SupportCallback that gets the reply.
				SupportRequester requester = new SupportRequester(activity,
						activity);
				value.add(new Parameter("appid", "10000"));
				value.add(new Parameter("opUid", activity.appInstance
						.getUserId2()));
				// The editor is read again untrimmed, so leading and trailing spaces are sent as
				// typed.
				value.add(new Parameter("desc", activity.feedbackEdit
						.getEditableText().toString()));
				requester.requestWithDialog(ServerUrls.getSysReportUrl(),
						value, true, "正在提交...");
			}
		}
	}
}
