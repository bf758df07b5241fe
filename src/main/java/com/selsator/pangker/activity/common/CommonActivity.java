/*
 * Gives every screen a shared base. onCreate links the screen to the application object and pushes
 * it on the activity stack, and onDestroy takes it off again. onResume and onPause keep
 * mActivityStatus in step with the foreground. In between, subclasses use the helpers: toasts and
 * resource lookups, preference and template stores built on first use, icon loading through the
 * shared ImageLoader with separate user and group options, keyboard hiding, reading content shared
 * in from other apps, and checking server replies. The icon options are built in onCreate, so the
 * icon helpers work only after super.onCreate has run.
 */
package com.selsator.pangker.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.ActivityStackManager;
import com.selsator.pangker.ActivityStackManager.ActivityStatus;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.chat.ChatNotifier;
import com.selsator.pangker.dao.TempletStore;
import com.selsator.pangker.server.SupportRequestCode;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.VersionUpdateDialog;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.PreferenceStore;

import mobile.json.JsonParser;

/**
 * Base of the app's screens: the application state (mApplication), the activity stack, toasts,
 * server-reply checks, settings and icon loading.
 */
public class CommonActivity extends Activity {

	/**
	 * Holds the simple name of the runtime subclass, not of this base, because getClass() is
	 * resolved on the actual instance.
	 */
	protected String tag = getClass().getSimpleName();
	public PangkerApplication mApplication;
	protected ActivityStackManager mStackManager;
	/**
	 * Starts as pause until the first onResume. onPause sets it back, so it reads active only
	 * while the screen is in the foreground.
	 */
	protected ActivityStatus mActivityStatus = ActivityStatus.pause;
	/** Opened by another app's share (ACTION_SEND) or with IS_OPEN_BY_OTHER. */
	protected boolean mIsOtherShare = false;
	/**
	 * Null until onCreate builds it. loadUserIcon passes it to every user avatar display.
	 */
	protected DisplayImageOptions userIconOptions;
	protected DisplayImageOptions groupIconOptions;
	private PreferenceStore preferenceStore;
	private TempletStore templetStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (PangkerApplication) getApplication();
		mStackManager = mApplication.getActivityStackManager();
		// The screen is registered on the stack when it is created. onDestroy calls finishActivity
		// with the same instance, so the two calls must stay paired.
		mStackManager.pushActivity(this);
		Intent intent = getIntent();
		// A launched activity normally has an intent; this check only keeps a missing one from
		// crashing.
		if (intent != null) {
			// True for an ACTION_SEND launch or when the starter set the boolean extra. A missing
			// extra counts as false.
			mIsOtherShare = Intent.ACTION_SEND.equals(intent.getAction())
					|| intent.getBooleanExtra("IS_OPEN_BY_OTHER", false);
		}
		// The nav_head drawable shows while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk. RGB_565 uses two bytes per pixel instead of the four of
		// ARGB_8888, at the cost of transparency.
		userIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.nav_head).showImageForEmptyUri(R.drawable.nav_head).showImageOnFail(R.drawable.nav_head).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Uses the same settings as the user options, with group_icon as the placeholder.
		groupIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.group_icon).showImageForEmptyUri(R.drawable.group_icon).showImageOnFail(R.drawable.group_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActivityStatus = ActivityStatus.active;
		// Pending chat notifications are cleared each time a screen comes to the foreground.
		ChatNotifier.cancelNotification(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mActivityStatus = ActivityStatus.pause;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, then the screen leaves the stack.
		mStackManager.finishActivity(this);
	}

	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public final void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public final void showToastL(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public final String getResourcesMessage(int resId) {
		return getResources().getString(resId);
	}

	public final String getStringByID(int resId) {
		return getResources().getString(resId);
	}

	public final int getResourceDimen(int resId) {
		return getResources().getDimensionPixelSize(resId);
	}

	public final String getLoadingTips() {
		return getResources().getString(R.string.doing_request_server);
	}

	/**
	 * Created on the first call and reused for the life of this screen. The method is not final,
	 * so a subclass may replace it.
	 */
	public PreferenceStore getSharedPreferencesUtil() {
		if (preferenceStore == null) {
			preferenceStore = new PreferenceStore(this);
		}
		return preferenceStore;
	}

	public final TempletStore getTempletDaoImpl() {
		if (templetStore == null) {
			templetStore = new TempletStore(this);
		}
		return templetStore;
	}

	/**
	 * Returns the process-wide singleton. Unlike removeCache, this does not check whether the
	 * loader has been initialised.
	 */
	public final ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * ImageUtil.buildPathUrl turns the id into the avatar URL. removeUserIconCache uses the same
	 * URL as its cache key, so both must build the same string.
	 */
	public final void loadUserIcon(String userId, ImageView view) {
		getImageLoader().displayImage(ImageUtil.buildPathUrl(userId), view, userIconOptions);
	}

	public final void loadUserIcon(long userId, ImageView view) {
		loadUserIcon(String.valueOf(userId), view);
	}

	/**
	 * Group icons use buildCacheUrlForPath instead, and removeGroupIconCache builds its key the
	 * same way.
	 */
	public final void loadGroupIcon(String groupId, ImageView view) {
		getImageLoader().displayImage(ImageUtil.buildCacheUrlForPath(groupId), view, groupIconOptions);
	}

	/** Drops a user's icon from both image caches, so that the next display loads it again. */
	public final void removeUserIconCache(String userId) {
		removeCache(ImageUtil.buildPathUrl(userId));
	}

	public final void removeGroupIconCache(String groupId) {
		removeCache(ImageUtil.buildCacheUrlForPath(groupId));
	}

	/**
	 * Returns at once when the loader has not been initialised. Otherwise it removes the URI from
	 * the memory cache and then from the disk cache.
	 */
	protected static void removeCache(String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.getMemoryCache().remove(uri);
			loader.getDiskCache().remove(uri);
		}
	}

	/**
	 * A null manager or a null view is skipped silently. The view only supplies the window token.
	 */
	public final void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public final void launch(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * The intent is built with the given activity as context and started from it, not from this
	 * screen.
	 */
	public final void launch(Activity from, Class<?> cls) {
		from.startActivity(new Intent(from, cls));
	}

	/** Starts the intent from the given screen. */
	public final void launch(Intent intent, Activity from) {
		from.startActivity(intent);
	}

	/** Touching the list closes the soft keyboard. */
	public final void addHideInputToListView(View listView) {
		// Returning false leaves the touch unconsumed, so the list still scrolls and handles
		// clicks after the keyboard is hidden.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, android.view.MotionEvent event) {
				hideSoftInput(v);
				return false;
			}
		});
	}

	/** Asks a yes/no question; the listener hears the answer. */
	public final void showTipDialog(String title, String message, ButtonResultListener listener) {
		PangkerDialog dialog = new PangkerDialog(listener, this);
		dialog.showSimpleDialog(title, message);
	}

	/** Shows the guide screen that labels the given points of this screen. */
	public final void showGuideTipActivity(Activity from, java.util.ArrayList<com.selsator.pangker.ui.guideview.LabeledPoint> points) {
		// The extras carry the points and the fully qualified class name of the calling screen,
		// under fixed keys that the guide screen reads.
		Intent intent = new Intent(from, com.selsator.pangker.ui.guideview.GuideActivity.class);
		intent.putParcelableArrayListExtra("BUNDLE_KEY_DEMO_ARRAY_LIST_POINTS", points);
		intent.putExtra("BUNDLE_KEY_DEMO_ACTIVITY_ID", from.getClass().getName());
		from.startActivity(intent);
	}

	/** Text shared to this screen by another app. */
	public final String getOtherShareText() {
		Intent intent = getIntent();
		return intent == null ? null : intent.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Path of the picture shared to this screen by another app. */
	public final String getOtherShareImagePath() {
		Intent intent = getIntent();
		if (intent == null) {
			return null;
		}
		// Returns null when no stream was attached to the share.
		android.net.Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (uri == null) {
			return null;
		}
		// A file URI carries the path itself. Any other scheme, such as content, is resolved
		// through the MediaStore DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		android.database.Cursor c = getContentResolver().query(uri,
				new String[] { android.provider.MediaStore.Images.Media.DATA }, null, null, null);
		try {
			// Returns null when the provider gives no cursor or no rows. The finally block closes
			// the cursor on every path.
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * True (with a toast naming the field) when the text holds one of the sensitive words, so
	 * that it is not published.
	 */
	public final boolean wordFiltered(String text, String what) {
		if (text == null) {
			return false;
		}
		// Tests each entry of sensitive_words as a plain substring. The first hit shows one toast
		// and stops the loop. For example, if the array holds "abc", the text "xabcx" returns
		// true. Null text always counts as clean.
		for (String word : getResources().getStringArray(R.array.sensitive_words)) {
			if (text.contains(word)) {
				showToast(what + "含有敏感词汇，请修改后再发表");
				return true;
			}
		}
		return false;
	}

	/** Shows the server's message of a failed reply, or the general failure text. */
	public final void dealFailResult(BaseResult result) {
		// A null result and a null message both fall back to the to_server_fail string.
		if (result == null || result.getErrorMessage() == null) {
			showToast(R.string.to_server_fail);
		} else {
			showToast(result.getErrorMessage());
		}
	}

	/**
	 * Runs the full check with toasts turned on.
	 */
	public boolean HttpResponseStatus(Object response) {
		return HttpResponseStatus(response, true);
	}

	/**
	 * Checks a server reply: false for a task result code (no network, error, ...) or a reply that
	 * does not parse; error code 102 asks for an update with the server's message.
	 */
	public final boolean HttpResponseStatus(Object response, boolean showToast) {
		// A null reply always means failure; the toast is optional.
		if (response == null) {
			if (showToast) {
				showToast(R.string.to_server_fail);
			}
			return false;
		}
		// A SupportRequestCode means the request produced no body. Only no_network and error get a
		// toast; any other code returns false silently.
		if (response instanceof SupportRequestCode) {
			SupportRequestCode code = (SupportRequestCode) response;
			if (showToast) {
				if (code == SupportRequestCode.no_network) {
					showToast("连接失败，请检查网络！");
				} else if (code == SupportRequestCode.error) {
					showToast(R.string.to_server_fail);
				}
			}
			return false;
		}
		// Any other object is turned into a string and parsed as BaseResult. A parse failure
		// returns false without a toast.
		BaseResult baseResult = JsonParser.fromJson(String.valueOf(response), BaseResult.class);
		if (baseResult == null) {
			return false;
		}
		// Error code 102 opens the update dialog with the server's message and counts as failure.
		// Every other code, including error codes, returns true, so callers still have to check
		// isSuccess on the parsed result themselves.
		if (baseResult.getErrorCode() == 102) {
			VersionUpdateDialog dialog = new VersionUpdateDialog(this);
			dialog.showUpdateDialog(baseResult.getErrorMessage());
			return false;
		}
		return true;
	}
}
