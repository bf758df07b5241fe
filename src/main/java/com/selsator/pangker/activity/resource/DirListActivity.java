/*
 * Lets the user pick one of their own resource directories of the type given by DIRTYPE_KEY (11 if
 * the extra is missing) and returns it to the caller. onCreate first shows the application's local
 * root directory for that type, then asks the server for the user's directories, and uiCallBack
 * appends them. Both sources go through addDir, so dirs and the adapter's rows stay in step.
 * onItemClick can therefore index dirs by row position and returns that DirInfo with RESULT_OK.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.ResDirQueryResult;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 选择自己的一个资源目录（类型由 DIRTYPE_KEY 给出）；选中的目录以 "DirInfo" 和 "dirid" 返回。
 */
public class DirListActivity extends ActionBarPopActivity implements SupportCallback, AdapterView.OnItemClickListener {

	public static final String DIR_LIST_MODE = "DIR_LIST_MODE";
	public static final String DIRTYPE_KEY = "DIRTYPE_KEY";
	/** 为保存（移动）资源选择目录 */
	public static final int MOVE_RES_MODE = 1;

	/**
	 * Parallel to the adapter's rows: row i in the list is dirs.get(i), so every addition must go
	 * through addDir to keep the two aligned.
	 */
	private final List<DirInfo> dirs = new ArrayList<DirInfo>();
	private ArrayAdapter<String> adapter;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dir_list);
		getCustomActionBar().setTitle("目录选择");
		int dirType = getIntent().getIntExtra(DIRTYPE_KEY, 11);
		emptyView = (TextView) findViewById(R.id.tv_dirs_empty);
		ListView listView = (ListView) findViewById(R.id.lv_dirs);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The root comes from local application data, so it is listed even if the server query
		// fails, and when present it is always row 0.
		DirInfo root = mApplication.getDirInfoByType(dirType);
		if (root != null) {
			addDir(root);
		}
		String uid = mApplication.getUserId2();
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appuid", uid));
		params.add(new Parameter("uid", uid));
		params.add(new Parameter("type", String.valueOf(dirType)));
		// The limit is an offset and a count, 0 and 100, so only the first 100 directories are
		// requested and nothing here asks for more.
		params.add(new Parameter("limit", "0,100"));
		new SupportRequester(this, this).requestWithCode(ServerUrls.getDirQueryByTypeUrl(), params, 1);
	}

	private void addDir(DirInfo dir) {
		dirs.add(dir);
		adapter.add(dir.getDirName());
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Hidden on every reply, including failed ones, before the status is checked.
		emptyView.setVisibility(View.GONE);
		if (!HttpResponseStatus(response)) {
			return;
		}
		ResDirQueryResult result = JsonParser.fromJson(response.toString(), ResDirQueryResult.class);
		if (result != null && result.isSuccess() && result.getDirinfos() != null) {
			for (DirInfo dir : result.getDirinfos()) {
				addDir(dir);
			}
		} else if (result != null) {
			showToast(result.getErrorMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DirInfo dir = dirs.get(position);
		Intent data = new Intent();
		data.putExtra("DirInfo", dir);
		data.putExtra("dirid", dir.getDirId());
		setResult(RESULT_OK, data);
		finish();
	}
}
