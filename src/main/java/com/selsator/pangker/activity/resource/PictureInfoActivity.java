/*
 * Extends the resource detail screen for pictures. Once the parent has loaded ResInfo,
 * onResInfoLoaded splits the multi-picture names and showPicture loads the images one at a time;
 * tapping the picture moves to the next one. PictureInfoActionPanel takes over the praise,
 * download and favourite buttons, and setButtonStates and onScoreLoaded pass the parent's state
 * changes on to it. The remaining small methods send menu choices (recommend, share, forward,
 * report, save) either to the parent's shareResource and download or to new screens.
 */
package com.selsator.pangker.activity.resource;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.UserRecommendActivity;
import com.selsator.pangker.server.response.ResInfo;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ActionMenu;
import com.selsator.pangker.ui.PopuMenuItem;
import com.selsator.pangker.ui.dialog.ActionSheetDialog;
import com.selsator.pangker.ui.dialog.ChooseMenuDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片资源的详细信息界面：在资源信息界面（ResInfoActivity）之上显示图片本身（多图时可逐张查看），并提供
 * 推荐、转播、分享到其他应用、举报和保存图片。
 */
public class PictureInfoActivity extends ResInfoActivity {

	ActionMenu actionSheet;
	PictureInfoActionPanel actionPanel;
	List<ActionItem> actionItems = new ArrayList<ActionItem>();
	ProgressBar loadingProgress;
	TextView locationView;
	Dialog scoreDialog;
	DisplayImageOptions displayOptions;
	boolean downloaded;
	final PopuMenuItem[] reportMenuItems = new PopuMenuItem[] { new PopuMenuItem(0, "其他"),
			new PopuMenuItem(1, "色情低俗"), new PopuMenuItem(2, "广告骚扰"), new PopuMenuItem(3, "侵犯版权") };

	private ImageView pictureView;
	private String[] picNames = new String[0];
	private int picIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When resShowEntity is null, all picture setup is skipped and actionPanel stays null;
		// setButtonStates allows for this by checking actionPanel before using it.
		if (resShowEntity == null) {
			return;
		}
		findViewById(R.id.ly_res_picture).setVisibility(View.VISIBLE);
		pictureView = (ImageView) findViewById(R.id.iv_res_picture);
		pictureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always asks for the next index; showPicture wraps it, so a tap after the last
				// image shows the first one again.
				showPicture(picIndex + 1);
			}
		});
		loadingProgress = (ProgressBar) findViewById(R.id.pb_res_picture);
		locationView = (TextView) findViewById(R.id.tv_res_location);
		// Reuses the parent's rating dialog instead of building a second one.
		scoreDialog = ratingDialog;
		// 图片菜单自有一个弹出菜单，更多的菜单（popupHelper）仍由资源界面处理
		actionSheet = new ActionMenu(this);
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_failed).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// 图片自己的操作按钮（赞、踩、评分、下载、收藏、转播、推荐）代替资源界面的同名按钮
		findViewById(R.id.ly_pic_actions).setVisibility(View.VISIBLE);
		// Hides the parent's versions of these buttons so that only the panel's own buttons are
		// used.
		for (int id : new int[] { R.id.btn_res_download, R.id.btn_res_collect, R.id.btn_res_praise, R.id.btn_res_score }) {
			findViewById(id).setVisibility(View.GONE);
		}
		actionPanel = new PictureInfoActionPanel(this);
		// 标题栏：返回，右上角打开图片菜单
		initCostomActionbar();
		getCustomActionBar().setTitle(resShowEntity.getResName());
		PictureInfoActionBarClickListener barClickListener = new PictureInfoActionBarClickListener(this);
		mActionbarBack.setOnClickListener(barClickListener);
		mActionbarImageMenu.setVisibility(View.GONE);
		mActionbarCustomAction.setImageResource(R.drawable.actionbar_share);
		mActionbarCustomAction.setVisibility(View.VISIBLE);
		mActionbarCustomAction.setOnClickListener(barClickListener);
	}

	@Override
	public void onResInfoLoaded(ResInfo resinfo) {
		super.onResInfoLoaded(resinfo);
		if (resInfo == null) {
			return;
		}
		// Names are separated by ';': "a.jpg;b.jpg" gives two pictures, and a blank value means a
		// single picture that is fetched by resource id.
		String names = resInfo.getMultipicnames();
		picNames = CommonUtil.isBlank(names) ? new String[0] : names.split(";");
		showPicture(0);
		// A null score is shown as 0.
		actionPanel.praiseCount.setText(String.valueOf(resInfo.score == null ? 0 : resInfo.score));
		actionPanel.setPraiseState(resInfo.isScore != null && resInfo.isScore.intValue() == 1);
		actionPanel.updateDownloadState();
	}

	@Override
	public void onScoreLoaded(Long score) {
		// The toast text is set before the parent runs. When lastScore is "1", the message reports
		// that the like was cancelled.
		praiseToast = "1".equals(actionPanel.lastScore) ? "已取消赞" : "已赞";
		super.onScoreLoaded(score);
		actionPanel.onPraiseResult(score);
	}

	@Override
	public void setButtonStates(boolean editable, boolean shareable) {
		super.setButtonStates(editable, shareable);
		// 资源界面在图片按钮建好之前已调用过一次
		if (actionPanel != null) {
			actionPanel.setButtonsEnabled(shareable);
			// Favourite is enabled only for a shareable resource the user cannot edit.
			actionPanel.favoriteButton.setEnabled(shareable && !editable);
		}
	}

	/** 显示第 index 张图片（单图资源只有一张），超出后回到第一张 */
	final void showPicture(int index) {
		if (resInfo == null) {
			return;
		}
		// count is at least 1, so the modulo never divides by zero. With 3 names, index 3 gives 0;
		// with no names, every index gives 0.
		int count = Math.max(1, picNames.length);
		picIndex = index % count;
		int width = ImageUtil.getScreenWidth(this);
		// With no names, the thumbnail is fetched by resource id; otherwise by sid plus the chosen
		// name. Both are sized to the screen width.
		String url = picNames.length == 0 ? ImageUtil.buildThumbUrl(resInfo.getResID(), width)
				: ImageUtil.buildNamedThumbUrl(resInfo.getSid(), picNames[picIndex], width);
		loadingProgress.setVisibility(View.VISIBLE);
		// PictureInfoImageLoadListener receives the events of this load after the progress bar has
		// been shown.
		getImageLoader().displayImage(url, pictureView, displayOptions, new PictureInfoImageLoadListener(this));
	}

	/** 是否正在显示这张图片资源 */
	public final boolean isCurrentPicture(long resId) {
		return isCurrentResource(resId);
	}

	final void closePage() {
		finish();
	}

	/** 右上角菜单的内容 */
	final void prepareActionItems() {
		actionItems.clear();
		actionItems.add(new ActionItem(R.id.action_share_to_pk, "推荐给好友"));
		actionItems.add(new ActionItem(R.id.action_share_to_more, "分享到其他应用"));
		// Forward and report are offered only for someone else's picture. uid must not be null at
		// this point.
		if (resInfo != null && !uid.equals(resInfo.getUid())) {
			actionItems.add(new ActionItem(R.id.action_res_trans, "转播"));
			actionItems.add(new ActionItem(R.id.action_share_to_report, "举报"));
		}
		actionItems.add(new ActionItem(R.id.action_res_save, "保存图片"));
		actionSheet.setMenuActionListener(new PictureInfoShareMenuListener(this));
	}

	/** 资源的操作选项：分享到其他应用、推荐给好友、举报（自己的资源不能举报） */
	final void showOptions(boolean mine) {
		ActionSheetDialog.show(this, "图片操作", new String[] { "分享到其他应用", "推荐给好友", "举报" }, null,
				new PictureInfoOptionsListener(this, mine));
	}

	/** 推荐给好友 */
	final void shareToUser() {
		Intent intent = new Intent(this, UserRecommendActivity.class);
		intent.putExtra("resShowEntity", resShowEntity);
		startActivity(intent);
	}

	/** 用其他应用分享图片的地址 */
	final void shareToOthers(ResInfo info) {
		if (info == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Shares text only, the name followed by the show URL, not the image file itself.
		intent.putExtra(Intent.EXTRA_TEXT, info.getResName() + " " + ServerUrls.getResShowUrl(info.getSid()));
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** 微信不可用时与分享到其他应用相同 */
	final void shareToWeixin(ResInfo info, int scene) {
		// The scene argument is ignored; every call ends in the generic share chooser.
		shareToOthers(info);
	}

	final void forwardResource() {
		shareResource();
	}

	final void saveToAlbum() {
		downloadRes();
	}

	final void downloadRes() {
		download();
		// The flag is set as soon as download() returns.
		downloaded = true;
	}

	final void onDialogConfirmed() {
		downloadRes();
	}

	final void showReportDialog() {
		// Builds a new dialog for each report, using the fixed reasons in reportMenuItems, and
		// passes the dialog itself to its listener.
		ChooseMenuDialog dialog = new ChooseMenuDialog(this, reportMenuItems);
		dialog.showMenu("举报", "请填写举报内容", new ReportDialogListener(this, dialog));
	}
}
