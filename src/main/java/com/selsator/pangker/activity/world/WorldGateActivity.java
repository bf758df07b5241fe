/*
 * Shows the world's questions, up to three, lets the user pick an option for each, and posts the
 * answers with an optional role. The questions come from the apply reply's world when present,
 * else from the WorldInfo extra. Each shown row sends its clicks to GateClickListener, and each
 * option list comes from onCreateDialog with the question index as id. enter turns the picked
 * texts into id:option pairs and posts GateLoadRunnable, and submitAnswers joins and sends them. A
 * successful reply stores the world, makes it current and offers sharing; finishEntered then
 * returns RESULT_OK.
 */
package com.selsator.pangker.activity.world;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.CommonActivity;
import com.selsator.pangker.activity.secret.SecretsActivity;
import com.selsator.pangker.dao.WorldDaoImpl;
import com.selsator.pangker.dao.WorldRoleDaoImpl;
import com.selsator.pangker.entity.AnswerInfo;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.WorldRoles;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.WorldManagerResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 世界的门：进入前回答世界的问题（最多三个，每个从选项中选一个），还没有角色时先选角色。
 * 带 "WorldInfo"（要进入的世界）和 "result"（进入申请的回复：问题、角色）。答对后这个世界成为当前世界，
 * 以 RESULT_OK 返回。
 */
public class WorldGateActivity extends CommonActivity implements SupportCallback {

	WorldInfo world;
	List<AnswerInfo> answers = new ArrayList<AnswerInfo>();
	int selectedIndex;
	TextView[] optionViews = new TextView[3];
	TextTableDialog optionDialog;
	/**
	 * 0 means no role chosen; it is set from the apply reply or by enter.
	 */
	long roleId;
	private List<WorldRoles> roles;
	private SupportRequester requester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.world_gate);
		world = (WorldInfo) getIntent().getSerializableExtra("WorldInfo");
		WorldManagerResult apply = (WorldManagerResult) getIntent().getSerializableExtra("result");
		requester = new SupportRequester(this, this);
		if (apply != null) {
			roleId = apply.getRole();
			roles = apply.getRoles();
			if (apply.getWorld() != null && apply.getWorld().getQuestions() != null) {
				answers = apply.getWorld().getQuestions();
			}
		}
		// Falls back to the world's own questions only when the reply brought none.
		if (answers.isEmpty() && world.getQuestions() != null) {
			answers = world.getQuestions();
		}
		((TextView) findViewById(R.id.tv_gate_title)).setText(world.getName());
		View.OnClickListener clickListener = new GateClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.submit).setOnClickListener(clickListener);
		int[] layouts = { R.id.type_layout1, R.id.type_layout2, R.id.type_layout3 };
		int[] selects = { R.id.btn_select1, R.id.btn_select2, R.id.btn_select3 };
		int[] questions = { R.id.tv_gate_question1, R.id.tv_gate_question2, R.id.tv_gate_question3 };
		int[] options = { R.id.tv_gate_option1, R.id.tv_gate_option2, R.id.tv_gate_option3 };
		// Rows past the number of questions are hidden: with two questions only rows 1 and 2 show
		// and take clicks.
		for (int i = 0; i < 3; i++) {
			optionViews[i] = (TextView) findViewById(options[i]);
			if (i < answers.size()) {
				((TextView) findViewById(questions[i])).setText(answers.get(i).getQuestion());
				findViewById(layouts[i]).setOnClickListener(clickListener);
				findViewById(selects[i]).setOnClickListener(clickListener);
			} else {
				findViewById(layouts[i]).setVisibility(View.GONE);
			}
		}
	}

	/** 第 id 个问题的选项 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Options are stored as one string split on the literal separator |;|, whose pipes the
		// regex escapes: "Red|;|Blue" gives Red and Blue.
		String[] items = answers.get(id).getOptions().split("\\|;\\|");
		return new AlertDialog.Builder(this).setTitle(answers.get(id).getQuestion())
				.setItems(items, new GateAnswerDialogListener(this)).create();
	}

	/** 每个问题都选了答案才能提交 */
	final boolean checkAnswers() {
		for (int i = 0; i < answers.size(); i++) {
			// An empty option text means the question is unanswered. The toast numbers from 1, so
			// an empty second row asks for question 2.
			if (CommonUtil.isBlank(optionViews[i].getText().toString())) {
				showToast("请回答第" + (i + 1) + "个问题");
				return false;
			}
		}
		return true;
	}

	/** 世界有角色而还没有选时先选角色 */
	final boolean needChooseRole() {
		return roleId == 0 && roles != null && !roles.isEmpty();
	}

	final void showRoleChooser(String title) {
		List<ActionItem> items = new ArrayList<ActionItem>();
		for (WorldRoles role : roles) {
			ActionItem item = new ActionItem();
			// Each item carries the role code as its action id, so the choice identifies the role
			// by its code.
			item.setActionId(role.getRoleCode().intValue());
			item.setTitle(role.getRoleName());
			items.add(item);
		}
		if (optionDialog == null) {
			optionDialog = new TextTableDialog(this);
			optionDialog.setItemListener(new GateChoiceListener(this));
		}
		optionDialog.setTitleText(title);
		optionDialog.setItems(items);
		optionDialog.show();
	}

	/** 以 roleCode（可为空）提交答案 */
	final void enter(String roleCode) {
		// A blank code keeps roleId as it is, so a role from the apply reply still goes with the
		// answers.
		if (!CommonUtil.isBlank(roleCode)) {
			roleId = Long.parseLong(roleCode);
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < answers.size(); i++) {
			// Each answer is the question id, a colon and the picked option text: question 7
			// answered Blue gives 7:Blue.
			list.add(answers.get(i).getId() + ":" + optionViews[i].getText().toString());
		}
		runOnUiThread(new GateLoadRunnable(this, list));
	}

	final void submitAnswers(String worldId, List<String> list) {
		StringBuilder text = new StringBuilder();
		for (String answer : list) {
			// Answers are joined with the same |;| separator the options use: 7:Blue and 9:Cat
			// become 7:Blue|;|9:Cat.
			if (text.length() > 0) {
				text.append("|;|");
			}
			text.append(answer);
		}
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", mApplication.getUserId2()));
		values.add(new Parameter("worldid", worldId));
		// With roleId 0 no rolecode is sent.
		if (roleId != 0) {
			values.add(new Parameter("rolecode", String.valueOf(roleId)));
		}
		values.add(new Parameter("answers", text.toString()));
		requester.requestWithDialogCode(ServerUrls.getBaseUrl() + "/WorldGateAnswer", values, true,
				getResourcesMessage(R.string.please_wait), 1);
	}

	/** 已进入世界：关闭门，世界信息页随之关闭 */
	final void finishEntered(String worldCode) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The request code is not checked, since submitAnswers is the only request made here. A null
	 * parse and an unsuccessful reply both end with a toast and leave the screen open for another
	 * try. On success the reply's world is preferred when it has an id, and the share dialog's
	 * listener gets that id.
	 */
	@Override
	public void uiCallBack(Object response, int code) {
		if (!HttpResponseStatus(response)) {
			return;
		}
		WorldManagerResult result = JsonParser.fromJson(response.toString(), WorldManagerResult.class);
		if (result == null || !result.isSuccess()) {
			showToast(result == null ? getString(R.string.to_server_fail) : result.getErrorMessage());
			return;
		}
		WorldInfo entered = result.getWorld() != null && result.getWorld().getId() != null ? result.getWorld() : world;
		new WorldRoleDaoImpl(this).saveWorldRoles(String.valueOf(entered.getId()), result.getRoles());
		new WorldDaoImpl(this).updateWorldInfo(entered, 1);
		mApplication.setWorldInfo(entered);
		Message msg = new Message();
		msg.what = 1;
		mApplication.getApiManager().dispatchMessage(SecretsActivity.class.getName(), msg);
		PangkerDialog dialog = new PangkerDialog(new GateShareResultListener(this, String.valueOf(entered.getId())), this);
		dialog.setFirstButtonText("知道了");
		dialog.setSecondButtonText("分享");
		dialog.showDialog(null, String.format(getString(R.string.into_world_notice), entered.getName()),
				getString(R.string.jion_world_suc_tip));
	}
}
