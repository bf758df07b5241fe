/*
 * Builds the "more" screen: counts of users drifting to, visiting and invited by the user, the fan
 * count, the inviter row, and shortcuts to feedback, transfers, local resources and the VIP
 * service page. onCreate binds the views, then sends a relation-count request, plus a user-info
 * request when no inviter uid is cached. Both replies return through this activity's uiCallBack
 * and are told apart by the code given to requestWithDialogCode. Inviter data lives in the
 * application's shared UserInfo: uiCallBack and the inviter screen's result update it, and
 * initInviter re-reads it to repaint the row.
 */
package com.selsator.pangker.activity.root;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.about.FeedbackActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.UnderUserActivity;
import com.selsator.pangker.activity.pangker.DriftUserActivity;
import com.selsator.pangker.activity.resource.ResLocalManagerActivity;
import com.selsator.pangker.activity.resource.upload.UpDownLoadManagerActivity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.QueryRelationCountResult;
import com.selsator.pangker.server.response.UserinfoQueryResult;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 我的影响力
 */
public class PangkerInfluenceActivity extends ActionBarPopActivity implements SupportCallback {

	private TextView txtDrift, txtVisitor, txtUnders, txtInviter;
	@SuppressWarnings("unused")
	private TextView txtTitle, txtFansCount;
	Button mBtnBack;
	LinearLayout feedBackLayout, driftLayout, undersLayout, vipLayout, upDownLayout,
			resLocalLayout, inviterLayout;
	PangkerApplication mApplication;

	/**
	 * Read from a string array resource; the VIP click uses index 0 as the page title and index 1
	 * as the URL, so the array needs at least two entries.
	 */
	String vipUserIntro[];
	/**
	 * DRIFT_CODE and INVITER_CODE are activity request codes matched in onActivityResult, while
	 * MORE_CODE and RELATION_CODE tag server requests for uiCallBack; the two pairs never meet.
	 */
	private final int DRIFT_CODE = 769;
	private final int INVITER_CODE = 770;

	private final int MORE_CODE = 1; // 个人信息(我的影响力)
	private final int RELATION_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panker_influence);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		txtTitle = (TextView) findViewById(R.id.mmtitle);
		txtTitle.setText("我的更多");
		getCustomActionBar().setTitle("我的更多");

		txtDrift = (TextView) findViewById(R.id.txt_dirfts);
		txtVisitor = (TextView) findViewById(R.id.txt_visitors);
		txtFansCount = (TextView) findViewById(R.id.txt_fan_num);
		txtUnders = (TextView) findViewById(R.id.txt_underusers);
		txtInviter = (TextView) findViewById(R.id.txt_inviter);

		feedBackLayout = (LinearLayout) findViewById(R.id.ly_feedback);
		driftLayout = (LinearLayout) findViewById(R.id.dirfts_layout);
		undersLayout = (LinearLayout) findViewById(R.id.underusers_layout);
		vipLayout = (LinearLayout) findViewById(R.id.ly_vipusers_service);
		upDownLayout = (LinearLayout) findViewById(R.id.ly_up_down);

		resLocalLayout = (LinearLayout) findViewById(R.id.ly_res_local);
		inviterLayout = (LinearLayout) findViewById(R.id.inviter_layout);

		mBtnBack.setOnClickListener(myOnClickListener);
		feedBackLayout.setOnClickListener(myOnClickListener);
		driftLayout.setOnClickListener(myOnClickListener);
		upDownLayout.setOnClickListener(myOnClickListener);
		resLocalLayout.setOnClickListener(myOnClickListener);
		undersLayout.setOnClickListener(myOnClickListener);
		vipLayout.setOnClickListener(myOnClickListener);
		inviterLayout.setOnClickListener(myOnClickListener);

		// Must stay ahead of QueryRelationCount, initInviter and the inviter check below, which
		// all read mApplication.
		mApplication = (PangkerApplication) getApplication();
		vipUserIntro = getResources().getStringArray(R.array.vip_user_specifications);

		QueryRelationCount();
		initInviter();
		// The inviter lookup runs only while no inviter uid is cached; once uiCallBack stores one,
		// later visits skip the request.
		if (mApplication.getUserInfo().getInviteUid() == null) {
			queryUserMoreInfo();
		}
	}

	/**
	 * Shows the inviter's account number, or "not set" when it is blank.
	 */
	private void initInviter() {
		String account = mApplication.getUserInfo().getInvitepkno();
		if (CommonUtil.isBlank(account)) {
			txtInviter.setText("未设置");
		} else {
			txtInviter.setText(account);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		// Hides the action_commend_type item inflated from the shared title menu.
		MenuItem item = menu.findItem(R.id.action_commend_type);
		item.setVisible(false);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The drift screen returns its count in an extra keyed by DriftUserActivity's simple name,
		// defaulting to 0. Example: 3 becomes "(3位用户在漂移我)".
		if (requestCode == DRIFT_CODE && resultCode == Activity.RESULT_OK) {
			int result = data.getIntExtra(DriftUserActivity.class.getSimpleName(), 0);
			txtDrift.setText("(" + result + "位用户在漂移我)");
		} else if (requestCode == INVITER_CODE && resultCode == Activity.RESULT_OK) {
			initInviter();
		}
	}

	View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			if (paramView == mBtnBack) {
				finish();
			} else if (paramView == driftLayout) {
				Intent driftIntent = new Intent(PangkerInfluenceActivity.this,
						DriftUserActivity.class);
				startActivityForResult(driftIntent, DRIFT_CODE);
			} else if (paramView == upDownLayout) {
				launch(UpDownLoadManagerActivity.class);
			} else if (paramView == undersLayout) {
				launch(UnderUserActivity.class);
			} else if (paramView == vipLayout) {
				Intent intent = new Intent(PangkerInfluenceActivity.this, EmbededWebActivity.class);
				intent.putExtra("title", vipUserIntro[0]);
				intent.putExtra("url", vipUserIntro[1]);
				startActivity(intent);
			} else if (paramView == feedBackLayout) {
				launch(FeedbackActivity.class);
			} else if (paramView == resLocalLayout) {
				if (mApplication.isSdCardMounted()) {
					launch(ResLocalManagerActivity.class);
				} else {
					showToast("SD卡不存在，无法打开本地资源!");
				}
			} else if (paramView == inviterLayout) {
				// With no inviter uid, this opens InviterActivity for a result; an OK return
				// repaints the row through initInviter. With a uid, it opens the inviter's page
				// only when either the inviter's mobile or account number is non-blank; when both
				// are blank the tap does nothing.
				if (mApplication.getUserInfo().getInviteUid() == null) {
					Intent inviterIntent = new Intent(PangkerInfluenceActivity.this,
							InviterActivity.class);
					startActivityForResult(inviterIntent, INVITER_CODE);
				} else {
					String invitepkno = mApplication.getUserInfo().getInvitepkno();
					if (CommonUtil.isBlank(mApplication.getUserInfo().getInvitemobile())
							&& CommonUtil.isBlank(invitepkno)) {

					} else {
						Intent intent = new Intent(PangkerInfluenceActivity.this,
								UserWebSideActivity.class);
						intent.putExtra("userid", String.valueOf(mApplication.getUserInfo()
								.getInviteUid()));
						startActivity(intent);
					}
				}
			}
		}
	};

	/**
	 * Asks for type 3 user info with no dialog message; the reply arrives in uiCallBack under
	 * MORE_CODE.
	 */
	public void queryUserMoreInfo() {
		SupportRequester mSupportRequester = new SupportRequester(this, this);
		List<Parameter> paramerters = new ArrayList<Parameter>();
		paramerters.add(new Parameter("uid", mApplication.getUserId2()));
		paramerters.add(new Parameter("appid", "10000"));
		paramerters.add(new Parameter("type", "3"));
		mSupportRequester.requestWithDialogCode(ServerUrls.getQueryUserMoreInfoUrl(), paramerters,
				false, null, MORE_CODE);
	}

	/**
	 * Asks for the relation counts; the reply arrives in uiCallBack under RELATION_CODE and fills
	 * the four count labels.
	 */
	public void QueryRelationCount() {
		SupportRequester mSupportRequester = new SupportRequester(this, this);
		List<Parameter> paramerters = new ArrayList<Parameter>();
		paramerters.add(new Parameter("uid", mApplication.getUserId2()));
		paramerters.add(new Parameter("appid", "10000"));
		mSupportRequester.requestWithDialogCode(ServerUrls.getQueryRelationCountUrl(), paramerters,
				false, null, RELATION_CODE);
	}

	@Override
	public void uiCallBack(Object resault, int code) {
		// Replies that HttpResponseStatus rejects are dropped for both codes, leaving the labels
		// as they were.
		if (HttpResponseStatus(resault)) {
			switch (code) {
			case MORE_CODE:
				UserinfoQueryResult result = JsonParser.fromJson(resault.toString(),
						UserinfoQueryResult.class);
				if (result == null || !result.isSuccess()) {
				} else {
					// Copies the inviter uid, mobile and account number into the shared UserInfo
					// only when the server returns a uid. It then repaints the row and passes the
					// updated UserInfo to CommonUtil.saveCertificate.
					if (result.getUserInfo().getInviteUid() != null) {
						mApplication.getUserInfo().setInviteUid(result.getUserInfo().getInviteUid());
						mApplication.getUserInfo().setInvitemobile(
								result.getUserInfo().getInvitemobile());
						mApplication.getUserInfo().setInvitepkno(result.getUserInfo().getInvitepkno());
						initInviter();
						CommonUtil.saveCertificate(PangkerInfluenceActivity.this,
								mApplication.getUserInfo());
					}
				}
				break;
			case RELATION_CODE:
				QueryRelationCountResult queryRelationCountResult = JsonParser.fromJson(
						resault.toString(), QueryRelationCountResult.class);
				// Only errorCode 1 fills the labels; any other code or an unparsable body leaves
				// the layout text untouched. Example: visitorCount 12 shows "(累计12人次访问主页)".
				if (queryRelationCountResult != null && queryRelationCountResult.getErrorCode() == 1) {
					txtDrift.setText("(" + queryRelationCountResult.getDriftCount() + "位用户在漂移我)");
					txtVisitor.setText("(累计" + queryRelationCountResult.getVisitorCount()
							+ "人次访问主页)");
					txtUnders.setText("(已成功邀请" + queryRelationCountResult.getFollowCount()
							+ "位用户)");
					txtFansCount.setText("您有" + queryRelationCountResult.getFansCount() + "个粉丝");
				}
				break;
			default:
				break;
			}
		}
	}

}
