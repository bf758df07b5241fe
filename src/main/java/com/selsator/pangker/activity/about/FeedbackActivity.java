/*
 * Collects free-text feedback and sends it through FeedbackClickListener, which posts it with a
 * SupportRequester whose reply arrives in uiCallBack here. Going back, by key or by the action-bar
 * home item, asks for confirmation through FeedbackExitListener while the box holds non-blank
 * text. The listeners reach the edit box and application object through package-private fields, so
 * onCreate sets those fields before any click can arrive.
 */
package com.selsator.pangker.activity.about;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.util.CommonUtil;

import mobile.json.JsonParser;

public class FeedbackActivity extends ActionBarPopActivity implements SupportCallback {

	// 输入反馈内容
	EmojiconEditText feedbackEdit;
	PangkerApplication appInstance;

	View.OnClickListener clickListener = new FeedbackClickListener(this);

	@Override
	public void onBackPressed() {
		// The text is trimmed first, so input of only spaces leaves without a prompt.
		String info = feedbackEdit.a().trim();
		if (!CommonUtil.isBlank(info)) {
			showTipDialog("", "您的意见（或建议）对我们很重要。您要放弃发送吗？", new FeedbackExitListener(this));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		appInstance = (PangkerApplication) getApplication();
		((Button) findViewById(R.id.btn_back)).setOnClickListener(clickListener);
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		Button sendBtn = (Button) findViewById(R.id.btn_send);
		sendBtn.setText(R.string.btn_msgsend);
		sendBtn.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.mmtitle)).setText(R.string.pangker_feedback);
		getCustomActionBar().setTitle(R.string.pangker_feedback);
		feedbackEdit = (EmojiconEditText) findViewById(R.id.et_detail);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);// 加载菜单Menu
		// 根据实际情况，这里可以对不同的菜单项，进行一些必要的处理
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// Routes the action-bar up arrow through onBackPressed so it gets the same discard prompt
		// as the back key.
		case android.R.id.home:// 返回
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * 返回的数据
	 */
	@Override
	public void uiCallBack(Object supportData, int oprateCode) {
		// Nothing below runs unless HttpResponseStatus returns true for the reply.
		if (HttpResponseStatus(supportData)) {
			BaseResult baseResult = JsonParser.fromJson(supportData.toString(),
					BaseResult.class);
			if (baseResult != null && baseResult.errorCode == 1) {// 提交成功
				showToast(R.string.pangker_feedback_sucess);
				finish();
			} else if (baseResult != null && baseResult.errorCode == 0) {// 提交失败
				showToast(baseResult.errorMessage);
			} else {
				// Reached when parsing yields null or errorCode is neither 1 nor 0, for example 2;
				// the page stays open so the user can send again.
				showToast(R.string.res_comment_failed);
			}
		}
	}
}
