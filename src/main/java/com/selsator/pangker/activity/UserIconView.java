/*
 * An image view for one entry in the profile's portrait row; the code casts every child of
 * portraitsLayout to UserIconView and identifies each by its userId. A click opens every portrait
 * in the row in the picture browser at this one's position. A long click on the viewer's own
 * profile offers set-as-portrait and delete through IconMenuListener. The static callbacks update
 * the caches and views after an upload, delete or set-portrait, then rebuild userInfo's icon list
 * as ids each followed by a semicolon and call updateUserIcon.
 */
package com.selsator.pangker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

final class UserIconView extends ImageView implements View.OnClickListener,
		View.OnLongClickListener {
	private final int actionOne = 1;
	private final int actionTwo = 2;
	String localPath = null;
	Bitmap bitmap;
	Context context;
	String userId = null;
	final UserInfoEditActivity activity;
	TextTableDialog actionDialog;

	public UserIconView(UserInfoEditActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.context = context;
		// Square of 75 dp with a 5 dp left margin; at a density of 2.0 that is 150 by 150 pixels
		// with a 10 pixel margin.
		int length = toPixels(context, 75);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				length, length);
		params.leftMargin = toPixels(context, 5);
		setLayoutParams(params);
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	// dp 转换为像素
	private static int toPixels(Context context, int dp) {
		// Adds 0.5 before truncating so that values round to nearest: 75 dp at density 1.5 gives
		// 112.5 + 0.5 = 113. Negative dp subtract 0.5 instead, so -3 dp at 1.5 gives -5.
		return (int) ((dp >= 0 ? 1 : -1) * 0.5F + dp * context.getResources().getDisplayMetrics().density);
	}

	// 头像上传成功后缓存本地图片并追加到头像组
	static void onIconUploaded(UserIconView iconView, String userId) {
		iconView.userId = userId;
		try {
			// The local file is put into the disk cache under the id's URL before loadUserIcon is
			// asked for that id. A missing local file only logs and skips both steps, but the id
			// is still appended below.
			iconView.activity.saveDiskCache(ImageUtil.buildPathUrl(userId), new FileInputStream(new File(iconView.localPath)));
			iconView.activity.loadUserIcon(userId, iconView);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String usericon = iconView.activity.userInfo.getUsericon();
		String icons;
		// With no icon list yet, the icon type becomes 1 and the list starts with this id;
		// otherwise the id is appended, so "a;" plus b gives "a;b;".
		if (usericon == null) {
			iconView.activity.userInfo.setIconType(1);
			icons = userId + ";";
		} else {
			icons = usericon + userId + ";";
		}
		iconView.activity.userInfo.setUsericon(icons);
		iconView.activity.updateUserIcon();
	}

	// 删除头像并重建头像组
	static void onIconDeleted(UserIconView iconView) {
		// When the removed icon holds the viewer's own id and another icon exists, the second icon
		// takes over that id: both cache entries are dropped, and it is reloaded under the own id.
		// With a single icon, the caches are left as they are.
		if (iconView.userId.equalsIgnoreCase(iconView.activity.mApplication.getUserId2())) {
			if (iconView.activity.portraitsLayout.getChildCount() > 1) {
				iconView.activity.removeUserIconCache(iconView.activity.mApplication.getUserId2());
				UserIconView nextIcon = (UserIconView) iconView.activity.portraitsLayout.getChildAt(1);
				iconView.activity.removeUserIconCache(nextIcon.userId);
				nextIcon.userId = iconView.activity.mApplication.getUserId2();
				iconView.activity.loadUserIcon(nextIcon.userId, nextIcon);
			}
		} else {
			iconView.activity.removeUserIconCache(iconView.userId);
		}
		iconView.activity.portraitsLayout.removeView(iconView);
		// The list is rebuilt from the remaining children in row order, so children a and b give
		// "a;b;", and an empty row gives an empty string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < iconView.activity.portraitsLayout.getChildCount(); i++) {
			UserIconView child = (UserIconView) iconView.activity.portraitsLayout.getChildAt(i);
			buffer.append(child.userId + ";");
		}
		// The icon type is incremented only when the removed id equals userInfo's own user id.
		if (iconView.userId.equalsIgnoreCase(iconView.activity.userInfo.getUserId())) {
			iconView.activity.userInfo.setIconType(iconView.activity.userInfo.getIconType() + 1);
		}
		iconView.activity.userInfo.setUsericon(buffer.toString());
		iconView.activity.updateUserIcon();
	}

	// 设为头像后重新加载当前头像与首个头像
	static void onPortraitSet(UserIconView iconView) {
		// The first child is read before any reload. Both this icon and the first one drop their
		// cached image and reload, and then the icon type is incremented.
		UserIconView firstIcon = (UserIconView) iconView.activity.portraitsLayout.getChildAt(0);
		iconView.activity.removeUserIconCache(iconView.userId);
		iconView.activity.loadUserIcon(iconView.userId, iconView);
		iconView.activity.removeUserIconCache(firstIcon.userId);
		iconView.activity.loadUserIcon(firstIcon.userId, firstIcon);
		iconView.activity.userInfo.setIconType(iconView.activity.userInfo.getIconType() + 1);
		iconView.activity.updateUserIcon();
	}

	// 临时本地路径
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		ArrayList<PictureViewInfo> iconList = new ArrayList<PictureViewInfo>();
		// ck stays 0 if this view is not found among the children.
		int ck = 0;
		for (int i = 0; i < activity.portraitsLayout.getChildCount(); i++) {
			UserIconView iconView = (UserIconView) activity.portraitsLayout
					.getChildAt(i);
			PictureViewInfo viewInfo = new PictureViewInfo();
			viewInfo.setPicPath(ImageUtil.buildPathUrl(iconView.userId));
			iconList.add(viewInfo);
			if (iconView == this) {
				ck = i;
			}
		}
		Intent intent = new Intent(context, PictureBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", iconList);
		intent.putExtra("index", ck);// 定位当前位置
		intent.putExtra("title", "头像浏览");
		context.startActivity(intent);
	}

	@Override
	public boolean onLongClick(View v) {
		// Portraits on another member's profile offer no actions, and returning false leaves the
		// long press unconsumed.
		if (activity.targetUserId != null) {// 来自其他会员
			return false;
		}

		// With a single icon, no menu is shown.
		if (activity.portraitsLayout.getChildCount() == 1) { // 默认头像无操作
			return false;
		}
		ActionItem[] items = null;
		// The icon holding the own id can only be deleted; the others can also be set as the
		// portrait. Action ids 1 and 2 match the branches in IconMenuListener.
		if (userId.equalsIgnoreCase(((UserInfoEditActivity) activity).mApplication.getUserId2())) {
			items = new ActionItem[] { new ActionItem(actionTwo, activity.getString(R.string.delete_reserve_portait)) };
		} else {
			items = new ActionItem[] { new ActionItem(actionOne, activity.getString(R.string.set_to_portait)),
					new ActionItem(actionTwo, activity.getString(R.string.delete_reserve_portait)) };
		}
		// actionDialog is kept so that IconMenuListener can dismiss it after an action.
		actionDialog = new TextTableDialog(context, (byte) 0);
		actionDialog.setItemListener(new IconMenuListener(this));
		actionDialog.setTitleText(activity.getString(R.string.portait_operation_item));
		actionDialog.setItemsArray(items);
		actionDialog.show();
		return true;
	}

	/**
	 * Also keeps the last bitmap passed here in the bitmap field.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
	}
}
