/*
 * Base screen under the action bar. onPostCreate turns on the up button unless initCostomActionbar
 * has already put the app's bar in place. initCostomActionbar puts that bar in the action bar, or
 * without one on top of the content. getPhotoPath, share2Weixin and the home handling are shared
 * helpers: home acts as back. mIwxapi must be created by the screen before share2Weixin can send
 * anything.
 */
package com.selsator.pangker.activity.common;

import android.app.ActionBar;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.ImageUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * A screen under the action bar, with a back (home) button. initCostomActionbar() replaces the
 * bar's content with the app's own: back, title, a text menu, an image menu and a custom action.
 */
public class ActionBarPopActivity extends CommonActivity {

	public ImageView mActionbarBack;
	public TextView mActionbarTitle;
	public TextView mActionbarTextMenu;
	public ImageView mActionbarImageMenu;
	public ImageView mActionbarCustomAction;
	/** The overflow item of the options menu, kept by screens that change its sub menu. */
	protected MenuItem mOverflowItem;
	private CustomActionBar customActionBar;
	/** WeChat, for the screens that share to it (they create it). */
	protected IWXAPI mIwxapi;

	/**
	 * The back (home) button is set up after the screen's own onCreate, since asking for the action
	 * bar earlier would fix the window before a screen may request FEATURE_NO_TITLE.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		// A set mActionbarTitle means initCostomActionbar already ran during onCreate and turned
		// the standard buttons off, so they stay off.
		if (bar != null && mActionbarTitle == null) {
			bar.setDisplayHomeAsUpEnabled(true);
		}
	}

	public final CustomActionBar getCustomActionBar() {
		// Made on first use, and the same one is returned afterwards.
		if (customActionBar == null) {
			customActionBar = new CustomActionBar(this);
		}
		return customActionBar;
	}

	/**
	 * Puts the app's own bar (back, title, menus) into the action bar, or, on a screen without one
	 * (FEATURE_NO_TITLE), on top of the content; the screen then sets their texts and clicks.
	 * Called after setContentView.
	 */
	protected final void initCostomActionbar() {
		View view = LayoutInflater.from(this).inflate(R.layout.common_actionbar, null);
		mActionbarBack = (ImageView) view.findViewById(R.id.actionbar_back);
		mActionbarTitle = (TextView) view.findViewById(R.id.actionbar_title);
		mActionbarTextMenu = (TextView) view.findViewById(R.id.actionbar_text_menu);
		mActionbarImageMenu = (ImageView) view.findViewById(R.id.actionbar_image_menu);
		mActionbarCustomAction = (ImageView) view.findViewById(R.id.actionbar_custom_action);
		// The custom title starts as the screen's title; screens may set another text afterwards.
		mActionbarTitle.setText(getTitle());
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayHomeAsUpEnabled(false);
			bar.setDisplayShowTitleEnabled(false);
			bar.setDisplayShowCustomEnabled(true);
			bar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT));
			// With an action bar the custom view replaces its content, and the content view stays
			// as it is.
			return;
		}
		// No action bar: the content's children move into a vertical column under the bar.
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		// 48 dp in pixels: a density of 2.0 gives 96, and 1.5 gives 72.
		int barHeight = (int) (48 * getResources().getDisplayMetrics().density);
		column.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
		// Index 0 is taken each time, so the children keep their order when moved.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			// Height 0 with weight 1 lets each moved child share the space left under the bar.
			column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The file path of a picture given by a content address (a picked picture), or null. */
	public String getPhotoPath(Uri uri) {
		// A file address already holds the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		// A content address the resolver can't query gives null.
		if (cursor == null) {
			return null;
		}
		try {
			// No row gives null; a missing DATA column throws from getColumnIndexOrThrow.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
					: null;
		} finally {
			// The cursor is closed on every path, including a throw.
			cursor.close();
		}
	}

	/**
	 * Shares a web page to WeChat: scene 0 a chat, 1 the moments; the thumb is the page's picture.
	 * False (with a toast) when WeChat is not there.
	 */
	public final boolean share2Weixin(Bitmap thumb, String title, String description, String url, int scene) {
		// A null mIwxapi counts the same as WeChat not being installed.
		if (mIwxapi == null || !mIwxapi.isWXAppInstalled()) {
			showToast("未安装微信，无法分享");
			return false;
		}
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = description;
		if (thumb != null) {
			// The thumb is scaled to 100 by 100 pixels whatever its shape, then turned into PNG
			// bytes.
			Bitmap small = Bitmap.createScaledBitmap(thumb, 100, 100, true);
			message.thumbData = ImageUtil.bitmapToPngBytes(small);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time in milliseconds keeps each request's transaction text distinct.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		// Returns what sendReq reports for handing the request to WeChat.
		return mIwxapi.sendReq(req);
	}

	public final boolean share2Weixin(int thumbResId, String title, String description, String url, int scene) {
		// If the resource can't be decoded the bitmap is null and the page is shared without a
		// thumb.
		return share2Weixin(BitmapFactory.decodeResource(getResources(), thumbResId), title, description, url, scene);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home (up) button acts as the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
