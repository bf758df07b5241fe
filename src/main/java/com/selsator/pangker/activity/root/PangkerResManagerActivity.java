/*
 * Shows the signed-in user's own site menu, where six rows and a back button open related screens.
 * onCreate inflates the layout, sets the title and binds every row and the back button to one
 * shared listener. The listener picks the action by comparing the clicked view with the stored
 * fields. The store and visitor rows pass the current user, converted by CommonUtil.toUserItem, as
 * an Intent extra, while the share, speak, footprint and collect rows launch their screens
 * directly.
 */
package com.selsator.pangker.activity.root;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.footprint.FootprintsActivity;
import com.selsator.pangker.activity.pangker.RecentVisitorActivity;
import com.selsator.pangker.activity.resource.ResCollectActivity;
import com.selsator.pangker.activity.resource.ResNetManagerActivity;
import com.selsator.pangker.activity.resource.ResShareActivity;
import com.selsator.pangker.activity.resource.ResSpeakActivity;
import com.selsator.pangker.util.CommonUtil;

public class PangkerResManagerActivity extends ActionBarPopActivity {

	Button mBtnBack;
	LinearLayout resStoreLayout;
	LinearLayout resShareLayout;
	LinearLayout resSpeakLayout;
	LinearLayout resFootLayout;
	LinearLayout resVisitorLayout;// 最新访问
	LinearLayout resCollectLayout;// 我的收藏
	private TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.panker_res_manager);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		// The more icon is hidden because this screen offers no extra actions.
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		txtTitle = (TextView) findViewById(R.id.mmtitle);
		// The title is set on both the in-layout text view and the custom action bar.
		txtTitle.setText("我的网站");
		getCustomActionBar().setTitle("我的网站");

		resShareLayout = (LinearLayout) findViewById(R.id.ly_res_share);
		resStoreLayout = (LinearLayout) findViewById(R.id.ly_res_web);
		resSpeakLayout = (LinearLayout) findViewById(R.id.ly_res_speak);
		resFootLayout = (LinearLayout) findViewById(R.id.ly_res_footprint);
		resVisitorLayout = (LinearLayout) findViewById(R.id.ly_visitors);
		resCollectLayout = (LinearLayout) findViewById(R.id.ly_res_collect);

		// myOnClickListener is created by a field initializer during construction, so it is
		// already non-null here.
		mBtnBack.setOnClickListener(myOnClickListener);
		resShareLayout.setOnClickListener(myOnClickListener);
		resStoreLayout.setOnClickListener(myOnClickListener);
		resSpeakLayout.setOnClickListener(myOnClickListener);
		resFootLayout.setOnClickListener(myOnClickListener);
		resVisitorLayout.setOnClickListener(myOnClickListener);
		resCollectLayout.setOnClickListener(myOnClickListener);
	}

	/**
	 * Matching uses reference equality against the fields bound in onCreate, so a view not held in
	 * one of those fields does nothing.
	 */
	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new Intent is built for every click, but only the store and visitor branches use
			// it.
			Intent intent = new Intent();
			if (v == resStoreLayout) {
				// The store screen reads the user under the key "home_userinfo", while the visitor
				// screen uses "lookUser".
				intent.putExtra("home_userinfo", CommonUtil
						.toUserItem(((PangkerApplication) getApplication())
								.getUserInfo()));
				intent.setClass(PangkerResManagerActivity.this,
						ResNetManagerActivity.class);
				startActivity(intent);
			} else if (v == resShareLayout) {
				launch(ResShareActivity.class);
			} else if (v == resSpeakLayout) {
				launch(ResSpeakActivity.class);
			} else if (v == mBtnBack) {
				finish();
			} else if (v == resFootLayout) {
				launch(FootprintsActivity.class);
			} else if (v == resVisitorLayout) {
				intent.putExtra("lookUser", CommonUtil.toUserItem(((PangkerApplication) getApplication()).getUserInfo()));
				intent.setClass(PangkerResManagerActivity.this, RecentVisitorActivity.class);
				startActivity(intent);
			} else if (v == resCollectLayout) {
				launch(ResCollectActivity.class);
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		// The action_commend_type entry of the shared title menu is hidden, and returning true
		// lets the menu be shown.
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}
}
