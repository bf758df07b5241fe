/*
 * About page listing feedback, version check, intro, feature guide, policy, VIP service and FAQ
 * entries; all clicks go to one WizardClickListener, which reads this activity's package-private
 * views and string arrays. While the page is alive it is registered with the API manager, so
 * message code 10 refreshes a new-version badge whose state comes from the NEW_VERSION_NOTICE
 * preference. onCreate adds the listener and onDestroy removes it, keeping the pair balanced.
 */
package com.selsator.pangker.activity.about;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.ui.BadgeView;
import com.selsator.pangker.util.CommonUtil;

public class PangkerWizardActivity extends ActionBarPopActivity implements MessageListener {

	LinearLayout feedbackLayout, versionLayout, welcomeLayout, functionLayout,
			vipUsersLayout, faqLayout;
	private TextView versionText;
	String[] functionsIntro, vipUsersIntro;
	private View versionView;
	private BadgeView versionBadge;
	TextView policyText;
	String[] policyIntro, faqIntro;
    View.OnClickListener clickListener = new WizardClickListener(this);

	/**
	 * Shows the badge when the NEW_VERSION_NOTICE preference is true and hides it otherwise, with
	 * false passed as the default for a missing key.
	 */
	private void refreshVersionNotice() {
		if (getSharedPreferencesUtil().getBoolean(
				"NEW_VERSION_NOTICE", new Boolean[] { Boolean.FALSE })) {
			versionBadge.show();
		} else {
			versionBadge.hide();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pangker_wizard);

		((Button) findViewById(R.id.btn_back)).setOnClickListener(clickListener);
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		((TextView) findViewById(R.id.mmtitle)).setText(R.string.pangker_wizard);
		getCustomActionBar().setTitle(R.string.pangker_wizard);
		versionText = (TextView) findViewById(R.id.tv_version);
		feedbackLayout = (LinearLayout) findViewById(R.id.ly_feedback);
		versionLayout = (LinearLayout) findViewById(R.id.ly_verson);
		welcomeLayout = (LinearLayout) findViewById(R.id.ly_res_welcome);
		functionLayout = (LinearLayout) findViewById(R.id.ly_function);
		vipUsersLayout = (LinearLayout) findViewById(R.id.ly_vipusers_service);
		faqLayout = (LinearLayout) findViewById(R.id.ly_faq);
		versionView = (View) findViewById(R.id.ly_version);
		policyText = (TextView) findViewById(R.id.tv_policy);
		// The badge is attached to versionView (ly_version), not to the clickable versionLayout
		// (ly_verson).
		versionBadge = new BadgeView(this, versionView);
		versionBadge.setBackgroundResource(R.drawable.icon_unread);
		versionBadge.setPositionBottomRight();
		
		
		versionLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		welcomeLayout.setOnClickListener(clickListener);
		functionLayout.setOnClickListener(clickListener);
		vipUsersLayout.setOnClickListener(clickListener);
		faqLayout.setOnClickListener(clickListener);
		policyText.setOnClickListener(clickListener);
		
		mApplication.getApiManager().addListener(this);

		// Stays empty if reading the version info throws, so the label then reads just 旁客.
		String version = "";
		try {
			version = CommonUtil.getVersionInfo(this).getIllustrate();
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, this.getClass());
			e.printStackTrace();
		}
		versionText.setText("旁客" + version);

		// WizardClickListener reads index 0 of each array as a page title and index 1 as a URL, so
		// each array needs at least two entries.
		functionsIntro = getResources().getStringArray(
				R.array.panker_functions_introduce);
		policyIntro = getResources()
				.getStringArray(R.array.user_policy_introduce);
		vipUsersIntro = getResources().getStringArray(
				R.array.vip_user_specifications);
		faqIntro = getResources().getStringArray(R.array.pangker_faq);
		// Runs once at creation so the badge matches the stored flag before any message arrives.
		refreshVersionNotice();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);// 加载菜单Menu
		// 根据实际情况，这里可以对不同的菜单项，进行一些必要的处理
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.getApiManager().removeListener(this);
	}

	@Override
	public void onMessageListener(Message msg) {
		// Only what value 10 is handled; other message codes are ignored.
		switch (msg.what) {
		case 10:// 新版本提示
			refreshVersionNotice();
			break;
		}
	}

}
