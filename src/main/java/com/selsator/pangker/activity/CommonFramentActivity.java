/*
 * Base Fragment that other fragments extend for shared UI helpers. onCreate registers the host
 * activity with the application's activity stack, and onDestroy finishes it there. onCreate also
 * reads the IS_OPEN_BY_OTHER extra and builds the image options that the display helpers pass to
 * the image loader. isResultOk screens server responses before callers use them. Helpers that
 * touch application or the options need onCreate to have run first.
 */
package com.selsator.pangker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.chat.ChatNotifier;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.ui.dialog.VersionUpdateDialog;
import com.selsator.pangker.util.ImageUtil;
import mobile.json.JsonParser;

public class CommonFramentActivity extends Fragment {

	/**
	 * True only when the host intent's extras carry IS_OPEN_BY_OTHER as true; stays false when the
	 * intent has no extras.
	 */
	protected boolean isOpenByOther = false;

	/**
	 * Evicts by the same ImageUtil.buildPathUrl key that displayNavHeadImage loads with, so the
	 * next display of that uri loads it again.
	 */
	protected static void removeImageFromCache(final String uri) {
		clearImageCache(ImageUtil.buildPathUrl(uri));
	}

	/**
	 * Removes the entry from both the memory and the disk cache; clearing only one would let the
	 * loader serve the old copy from the other.
	 */
	public static void clearImageCache(String imageUri) {
		ImageLoader.getInstance().getMemoryCache().remove(imageUri);
		ImageLoader.getInstance().getDiskCache().remove(imageUri);
	}

	protected View rootView;

	/**
	 * Returns null while rootView is unset, so rootView must be assigned before children are
	 * looked up.
	 */
	protected final View findChildView(int resId) {
		if (rootView != null) {
			return rootView.findViewById(resId);
		}
		return null;
	}

	public PangkerApplication application;
	protected DisplayImageOptions navHeadOptions;
	protected DisplayImageOptions groupIconOptions;
	protected DisplayImageOptions photoOptions;
	private Intent intent;

	public final String getRequestMessage() {
		return getResources().getString(R.string.doing_request_server);
	}

	protected final void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * A null list is ignored; otherwise the list gets a touch listener built with this fragment.
	 */
	protected final void hideKeyboardOnTouch(ListView listview) {
		if (listview != null)
			listview.setOnTouchListener(new CommonFragmentTouchListener(this));
	}

	protected final void displayNavHeadImage(String iconUrl, ImageView imgView) {
		String uri = ImageUtil.buildPathUrl(iconUrl);
		ImageLoader.getInstance().displayImage(uri, imgView, navHeadOptions);
	}

	/**
	 * Checks a server response; optionally shows a toast when the request failed.
	 */
	public final boolean isResultOk(Object result, boolean showToast) {
		boolean ret = true;
		// A null result fails here only when showToast is true; with showToast false it falls
		// through and reaches the parser as the text "null".
		if (result == null && showToast) {
			showToast(R.string.to_server_fail);
			ret = false;
			return ret;
		} else if (result instanceof SupportRequestCode) {
			SupportRequestCode requestCode = (SupportRequestCode) result;
			if (requestCode.equals(SupportRequestCode.no_network)) {
				if (showToast)
					showToastText("连接失败，请检查网络！");
			} else if (requestCode.equals(SupportRequestCode.error)) {
				if (showToast)
					showToast(R.string.to_server_fail);
			} else if (requestCode.equals(SupportRequestCode.logout)) {
				if (showToast) {

				}
			} else if (requestCode.equals(SupportRequestCode.canceled)) {

			}
			// Every SupportRequestCode result returns false; only no_network and error show a
			// toast.
			ret = false;
			return ret;
		}
		BaseResult baseResult = JsonParser.fromJson(String.valueOf(result).toString(), BaseResult.class);
		// 数据解析成异常
		if (baseResult == null) {
			ret = false;
			return ret;
		}
		// Error code 102 returns false and opens a version update dialog with the server's
		// message; any other parsed result, whatever its code, counts as success.
		if (baseResult.getErrorCode() == 102) {
			ret = false;
			VersionUpdateDialog dialog = new VersionUpdateDialog(getActivity());
			dialog.showUpdateDialog(baseResult.getErrorMessage());
		} else {
			ret = true;
		}
		return ret;
	}

	public final void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	public final void displayPhotoImage(String iconUrl, ImageView imgView) {
		ImageLoader.getInstance().displayImage(iconUrl, imgView, photoOptions);
	}

	public final void showToastText(String info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}

	protected final void displayPhotoImageFromPath(String iconUrl, ImageView imgView) {
		String uri = ImageUtil.toFileUri(iconUrl);
		ImageLoader.getInstance().displayImage(uri, imgView, photoOptions);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// application must be set here, because onDestroy and the helpers use it; pushing the host
		// activity pairs with finishActivity in onDestroy.
		application = (PangkerApplication) getActivity().getApplication();
		application.getActivityStackManager().pushActivity(getActivity());
		intent = getActivity().getIntent();
		if (intent.getExtras() != null) {
			isOpenByOther = intent.getExtras().getBoolean("IS_OPEN_BY_OTHER", false);
		}
		String debugInfo = "mIsOtherShare=" + isOpenByOther;
		// Nav head and group icon options show their own drawable while loading, on empty uri and
		// on failure. Photo options show one placeholder while loading and load_failed otherwise.
		// All three cache in memory and on disk and decode as RGB_565.
		navHeadOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.nav_head)
				.showImageForEmptyUri(R.drawable.nav_head)
				.showImageOnFail(R.drawable.nav_head).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		groupIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.group_icon)
				.showImageForEmptyUri(R.drawable.group_icon)
				.showImageOnFail(R.drawable.group_icon).cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photolist_head).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		application.getActivityStackManager().finishActivity(getActivity());
	}

	@Override
	public void onResume() {
		// Clears any chat notification each time the fragment resumes.
		ChatNotifier.cancelNotification(getActivity());
		super.onResume();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

}
