/*
 * Base activity for resource search screens. It holds the application, the user id, one request
 * helper and shared paging state for a load-more footer. It sends two requests handled in its
 * uiCallBack: code 16 lists the directories for a resource type and opens a picker, and code 21
 * saves the current movingRes into a chosen directory. Paging takes two steps: createPageLimit or
 * createPageLimitParam computes the next offset, and commitOffset applies it once a page is
 * accepted. onCreate pushes the activity onto the application's stack manager and onDestroy
 * finishes it there. addLoadMoreFooter must run before any footer visibility method, since those
 * methods use the layouts it finds.
 */
package com.selsator.pangker.activity.resource;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ActivityStackManager;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.MovingRes;
import com.selsator.pangker.server.response.ResDirQueryResult;
import com.selsator.pangker.ui.dialog.ListDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class ResSearchActivity extends ActionBarPopActivity implements SupportCallback {

	/**
	 * Static, so it is shared by every instance; it is sent as the distancerange parameter.
	 */
	public static int distanceRange = 10000;

	public String keyword;
	public boolean needsReload = false;

	protected int resType;

	protected SupportRequester requestHelper;
	/**
	 * Start of the current page; nextOffset holds the start of the following page until
	 * commitOffset copies it here.
	 */
	protected int pageOffset = 0;
	protected int nextOffset = 0;
	protected boolean loading = false;

	protected ListDialog dirDialog;
	public LinearLayout loadProgressLayout;
	public LinearLayout loadTextLayout;
	public TextView loadMoreText;
	public PangkerApplication app;
	private ActivityStackManager stackManager;
	protected View footerView;

	protected MovingRes movingRes;

	private String defaultOffset = String.valueOf(0);
	String longitudeText = "";
	String latitudeText = "";
	
	String userId = "";

	/**
	 * Returns the first directory in the application's list whose resource type matches, or null
	 * when the list is null or has no match.
	 */
	private DirInfo findDirInfo(int resType) {
		List<DirInfo> dirInfos = app.getDirInfos();
		if (dirInfos != null) {
			for (DirInfo dirInfo : dirInfos) {
				if (dirInfo.getResType() == resType) {
					return dirInfo;
				}
			}
		}
		return null;
	}

	protected static Parameter distanceRangeParam() {
		return new Parameter("distancerange", String.valueOf(distanceRange));
	}

	@Override
	public boolean HttpResponseStatus(Object responseObj) {
		boolean result = true;

		if (responseObj == null) {
			showToast(R.string.to_server_fail);
			return false;
		}

		else if (responseObj instanceof SupportRequestCode) {
			SupportRequestCode aeiRequestCode = (SupportRequestCode) responseObj;
			if (aeiRequestCode.equals(SupportRequestCode.no_network)) {
				showToast("连接失败，请检查网络！");
			}
			if (aeiRequestCode.equals(SupportRequestCode.error)) {
				showToast(R.string.to_server_fail);
			}
			return false;
		}

		return result;
	}

	/**
	 * Resets paging to offset 0, clears the loading flag and hides both footer layouts.
	 */
	public void hideLoadMore() {
		pageOffset = 0;
		loading = false;
		loadProgressLayout.setVisibility(View.GONE);
		loadTextLayout.setVisibility(View.GONE);
	}

	/**
	 * When a directory for the type is known, its resources are queried by directory id; otherwise
	 * they are queried by type. Both ask for the first ten and reply under code 16.
	 */
	protected final void requestDirRes(int resType_) {
		this.resType = resType_;
		DirInfo dirInfo = findDirInfo(resType);
		if (dirInfo != null) {
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appuid", userId));
			params.add(new Parameter("uid", userId));
			params.add(new Parameter("dirid", dirInfo.getDirId()));
			params.add(new Parameter("limit", "0,10"));
			requestHelper.requestWithDialogCode(ServerUrls.getDirResUrl(), params, true,
					"正在发送...", 16);
		} else {
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appuid", userId));
			params.add(new Parameter("uid", userId));
			params.add(new Parameter("type", String.valueOf(resType)));
			params.add(new Parameter("limit", "0,10"));
			requestHelper.requestWithDialogCode(ServerUrls.getTypeResUrl(), params, true,
					"正在发送...", 16);
		}
	}

	protected final void addLoadMoreFooter(ListView listview) {
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.loadmore_footerview, null);
		listview.addFooterView(footerView);
		loadProgressLayout = (LinearLayout) footerView.findViewById(R.id.ly_loadmore_probar);
		loadTextLayout = (LinearLayout) footerView.findViewById(R.id.ly_loadmore_text);
		loadMoreText = (TextView) footerView.findViewById(R.id.tv_loadmore);
	}

	AdapterView.OnItemClickListener itemClickListener = new SearchDirItemClickListener(this);

	protected final void showDirDialog(List<DirInfo> dirList) {
		if (dirList == null)
			dirList = new ArrayList<DirInfo>();
		// When hosted inside a parent activity, the dialog is built on the parent.
		if (getParent() != null) {
			dirDialog = new ListDialog(getParent());
		} else {
			dirDialog = new ListDialog(this);
		}
		dirDialog.show();
		dirDialog.setItemClickListener(itemClickListener);
		dirDialog.setTitleText("目录选择");
		// The directory for the current resType is inserted first, ahead of the server's list.
		dirList.add(0, findDirInfo(resType));
		dirDialog.setDirList(dirList);
	}

	protected void afterLoadMore() {

	}

	/**
	 * movingRes must be set before this call. The request carries the current location and replies
	 * under code 21.
	 */
	protected final void requestSaveRes(String dirId) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userId));
		parameters.add(new Parameter("resid", String.valueOf(movingRes.getSid())));
		parameters.add(new Parameter("type", "0"));
		parameters.add(new Parameter("dirid", dirId));
		parameters.add(longitudeParam());
		parameters.add(latitudeParam());
		requestHelper.requestWithCode(ServerUrls.getSaveResUrl(), parameters, 21);
	}

	protected final void showLoadProgress(boolean progress) {
		if (progress) {
			loadProgressLayout.setVisibility(View.VISIBLE);
			loadTextLayout.setVisibility(View.GONE);
		} else {
			loadProgressLayout.setVisibility(View.GONE);
			loadTextLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the limit parameter without moving the offset. For example, at offset 24 it sends
	 * "24,12" and sets nextOffset to 36. Calling it again before commitOffset requests the same
	 * page.
	 */
	protected Parameter createPageLimit() {
		nextOffset = pageOffset + 12;
		return new Parameter("limit", pageOffset + "," + 12);
	}

	public void commitOffset() {
		pageOffset = nextOffset;
	}

	protected final Parameter createPageLimitParam() {
		nextOffset = pageOffset + 12;
		return new Parameter("limit", pageOffset + "," + 12);
	}

	public String getRawText(int resId) {
		return CommonUtil.readRawText(this, resId);
	}

	/**
	 * Also caches the longitude text in longitudeText, as getLongitudeText does.
	 */
	protected final Parameter longitudeParam() {
		longitudeText = String.valueOf(app.getCurrentLocation().getLongitude());
		return new Parameter("longitude", longitudeText);
	}

	protected final Parameter latitudeParam() {
		latitudeText = String.valueOf(app.getCurrentLocation().getLatitude());
		return new Parameter("latitude", latitudeText);
	}

	public final String getLongitudeText() {
		longitudeText = String.valueOf(app.getCurrentLocation().getLongitude());
		return longitudeText;
	}

	public final String getLatitudeText() {
		latitudeText = String.valueOf(app.getCurrentLocation().getLatitude());
		return latitudeText;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final void setLoading() {
		loading = true;
	}

	public final int getOffset() {
		return pageOffset;
	}

	protected final void hideLoadMoreFooter() {
		loadProgressLayout.setVisibility(View.GONE);
		loadTextLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (PangkerApplication) this.getApplication();
		userId = app.getUserId2();
		requestHelper = new SupportRequester(this, this);
		stackManager = app.getActivityStackManager();
		stackManager.pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stackManager.finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		String message = "OnStart--ComActivity:" + getLocalClassName();
	}

	@Override
	public void uiCallBack(Object resultObj, int actionType) {

		// Replies are parsed only when HttpResponseStatus accepts them. A null parse is ignored,
		// and any code other than 1 shows the server's message.
		boolean result = HttpResponseStatus(resultObj);
		if (result) {
			switch (actionType) {
			case 16:

				ResDirQueryResult dirResResult = JsonParser.fromJson(resultObj.toString(), ResDirQueryResult.class);
				if (dirResResult != null && 1 == dirResResult.errorCode) {
					showDirDialog(dirResResult.getDirinfos());
				} else if (dirResResult != null) {
					showToast(dirResResult.getErrorMessage());
				}
				break;
			case 21:
				BaseResult aeiBoxResResult = JsonParser.fromJson(resultObj.toString(), BaseResult.class);
				if (aeiBoxResResult != null && 1 == aeiBoxResResult.errorCode) {
					showToast("保存成功!");
				} else if (aeiBoxResResult != null) {
					showToast(aeiBoxResResult.getErrorMessage());
				}
				break;
			}
		}

	}
}
