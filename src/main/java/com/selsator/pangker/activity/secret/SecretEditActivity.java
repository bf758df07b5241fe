/*
 * Compose screen for posting a text "secret" to the user's current world, with an optional
 * background. The background can be a preset from a paged thumbnail grid (type 0), a picked image
 * (type 2) or nothing (type 3). The fields backgroundType, backgroundId and imagePath are set by
 * the picker callbacks and read by publish. publish sends the text, plus the image file for type
 * 2, in one request, and uiCallBack handles the reply. On success it either closes the screen or
 * first offers to share an invite. ToggleHandler switches between the soft keyboard and the
 * background pager, while the resize, touch and long-press listeners hide the pager and update the
 * toggle icon.
 */
package com.selsator.pangker.activity.secret;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarCameraPopActivity;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.input.LineLimitWatcher;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.PublishWorldSecretResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.LinePageIndicator;
import com.selsator.pangker.ui.OnPairChangedListener;
import com.selsator.pangker.ui.ResizeLayout;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.IDialogResultListener;
import com.selsator.pangker.ui.dialog.NoticeDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.IntentUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobile.http.HttpTransfer;
import mobile.http.Parameter;
import mobile.json.JsonParser;

import org.apache.commons.lang.ArrayUtils;

/**
 * 世界帖子发表
 */
public class SecretEditActivity extends ActionBarCameraPopActivity implements
		SupportCallback {

	EmojiconEditText etDetail;
	ImageView btnCamera;
	ImageView btnBackground;
	TextView tvTip;
	TextView tvNeed;
	View resizeLayoutView;
	CheckBox tosCheck;
	CheckBox fromsCheck;

	View pageLayout;
	private ViewPager backgroupPager;
	private LinePageIndicator indicator;
	
	/**
	 * Help lines loaded in onCreate and listed in the dialog opened from tvNeed.
	 */
	String[] needToKnow;
	
	/**
	 * Set by doImageBitmap even when the file is missing; onBackPressed treats any non-blank path
	 * as unsaved work.
	 */
	protected String imagePath;
	
	private PreferenceStore screenConfig;

	/**
	 * Fifteen thumbnails per page, laid out as three rows of the five columns set in
	 * loadBackgroundPages.
	 */
	private final int pageSize = 3 * 5;
	private final int thumbSize = 240;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with the keyboard hidden and lets the window resize when it opens, so
		// ResizeLayout reports size changes to resizeListener.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.secret_edit);

		screenConfig = new PreferenceStore(this);
		
		
		resizeLayout = (ResizeLayout) findViewById(R.id.main_layout);
		resizeLayout.setOnResizeListener(resizeListener);

		etDetail = (EmojiconEditText) findViewById(R.id.et_detail);
		// Only a stored screen size of exactly "1080x1800" gets the fixed 26dip text size; any
		// other value keeps the layout's size.
		if (screenConfig.getString("MOBILE_SCREEN_PIXELS",new String[]{""}).equals("1080x1800"))
		{
			etDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP,TEXT_SIZE_1080);
		}
		
		etDetail.setOnTouchListener(touchListener);
		etDetail.setOnLongClickListener(longClickListener);
		etDetail.addTextChangedListener(new LineLimitWatcher(etDetail));
		
		String sizeLog = "mEditText>>" + etDetail.getTextSize();
		
		btnCamera = (ImageView) findViewById(R.id.btn_camera);
		btnCamera.setOnClickListener(clickListener);
		
		btnBackground = (ImageView) findViewById(R.id.btn_backgroud);
		btnBackground.setOnClickListener(clickListener);
		
		tvTip = (TextView) findViewById(R.id.tv_tip);
		tvTip.setOnClickListener(clickListener);
		
		tvNeed = (TextView) findViewById(R.id.tv_need);
		tvNeed.setOnClickListener(clickListener);
		
		resizeLayoutView = findViewById(R.id.resizeLayout);
		
		tosCheck = (CheckBox) findViewById(R.id.tos_check);
		tosCheck.setOnCheckedChangeListener(checkListener);
		
		fromsCheck = (CheckBox) findViewById(R.id.froms_check);
		fromsCheck.setOnCheckedChangeListener(checkListener);
		
		
		pageLayout = findViewById(R.id.page_layout);
		backgroupPager = (ViewPager) findViewById(R.id.backgroup_pager);
		
		indicator = (LinePageIndicator) findViewById(R.id.indicator);
		
		// Must run after backgroupPager and indicator are looked up, since it wires the adapter
		// into both.
		loadBackgroundPages();
		
		needToKnow = getResources().getStringArray(R.array.secrets_publish_need_to_kown);
	}

	private void loadBackgroundPages() {
		List<View> pageViews = new ArrayList<View>();
		// Ceiling division: with 32 thumbnails, (32 + 14) / 15 gives 3 pages.
		int pageCount = (WorldSecretInfo.thsysGridArray.length + pageSize - 1)
				/ pageSize;
		for (int idx = 0; idx < pageCount; idx++) {
			GridView view = new GridView(this);
			view.setGravity(Gravity.CENTER);
			view.setHorizontalSpacing(10);
			view.setVerticalSpacing(10);
			view.setNumColumns(5);
			view.setStretchMode(view.STRETCH_COLUMN_WIDTH);
			
			int from = idx * pageSize;
			// Every page but the last ends at a multiple of pageSize, and the last one ends at the
			// array length; with 32 thumbnails the end-exclusive ranges are 0-15, 15-30 and 30-32.
			int to = (idx != pageCount - 1) ? ((idx + 1) * pageSize)
					: WorldSecretInfo.thsysGridArray.length;
			int[] ths = ArrayUtils.subarray(WorldSecretInfo.thsysGridArray,
					from, to);
			
			view.setAdapter(new GridImageAdapter(this, idx, ths));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			pageViews.add(view);
		
		}
		
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this,
				pageViews);
		backgroupPager.setAdapter(viewPagerAdapter);
		indicator.setViewPager(backgroupPager);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.secert_edit_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.secert_edit_action_publish) {
			publish();
		} else if (item.getItemId() == android.R.id.home) {
			// Routes the home button through onBackPressed so the discard prompt also applies
			// there.
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/** Publishes again after a failure the user chose to retry. */
	void reSubmit() {
		publish();
	}

	private void publish() {
		{
			// The text is trimmed, so input that is only whitespace counts as blank and is not
			// sent.
			String detail = etDetail.a().toString().trim();
			if (CommonUtil.isBlank(detail)) {
				showToast("请写点什么再发表吧!");
			} else if (! wordFiltered(detail, "")){
				SupportRequester secretReq = new SupportRequester(this, this);
				List<Parameter> valuePairs = new ArrayList<Parameter>();
				valuePairs.add(new Parameter("appid", "10000"));
				valuePairs.add(new Parameter("opuid", mApplication.getUserId2()));
				valuePairs.add(new Parameter("nickName", mApplication.getUserName()));
				// The froms checkbox sets secretType to "1" when checked and "0" otherwise;
				// uiCallBack also reads it to decide whether to offer the invite.
				String type = fromsCheck.isChecked() ? "1" : "0";
				valuePairs.add(new Parameter("secretType", type));
				valuePairs.add(new Parameter("content", detail));
				valuePairs.add(new Parameter("worldid", mApplication.getWorldInfo().getId().toString()));
				// Type 0 also sends backgroundpicid, type 2 also sends the file with its md5 and
				// filename, and the default type 3 sends neither.
				valuePairs.add(new Parameter("backgroundpictype", String.valueOf(backgroundType)));
				
				// Stays null unless the background is a picked image, so the request then carries
				// only text parameters.
				HttpTransfer file = null;
				if (backgroundType == 0) {
					valuePairs.add(new Parameter("backgroundpicid", String.valueOf(backgroundId)));
				} else if (backgroundType == 2) {
					File fileTransfer = new File(imagePath);
					try {
						file = new HttpTransfer(fileTransfer, "UTF-8", null);
						valuePairs.add(new Parameter("md5", CommonUtil
								.fileMd5(imagePath)));
					} catch (FileNotFoundException e) {
						CrashHandler.getInstance().reportException(e,getClass());
						showToast("抱歉背景图片没找到!");
						// A missing image file stops publishing before any request is made.
						return;
					}  catch (Exception e) {
						CrashHandler.getInstance().reportException(e,getClass());
						e.printStackTrace();
					}
					valuePairs.add(new Parameter("filename", fileTransfer
							.getName()));
				}
				
				secretReq.requestWithFileAndText(ServerUrls.getUpSecretUrl(),
						valuePairs, file, "", "正在发布，请稍后...", 0);
			}
		}
	}

	ToggleHandler helper = new ToggleHandler();
	/**
	 * Starts at 3, meaning no background; doImageBitmap sets 2 and useGridBackground sets 0.
	 */
	int backgroundType = 3;
	int backgroundId = 0;

	class ToggleHandler extends Handler {
		/**
		 * Flips on every message: the first message hides the keyboard and shows the pager, the
		 * next one shows the keyboard and hides the pager.
		 */
		private boolean showLayout;

		@Override
		public void handleMessage(Message msg) {
			if (!showLayout) {
				showLayout = true;
				InputMethodManager inputMgr = (InputMethodManager) SecretEditActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(
						resizeLayoutView.getWindowToken(), 0);

				pageLayout.setVisibility(View.VISIBLE);
			} else {
				showLayout = false;
				InputMethodManager inputMgr = (InputMethodManager) SecretEditActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.showSoftInput(etDetail, 0);
				pageLayout.setVisibility(View.GONE);
			}
			// Clears any toggle still queued so that one trigger produces one switch.
			helper.removeMessages(0);
		}
	};

	
	private ResizeLayout resizeLayout;
	private static final int TEXT_SIZE_1080 = 26;
	private OnPairChangedListener resizeListener = new OnPairChangedListener() {

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			// A drop in height means the keyboard took space, so the pager is hidden and the icon
			// shows the expression image; otherwise the icon shows the keyboard only while the
			// pager is hidden.
			if (h < oldh) {
				if (pageLayout.getVisibility() == View.VISIBLE) {
					pageLayout.setVisibility(View.GONE);
				}
				btnBackground.setImageResource(R.drawable.widget_expression);
			} else {
				if (pageLayout.getVisibility() == View.VISIBLE) {
					btnBackground.setImageResource(R.drawable.widget_expression);
				} else {
					btnBackground.setImageResource(R.drawable.keyboard);
				}
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == tvTip) {
				showPublishTip();
			} else if (v == tvNeed) {
				PangkerDialog specialTips = new PangkerDialog(new ButtonResultListener() {
					
					@Override
					public void buttonResult(boolean isSubmit) {					
						
					}
				}, SecretEditActivity.this);
				
				specialTips.showItemsDialog("使用帮助", needToKnow, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	
					}
				});     
				
			} else if (v == btnBackground) {
				// Cancelling before the 100 ms delayed send makes rapid taps end in a single
				// toggle.
				helper.removeMessages(0);
				helper.sendEmptyMessageDelayed(0, 100);
			} else if (v == btnCamera) {
				showImageDialog("选择图片", allOptions);
			}
			
			
		}
	};

	
	private CheckBox.OnCheckedChangeListener checkListener = new CheckBox.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tos box never stays checked: checking it unchecks it and shows the tip. The
			// repeat callback from setChecked(false) has isChecked false and is ignored.
			if (buttonView == tosCheck && isChecked) {
				tosCheck.setChecked(false);
				showPublishTip();
			}
		}
	};

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if (v == etDetail) {
				// While the pager is open, a long press on the text only closes the pager and
				// consumes the event.
				if (pageLayout.getVisibility() == View.VISIBLE) {
					pageLayout.setVisibility(View.GONE);
					return true;
				}
			}
			return false;
		}
	};
	
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			 // Touching the text while the pager is open queues a switch back to the keyboard
			 // after 50 ms; returning false still lets the editor handle the touch.
			 if (pageLayout.getVisibility() == View.VISIBLE ) {
				 helper.removeMessages(0);
				 helper.sendEmptyMessageDelayed(0, 50);
			 }
			return false;
		}
	};

	// 提示谁能看到这则悄悄话
	void showPublishTip() {
		PangkerDialog tipDialog = new PangkerDialog(new ButtonResultListener() {

			@Override
			public void buttonResult(boolean isSubmit) {

			}
		}, this);
		tipDialog.setConfirmText("我知道了");
		tipDialog.hideCancelButton();
		// The tip text is formatted with the current world's name.
		tipDialog.showDialog("谁会看到这则悄悄话？", "",
				String.format(getString(R.string.secret_publish_tip), mApplication.getWorldInfo().getName()));
	}

	// 背景类型0：使用网格中的预置背景
	void useGridBackground() {
		// backgroundId is not changed here, so it keeps its last value, which starts at 0.
		backgroundType = 0;
	}

	// 通过系统分享邀请朋友加入当前世界
	void inviteFriends() {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/*");
		intent.putExtra("android.intent.extra.SUBJECT", "请朋友来玩");
		String inviteText = getString(R.string.invite_register_world_text);
		// The user id must be numeric or parseLong throws. It is sent in hex, so an id of 255
		// becomes "ff" in the link.
		long userId = Long.parseLong(mApplication.getUserId2());
		String templetKey = getString(R.string.code_topic_world_url);
		Map<String, String> templets = getTempletDaoImpl().buildParams(templetKey);
		intent.putExtra("android.intent.extra.TEXT",
				String.format(inviteText, mApplication.getWorldInfo().getName())
				+ String.format(templets.get(templetKey), Long.toHexString(userId),
						String.valueOf(mApplication.getWorldInfo().getId())));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentUtil.startChooser(this, intent, getTitle());
	}

	@Override
	public void doImageBitmap(String filePath) {
		imagePath = filePath;
		// Only an existing file switches the type to 2 and becomes the editor's background;
		// otherwise the type is unchanged and a toast is shown.
		if (FileUtil.exists(imagePath)) {

			backgroundType = 2;
			Drawable db = new BitmapDrawable(getResources(), imagePath);
			etDetail.setBackgroundDrawable(db);
		} else {
			showToast(R.string.out_sdkard);
		}

	}
	
	@Override
	public void onBackPressed() {
		// Asks before leaving when there is text or a picked image path; otherwise it leaves at
		// once.
		if (!CommonUtil.isBlank(etDetail.a().toString()) || 
				!CommonUtil.isBlank(imagePath)) 			
		{
			NoticeDialog abandonDialog = new NoticeDialog(SecretEditActivity.this);
			abandonDialog.setButtonTexts("放弃", "继续编辑");
			abandonDialog.showNotice("提示", "你要放弃发布吗？",
					new DialogConfirmListener(this, abandonDialog, this));
		}else
		{
			super.onBackPressed();
		}

	}

	@Override
	public void uiCallBack(Object supportResponse, int caseKey) {
		if (HttpResponseStatus(supportResponse)) {
			PublishWorldSecretResult publishResult = JsonParser.fromJson(
					supportResponse.toString(), PublishWorldSecretResult.class);
			// Error code 1 is success; any other parsed code shows the server's message, and an
			// unparsable reply shows the generic failure toast.
			if (publishResult != null && publishResult.getErrorCode() == 1) {
				showToast("成功发布！");
				etDetail.setText("");
				setResult(RESULT_OK);
				// The invite prompt appears only when the reply's first-publish flag is 0 and the
				// froms box is checked; in every other success case the screen closes at once.
				if (publishResult.getIfFirstPublish() == 0 && fromsCheck.isChecked()) {
					
					NoticeDialog inviteDlg = new NoticeDialog(this);
					inviteDlg.setButtonTexts("请朋友来玩", "取消");
					inviteDlg.showNotice("提示", getString(R.string.invite_secret_publish),
							new DialogResultListener(inviteDlg));
				} else 
					finish();
			} else {
				if (publishResult != null) {
					publishResult.getErrorCode();
					showToast(publishResult.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			}
		}

	}

	protected ActionItem[] inviteItems = new ActionItem[] {
			new ActionItem(1, "短信"), new ActionItem(2, "旁客好友") };

	/** Clicks on the background thumbnails: the chosen one becomes the background. */
	View.OnClickListener inviteClickListener = new GridClickListener(this);
	
	/**
	 * Handles the invite prompt: only a positive result dismisses it and opens the share chooser,
	 * and a negative result does nothing here.
	 */
	class DialogResultListener implements IDialogResultListener
	{
		NoticeDialog mDialog;
		
		public DialogResultListener(NoticeDialog mDialog) {
			super();
			this.mDialog = mDialog;
		}
		
		@Override
		public void onDialogResult(boolean success) {
			if (success) {
				mDialog.dismissDialog();
				inviteFriends();
			}
		}
		
	}
}
