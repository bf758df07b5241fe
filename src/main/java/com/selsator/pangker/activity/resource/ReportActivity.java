/*
 * Reports a user, a resource or a whisper. onCreate turns the "menus" reasons into a single-choice
 * list and works out the target ID. onItemClick checks a row and shows the text field only for
 * reasons that take typed text. onClick validates the choice and posts it to the Report endpoint.
 * uiCallBack handles the single request this screen sends, so it does not look at the request
 * code.
 */
package com.selsator.pangker.activity.resource;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.ui.PopuMenuItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 举报：从 "menus"（PopuMenuItem 列表）中选一个原因，可填写说明的原因（withEtMore）要写明内容。
 * "reporttype" 为 report_type_user、report_type_res 或 report_type_sec；被举报的是 "id"，
 * 悄悄话则是 "worldsecretinfo"。提交成功后以 RESULT_OK 返回。
 */
public class ReportActivity extends ActionBarPopActivity implements SupportCallback, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Row positions in reasonList match the indices here, because the adapter's names are built
	 * from this list in the same order.
	 */
	private List<PopuMenuItem> reasons;
	private ListView reasonList;
	private EditText moreText;
	private String reportType;
	private String reportId;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		getCustomActionBar().setTitle("举报");
		reasons = (List<PopuMenuItem>) getIntent().getSerializableExtra("menus");
		// A missing extra yields an empty list, so no row can be picked and submitting only shows
		// the choose-a-reason toast.
		if (reasons == null) {
			reasons = new ArrayList<PopuMenuItem>();
		}
		reportType = getIntent().getStringExtra("reporttype");
		WorldSecretInfo secret = (WorldSecretInfo) getIntent().getSerializableExtra("worldsecretinfo");
		// A WorldSecretInfo extra takes precedence over "id", and its numeric ID is sent as a
		// string.
		reportId = secret != null ? String.valueOf(secret.getId()) : getIntent().getStringExtra("id");
		List<String> names = new ArrayList<String>();
		for (PopuMenuItem item : reasons) {
			names.add(item.getName());
		}
		reasonList = (ListView) findViewById(R.id.lv_report_reasons);
		reasonList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		reasonList.setOnItemClickListener(this);
		moreText = (EditText) findViewById(R.id.et_report_more);
		findViewById(R.id.btn_report_submit).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is checked explicitly so that getCheckedItemPosition in onClick sees it.
		reasonList.setItemChecked(position, true);
		moreText.setVisibility(reasons.get(position).isWithEtMore() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		int position = reasonList.getCheckedItemPosition();
		if (position == ListView.INVALID_POSITION) {
			showToast("请选择举报原因");
			return;
		}
		PopuMenuItem reason = reasons.get(position);
		// For reasons that take typed text, the trimmed input is the content, so blank or
		// spaces-only input is refused below; other reasons send their own name.
		String content = reason.isWithEtMore() ? moreText.getText().toString().trim() : reason.getName();
		if (CommonUtil.isBlank(content)) {
			showToast("请填写举报原因");
			return;
		}
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appid", "10000"));
		params.add(new Parameter("uid", mApplication.getUserId2()));
		params.add(new Parameter("reporttype", reportType));
		params.add(new Parameter("id", reportId));
		// The server gets the reason's ID as well as the content text.
		params.add(new Parameter("reason", String.valueOf(reason.getId())));
		params.add(new Parameter("content", content));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getBaseUrl() + "/Report", params, true,
				"正在提交...", 1);
	}

	@Override
	public void uiCallBack(Object response, int code) {
		if (!HttpResponseStatus(response)) {
			return;
		}
		BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
		if (result != null && result.isSuccess()) {
			showToast("举报已提交，谢谢！");
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			// An unparseable response shows the generic server failure text; otherwise the
			// server's own message is shown.
			showToast(result == null ? getString(R.string.to_server_fail) : result.getErrorMessage());
		}
	}
}
