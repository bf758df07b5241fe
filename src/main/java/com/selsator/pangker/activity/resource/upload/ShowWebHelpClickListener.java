/*
 * On click, opens the embedded web screen for the policy text. The title is the first element of
 * the activity's policyIntroduce array and the url is the second, so the array must hold at least
 * two entries.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.root.EmbededWebActivity;

/**
 * Description:规范说明显示，处理点击事件
 */
final class ShowWebHelpClickListener implements View.OnClickListener {

	final UploadAppActivity activity;

	ShowWebHelpClickListener(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EmbededWebActivity.class);
		intent.putExtra("title", activity.policyIntroduce[0]);
		intent.putExtra("url", activity.policyIntroduce[1]);
		activity.startActivity(intent);
	}
}
