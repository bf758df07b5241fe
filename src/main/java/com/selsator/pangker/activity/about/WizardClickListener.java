/*
 * Dispatches clicks from the wizard page: back finishes it, feedback and intro start their
 * activities, the version row runs a manual update check, and the four info entries open
 * EmbededWebActivity with a title and URL from the matching string array.
 */
package com.selsator.pangker.activity.about;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.root.EmbededWebActivity;
import com.selsator.pangker.api.VersionUpdateCheck;
import com.selsator.pangker.api.VersionUpdateCheck.VersionCheckType;

final class WizardClickListener implements View.OnClickListener{
	final PangkerWizardActivity activity;

	WizardClickListener(PangkerWizardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.btn_back)
			activity.finish();
		else if (v == activity.feedbackLayout) {
			Intent intent = new Intent();
			intent.setClass(activity, FeedbackActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.versionLayout) {
			VersionUpdateCheck versionUpdateCheck = new VersionUpdateCheck(
					activity, VersionCheckType.MANUAL_CONTROL);
			versionUpdateCheck.checkVersion(true);
		} else if (v == activity.welcomeLayout) {
			Intent resIntent = new Intent(activity, PangkerIntroducedActivity.class);
			// A start_flag of 1 lets back close the intro, unlike its default of 0.
			resIntent.putExtra("start_flag", 1);
			activity.startActivity(resIntent);
		} else if (v == activity.functionLayout || v == activity.policyText || v == activity.vipUsersLayout || v == activity.faqLayout) {
			Intent intent = new Intent(activity, EmbededWebActivity.class);
			// The switch tests layout ids, so each id must belong to the view held in the matching
			// field; if none matches, the intent starts with no title or url.
			switch (v.getId()) {
			case R.id.ly_function:
				intent.putExtra("title", activity.functionsIntro[0]);
				intent.putExtra("url", activity.functionsIntro[1]);
				break;
			case R.id.tv_policy:
				intent.putExtra("title", activity.policyIntro[0]);
				intent.putExtra("url", activity.policyIntro[1]);
				break;
			case R.id.ly_vipusers_service:
				intent.putExtra("title", activity.vipUsersIntro[0]);
				intent.putExtra("url", activity.vipUsersIntro[1]);
				break;
			case R.id.ly_faq:
				intent.putExtra("title", activity.faqIntro[0]);
				intent.putExtra("url", activity.faqIntro[1]);
				break;
			}
			activity.startActivity(intent);
		}
	}
}
