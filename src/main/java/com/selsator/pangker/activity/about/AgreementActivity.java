/*
 * Shows a full-screen, title-less page with a heading and text read from a raw resource; an int
 * extra picks the agreement or terms heading, and AgreementBackListener closes the page from the
 * back button.
 */
package com.selsator.pangker.activity.about;

import com.selsator.pangker.util.CommonUtil;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;

/**
 * 服务协议详情界面
 */
public class AgreementActivity extends ActionBarPopActivity {

	private TextView titleView;
	private TextView readmeView;
	private Button backButton;

	/**
	 * Key of the int extra read in onCreate; a missing extra counts as AGREEMENT_TYPE, and any
	 * value other than AGREEMENT_TYPE, not only TERMS_TYPE, takes the terms branch.
	 */
	public static String startFlagExtra = "START_FLAG";
	public static int AGREEMENT_TYPE = 0, TERMS_TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreement);
		int flagType = getIntent().getIntExtra(startFlagExtra, AGREEMENT_TYPE);
		titleView = (TextView) findViewById(R.id.tv_agreement_title);
		readmeView = (TextView) findViewById(R.id.txt_readme);
		if (flagType == AGREEMENT_TYPE) {
			titleView.setText(getString(R.string.agreement));
			readmeView.setText(CommonUtil.readRawText(this, R.raw.readme));
		} else {
			titleView.setText(getString(R.string.termsagreement));
			readmeView.setText(CommonUtil.readRawText(this, R.raw.readme));
		}

		backButton = (Button) findViewById(R.id.register_back);
		backButton.setOnClickListener(new AgreementBackListener(this));
	}
}
