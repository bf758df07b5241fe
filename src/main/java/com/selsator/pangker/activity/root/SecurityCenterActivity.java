/*
 * Builds the page URL before the parent activity reads it. The "securityurl" extra gets "imsi" and
 * "userid" query parameters and is put back into the intent as "url". EmbededWebActivity.onCreate
 * then loads that URL.
 */
package com.selsator.pangker.activity.root;

import android.net.Uri;
import android.os.Bundle;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * 安全中心网页（设置邮箱、密保）：打开 "securityurl"，带上 "imsi" 与 "userid"；标题取 "title"，
 * 返回时以 "tip" 询问是否放弃。
 */
public class SecurityCenterActivity extends EmbededWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String securityUrl = getIntent().getStringExtra("securityurl");
		if (securityUrl != null) {
			Uri.Builder builder = Uri.parse(securityUrl).buildUpon();
			// A missing imsi is sent as an empty value, so the parameter is always present.
			builder.appendQueryParameter("imsi", getIntent().getStringExtra("imsi") != null ? getIntent()
					.getStringExtra("imsi") : "");
			builder.appendQueryParameter("userid", getIntent().getStringExtra("userid"));
			getIntent().putExtra("url", builder.build().toString());
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Replaces the parent's back handling completely, so web history and full-screen video are not
	 * consulted. Without a "tip" the screen closes at once; with one, only a confirmed dialog
	 * closes it.
	 */
	@Override
	public void onBackPressed() {
		String tip = getIntent().getStringExtra("tip");
		if (tip == null) {
			finish();
			return;
		}
		showTipDialog(null, tip, new ButtonResultListener() {
			@Override
			public void buttonResult(boolean confirmed) {
				if (confirmed) {
					finish();
				}
			}
		});
	}
}
