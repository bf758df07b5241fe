/*
 * Base fragment for the resource lists, supplying shared server access and the resource action
 * dialogs. onAttach builds the requester, preferences and application reference that every request
 * relies on. Becoming visible triggers refreshData through handler, either immediately when
 * hasLocalData is true or after a brief worker-thread delay. Long-press listeners set selectedRes
 * and call showResTypeDialog. Choices from that dialog go through ResDialogClickListener, and
 * server replies return to uiCallBack, which branches on request codes 259, 21, 258 and 16.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.ResSearchActivity;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.MovingRes;
import com.selsator.pangker.server.response.ResDirQueryResult;
import com.selsator.pangker.server.response.ResShareResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.dialog.ListDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.ui.dialog.VersionUpdateDialog;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public abstract class ResFragment extends Fragment implements SupportCallback {

	protected Activity activity;
	protected PangkerApplication app;
	protected PreferenceStore util;
	protected SupportRequester requester;

	/**
	 * Resource the dialogs and save requests act on; item listeners set it before showing a
	 * dialog, and the request builders dereference it, so it must be non-null by then.
	 */
	protected MovingRes selectedRes;

	/**
	 * Created on the first successful directory query and then reused.
	 */
	protected ListDialog dirDialog;
	/**
	 * Built once by the first showResTypeDialog call and reused; only its title changes per type.
	 */
	TextTableDialog actionDialog;

	protected int clickedResType;// view id of the resource type whose action dialog is shown
	protected int selectedResType;// resource type used for the directory query
	protected final String[] sortNames = { "(最新)", "(点赞数)", "(评论数)",
			"(下载量)" };
	/**
	 * The load-more listeners compare sortType by value with these entries: index 0 means search
	 * by key, 1 and 2 mean load by contact type "0" and "1".
	 */
	protected final int[] sortTypes = { 0, 1, 2 };
	protected int sortType = sortTypes[0];
	/**
	 * Appended to every cache key, so changing it makes keys built earlier stop matching.
	 */
	protected int cacheVersion;

	/**
	 * Message what code that makes ResFragmentHandler call refreshData; other codes are ignored
	 * there.
	 */
	protected int refreshMessageWhat = 0;

	/**
	 * Latitude of the current location.
	 * 
	 * @return Parameter
	 */
	protected final Parameter latitudeParam() {
		// Reads the application's location on each call; a null location throws
		// NullPointerException here.
		return new Parameter("latitude", String.valueOf(app.getCurrentLocation()
				.getLatitude()));
	}

	/**
	 * Longitude of the current location.
	 * 
	 * @return Parameter
	 */
	protected final Parameter longitudeParam() {
		return new Parameter("longitude", String.valueOf(app
				.getCurrentLocation().getLongitude()));
	}

	protected final Parameter getUserIdParam() {
		return new Parameter("userid", app.getUserId2());
	}

	/**
	 * Static, so it reads ResSearchActivity.distanceRange as it is at call time, shared by every
	 * fragment.
	 */
	protected static Parameter distanceRangeParam() {
		return new Parameter("distancerange", String.valueOf(ResSearchActivity.distanceRange));
	}

	protected int pageIndex = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// activity, app, requester and util are assigned only here, so requests, toasts and cache
		// keys need the fragment to be attached first.
		this.activity = activity;
		this.app = (PangkerApplication) activity.getApplication();
		this.requester = new SupportRequester(this.activity, this);
		this.util = new PreferenceStore(this.activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Chosen in setUserVisibleHint: true refreshes immediately via handler, false goes through the
	 * delayed worker thread.
	 */
	public abstract boolean hasLocalData();

	public abstract void refreshData();

	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so refreshData runs on that
	 * thread even when ResFragmentRefreshTask posts from its worker thread.
	 */
	Handler handler = new ResFragmentHandler(this);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only a change to visible starts a refresh, and it does so on every such change; becoming
		// hidden just passes through.
		if (isVisibleToUser) {
			if (hasLocalData()) {
				handler.obtainMessage(refreshMessageWhat).sendToTarget();
			} else {
				new Thread(new ResFragmentRefreshTask(this)).start();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Checks a server response.
	 * 
	 * @param data
	 * @param flag
	 *            true to show a toast when the request failed
	 * @return false if the request failed or the server returned error code 102
	 */
	public final boolean handleResponse(Object data, boolean flag) {
		if (data == null && flag) {
			showToastById(R.string.to_server_fail);
			return false;
		} else if (data instanceof SupportRequestCode) {
			SupportRequestCode code = (SupportRequestCode) data;
			if (code.equals(SupportRequestCode.no_network) && flag) {
				showToast("连接失败，请检查网络！");
			} else if (code.equals(SupportRequestCode.error) && flag) {
				showToastById(R.string.to_server_fail);
			}
			return false;
		}

		// Other data is parsed as a BaseResult: an unparsable reply fails without a toast, and
		// error code 102 opens the version update dialog with the server's message.
		BaseResult result = JsonParser.fromJson(String.valueOf(data).toString(), BaseResult.class);
		if (result == null) {
			return false;
		} else if (result.getErrorCode() == 102) {
			new VersionUpdateDialog(getActivity()).showUpdateDialog(result.getErrorMessage());
			return false;
		}
		return true;
	}

	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	public final void showToastById(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the retransmit/favorite dialog for the given resource type view id.
	 * 
	 * @param type
	 */
	protected final void showResTypeDialog(int type) {
		// Kept so ResDialogClickListener can pick the directory type for choice 257 later.
		clickedResType = type;
		if (actionDialog == null) {
			// Item ids 258 and 259 are the values ResDialogClickListener switches on and reuses as
			// request codes.
			actionDialog = new TextTableDialog(getActivity(), (byte) 0);
			actionDialog.setItemListener(dialogClickListener);
			ActionItem[] actionItems = new ActionItem[] {
					new ActionItem(258,
							getString(R.string.res_question_retransmit)),
					new ActionItem(259,
							getString(R.string.net_resinfo_res_favorite)) };
			actionDialog.setItemsArray(actionItems);
		}
		// Type ids outside the four cases keep this default title.
		String title = "";
		switch (type) {
		case R.id.res_read:
			title = getString(R.string.dialog_title_doc);
			break;
		case R.id.res_music:
			title = getString(R.string.dialog_title_music);
			break;
		case R.id.res_pic:
			title = getString(R.string.dialog_title_pic);
			break;
		case R.id.res_app:
			title = getString(R.string.dialog_title_article);
			break;
		default:
			break;
		}
		actionDialog.setTitleText(title);
		actionDialog.show();
	}

	private ImageLoader imageLoader;

	public final ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
	}

	/**
	 * Requests the directory list for the given resource type, by the local
	 * directory of that type if one is known.
	 */
	protected final void requestShareList(int type) {
		// Kept so the reply under code 16 can put the matching local directory at the top of the
		// dialog list.
		selectedResType = type;
		DirInfo dirInfo = findDirByType(type);
		// With a known local directory of this type, the query is by its dirid; otherwise it is by
		// the type number. Both queries reply under request code 16.
		if (dirInfo != null) {
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appuid", app.getUserId2()));
			params.add(new Parameter("uid", app.getUserId2()));
			params.add(new Parameter("dirid", dirInfo.getDirId()));
			params.add(new Parameter("limit", "0,10"));
			requester.requestWithDialogCode(ServerUrls.getResDirQueryByDirUrl(),
					params, true, "正在发送...", 16);
		} else {
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appuid", app.getUserId2()));
			params.add(new Parameter("uid", app.getUserId2()));
			params.add(new Parameter("type", String.valueOf(type)));
			params.add(new Parameter("limit", "0,10"));
			requester.requestWithDialogCode(ServerUrls.getDirQueryByTypeUrl(),
					params, true, "正在发送...", 16);
		}
	}

	/**
	 * Finds the directory of the given resource type.
	 * 
	 * @param type
	 * @return the directory, or null if none matches
	 */
	private DirInfo findDirByType(int type) {
		// Returns the first directory whose resType equals type, so with duplicates the earlier
		// entry wins; a null list or no match gives null.
		List<DirInfo> dirList = app.getDirInfos();
		if (dirList != null) {
			for (DirInfo dirInfo : dirList) {
				if (dirInfo.getResType() == type) {
					return dirInfo;
				}
			}
		}
		return null;
	}

	AdapterView.OnItemClickListener dirItemClickListener = new ResDirItemClickListener(this);

	/**
	 * Saves the selected resource into the given directory.
	 * 
	 * @param dirId
	 */
	protected final void loadDirResources(String dirId) {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("uid", app.getUserId2()));
		// selectedRes must be set; it is the resource being saved into dirId.
		params.add(new Parameter("resid", String.valueOf(selectedRes.getSid())));
		params.add(new Parameter("type", "0"));
		params.add(new Parameter("dirid", dirId));

		params.add(longitudeParam());
		params.add(latitudeParam());

		// Code 21 routes the reply to the save branch of uiCallBack.
		requester.requestWithCode(ServerUrls.getGarnerResUrl(), params, 21);
	}

	DialogClickListener dialogClickListener = new ResDialogClickListener(this);

	@Override
	public void uiCallBack(Object data, int requestCode) {
		// The branches are separate ifs keyed on requestCode, and codes other than 259, 21, 258
		// and 16 do nothing. Each branch reads data.toString() directly, without going through
		// handleResponse.
		if (requestCode == 259) {
			BaseResult baseResult = JsonParser.fromJson(data.toString(), BaseResult.class);
			// Both isSuccess and error code 0 show the server's message; only an unparsed reply or
			// another code shows the generic failure text.
			if (baseResult != null && baseResult.isSuccess()) {
				showToast(baseResult.getErrorMessage());
			} else if (baseResult != null && baseResult.getErrorCode() == 0) {
				showToast(baseResult.getErrorMessage());
			} else {
				showToastById(R.string.to_server_fail);
			}
		}

		if (requestCode == 21) {
			BaseResult baseResult = JsonParser.fromJson(data.toString(), BaseResult.class);
			// Error code 1 means saved; any other parsed code shows the server message, and an
			// unparsable reply shows nothing.
			if (baseResult != null && 1 == baseResult.errorCode) {
				showToast("保存成功!");
			} else if (baseResult != null) {
				showToast(baseResult.getErrorMessage());
			}
		}

		if (requestCode == 258) {
			String responseJson = data.toString();
			// Only this branch wraps parsing in try/catch; a failure is reported to CrashHandler
			// and shown as the retransmit failure text.
			try {
				ResShareResult shareResult = JsonParser.fromJson(responseJson.toString(), ResShareResult.class);
				if (shareResult != null && shareResult.errorCode == 1) {
					showToast(shareResult.errorMessage);
				} else if (shareResult != null && shareResult.errorCode == 0) {
					showToast(shareResult.errorMessage);
				} else {
					showToastById(R.string.res_retransmit_failed);
				}
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
				showToastById(R.string.res_retransmit_failed);
			}
		}

		if (requestCode == 16) {
			ResDirQueryResult dirQueryResult = JsonParser.fromJson(data.toString(), ResDirQueryResult.class);
			if (dirQueryResult != null && 1 == dirQueryResult.errorCode) {
				List<DirInfo> dirList = dirQueryResult.getDirinfos();
				if (dirList == null) {
					dirList = new ArrayList<DirInfo>();
				}
				// The dialog is reused, but its listener and title are set again on each reply.
				if (dirDialog == null) {
					dirDialog = new ListDialog(getActivity());
				}
				dirDialog.show();
				dirDialog.setItemClickListener(dirItemClickListener);
				dirDialog.setTitleText("目录选择");

				// Inserts the local directory at the top when one matches.
				DirInfo localDir = findDirByType(selectedResType);
				if (localDir != null) {
					// Example: with local directory L and server list [A, B], the dialog shows [L,
					// A, B].
					dirList.add(0, localDir);
				}

				dirDialog.setDirList(dirList);
			} else if (dirQueryResult != null) {
				showToast(dirQueryResult.getErrorMessage());
			}
		}
	}

	/**
	 * Cache key for the given resource type.
	 * 
	 * @param type
	 * @return
	 */
	protected final String buildCacheKey(int type) {
		// Example: user id "u1", world id 7, type 12 and cacheVersion 0 give
		// KEY_CACHE_PANGKERSHAREu17_12_0; user id and world id are joined with no separator.
		String key = "KEY_CACHE_PANGKERSHARE" + app.getUserId2() + app.getWorldInfo().getId() + "_" + type + "_"
				+ cacheVersion;
		return key;
	}
}
