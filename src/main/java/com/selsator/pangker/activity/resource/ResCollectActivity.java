/*
 * Lists the user's collected resources. onCreate sets up the list with an empty CollectResAdapter
 * and calls loadCollects, which posts one CollectResQuery request behind a wait dialog. uiCallBack
 * hands the parsed list to the adapter, or shows the server's message or a generic failure toast.
 */
package com.selsator.pangker.activity.resource;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.CollectResAdapter;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.CollectResInfo;
import com.selsator.pangker.server.response.CollectResResult;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 我收藏的资源：从服务器取回收藏列表并显示。
 */
public class ResCollectActivity extends ActionBarPopActivity implements SupportCallback {

	CollectResAdapter adapter;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_collect);
		getCustomActionBar().setTitle(R.string.res_collect_title);
		ListView listView = (ListView) findViewById(R.id.lv_res_collect);
		emptyView = (TextView) findViewById(R.id.tv_res_collect_empty);
		// The empty view shows until a non-empty list arrives, including while the request is
		// still pending.
		listView.setEmptyView(emptyView);
		adapter = new CollectResAdapter(this, new ArrayList<CollectResInfo>(), ImageLoader.getInstance());
		listView.setAdapter(adapter);
		loadCollects();
	}

	void loadCollects() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		// Always the first page: offset 0 and at most 100 items, with no further paging on this
		// screen.
		parameters.add(new Parameter("offset", "0"));
		parameters.add(new Parameter("length", "100"));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getBaseUrl() + "/CollectResQuery",
				parameters, true, getResourcesMessage(R.string.please_wait), 1);
	}

	@Override
	public void uiCallBack(Object response, int tag) {
		if (!HttpResponseStatus(response)) {
			return;
		}
		CollectResResult result = JsonParser.fromJson(response.toString(), CollectResResult.class);
		if (result != null && result.isSuccess()) {
			// A success without a list clears the adapter instead of passing null to it.
			adapter.setCollectList(result.getCollectList() != null ? result.getCollectList()
					: new ArrayList<CollectResInfo>());
			adapter.notifyDataSetChanged();
		} else if (result != null) {
			showToast(result.getErrorMessage());
		} else {
			showToast(R.string.to_server_fail);
		}
	}
}
