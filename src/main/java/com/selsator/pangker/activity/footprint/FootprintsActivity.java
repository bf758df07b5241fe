/*
 * Loads up to 100 footprints of one user and shows each as one text row. The user is the one
 * passed as UserItem, or else the current user. loadFootprints sends both the viewed user's id and
 * the viewer's id. uiCallBack rebuilds footPrints and the adapter together so that their positions
 * match.
 */
package com.selsator.pangker.activity.footprint;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.FootPrintInfo;
import com.selsator.pangker.server.response.FootPrintResult;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 足迹列表：extra "UserItem" 为要查看的用户（已通过足迹权限校验）；没有时显示自己的足迹。
 */
public class FootprintsActivity extends ActionBarPopActivity implements SupportCallback {

	ArrayAdapter<String> adapter;
	final List<FootPrintInfo> footPrints = new ArrayList<FootPrintInfo>();
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.footprints);
		UserItem userItem = (UserItem) getIntent().getSerializableExtra("UserItem");
		// Without the extra the user views their own footprints, so uid and visituid are the same.
		userId = userItem != null ? userItem.getUserId() : mApplication.getUserId2();
		getCustomActionBar().setTitle(
				userItem != null ? getString(R.string.footprints_title_other, userItem.getUserName())
						: getString(R.string.footprints_title));
		ListView listView = (ListView) findViewById(R.id.lv_footprints);
		// The empty view shows until the reply fills the adapter, and again if the reply has no
		// footprints.
		listView.setEmptyView(findViewById(R.id.tv_footprints_empty));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		loadFootprints();
	}

	void loadFootprints() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userId));
		parameters.add(new Parameter("visituid", mApplication.getUserId2()));
		// Only the first page is requested, offset 0 and length 100; later entries are never
		// fetched.
		parameters.add(new Parameter("offset", "0"));
		parameters.add(new Parameter("length", "100"));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getBaseUrl() + "/FootprintQuery", parameters,
				true, getResourcesMessage(R.string.please_wait), 1);
	}

	@Override
	public void uiCallBack(Object response, int tag) {
		if (!HttpResponseStatus(response)) {
			return;
		}
		FootPrintResult result = JsonParser.fromJson(response.toString(), FootPrintResult.class);
		if (result != null && result.isSuccess()) {
			// Both lists are cleared before refilling, so footPrints index i matches adapter row
			// i.
			footPrints.clear();
			adapter.clear();
			if (result.getFootPrints() != null) {
				for (FootPrintInfo info : result.getFootPrints()) {
					footPrints.add(info);
					// The address line is added only when present. Time T, content C and address A
					// give "T  C\nA"; without an address the row is "T  C".
					String place = CommonUtil.isBlank(info.getPoiAddress()) ? "" : "\n" + info.getPoiAddress();
					adapter.add(info.getDealTime() + "  " + info.getContent() + place);
				}
			}
			adapter.notifyDataSetChanged();
		} else if (result != null) {
			showToast(result.getErrorMessage());
		} else {
			showToast(R.string.to_server_fail);
		}
	}
}
