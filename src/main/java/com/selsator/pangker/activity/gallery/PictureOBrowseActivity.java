/*
 * Shows the pictures passed in the intent in a ViewPager, starting at a given index, with a title
 * bar and zoom and rotation buttons. The list and the index arrive under "PICTURE_VIEW_INTENT_KEY"
 * and "index"; a missing or empty list closes the screen with a message. Static helpers act on the
 * picture at the current index: saving it to the album, recommending it, uploading it and
 * forwarding it. Forwarding picks a contact through ContactSelectActivity for result, and
 * onActivityResult then opens a chat carrying the picture path. The listeners and the handler are
 * fields bound to this instance.
 */
package com.selsator.pangker.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.StorageConfig;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.image.AlbumSaveTask;
import com.selsator.pangker.ui.MenuActionListener;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 图片浏览
 * 
 */
public class PictureOBrowseActivity extends ActionBarPopActivity {
 
	/**
	 * This must match the code passed in secondarySecondAction (16), and onActivityResult checks for it.
	 */
	final int requestCode = 16;
	
	/**
	 * Pictures to show; non-empty once onCreate passes its check.
	 */
	List<PictureViewInfo> pictures;// 图片路径列表
	/**
	 * Zero-based current position, first taken from the "index" extra; 2 shows "3/n".
	 */
	int index;// 开始位置
	/**
	 * START_FLAG extra; with 1, the back button keeps its text and the home action stores the
	 * index through setResIndex.
	 */
	int startFlag = 0;// 判断启动事件
	
	PangkerApplication app;
	
	Button backButton;//后退按钮
	Button menuButton;//菜单按钮
	TextView titleView;//标题（显示名称）
	TextView indexView;//位置（当前/总数）
	RelativeLayout topBar;//顶部工具条
	
	private ImageButton narrowButton;// 缩小
	private ImageButton zoomButton;// 放大
	// 向左、右旋转
	private ImageButton rotateLeftButton,rotateRightButton;
	
	ImagePagerAdapter pagerAdapter;
	private ViewPager pager;
	
	/**
	 * Overridden with an empty body, so the superclass's handling does not run.
	 */
	@Override
	public void onAttachedToWindow() {
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Handles only the forward request with RESULT_OK; any other reply is ignored after the
		// super call.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			UserItem chooseUser = (UserItem) intent
					.getSerializableExtra("UserItem");
			Intent intentActivity = new Intent();
			intentActivity.putExtra("userid", chooseUser.getUserId());
			// Uses the contact's rName and falls back to the user name when rName is null.
			intentActivity.putExtra("username", chooseUser.getrName() != null ? chooseUser.getrName() :  chooseUser.getUserName());
			intentActivity.putExtra("usersign", chooseUser.getSign());
			intentActivity.putExtra("state_key", chooseUser.getState());
			intentActivity.putExtra("msg_flag", true);
			// 分享地址
			intentActivity.putExtra("msg_filepath",pictures.get(index).getPicPath());
			intentActivity.putExtra("msg_type", 12);
			intentActivity.setClass(this, MsgTalkActivity.class);
			launch(intentActivity, this);
		}
	}

	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_browse);

		// ①加载参数
		startFlag = getIntent().getIntExtra("START_FLAG", 0);
		// Unchecked cast: the extra must be a serialized List of PictureViewInfo.
		pictures = (List<PictureViewInfo>) getIntent().getSerializableExtra(
				"PICTURE_VIEW_INTENT_KEY");
		if (pictures == null || pictures.size() == 0) {
			showToast("图片不存在!");
			finish();
			return;
		}
		index = getIntent().getIntExtra("index", 0);
		
		app = (PangkerApplication) getApplication();
		// 获取窗口尺寸宽度
		ImageUtil.getScreenWidth(this);

		// ②初始化标题栏
		topBar = (RelativeLayout) findViewById(R.id.ry_top_bar);
		backButton = (Button) findViewById(R.id.btn_back);
		if (startFlag != 1) {
			backButton.setText("");
		}
		backButton.setOnClickListener(clickListener);
		indexView = (TextView) findViewById(R.id.txt_index);
		indexView.setText((index + 1) + "/" + pictures.size());
		menuButton = (Button) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(clickListener);
		// 初始化标题
		titleView = (TextView) findViewById(R.id.mmtitle);
		titleView.setText("图片浏览");
		// The title starts as fixed text and is replaced by the first picture's name when that
		// name is not blank.
		if (!CommonUtil.isBlank(pictures.get(0).getPicName())) {
			titleView.setText(pictures.get(0).getPicName());
		}
		
		// 缩小操作
		narrowButton = (ImageButton) findViewById(R.id.narrow);
		narrowButton.setOnClickListener(clickListener);
		// 放大操作
		zoomButton = (ImageButton) findViewById(R.id.amplification);
		zoomButton.setOnClickListener(clickListener);
		
		// ③加载图片列表
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(this, pictures);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageListener);
		// Jumps to the start index with smooth scrolling once the adapter is attached.
		pager.setCurrentItem(index, true);
		
		//④向右、左旋转
		rotateLeftButton = (ImageButton) findViewById(R.id.rotationLeft);
		rotateLeftButton.setOnClickListener(clickListener);
		rotateRightButton = (ImageButton) findViewById(R.id.rotationRight);
		rotateRightButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onDestroy() {
		if (pagerAdapter != null) {
			// pagerAdapter is still null when onCreate returned early for an empty list.
			pagerAdapter.clearItems();
		}
		super.onDestroy();
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (startFlag == 1) {
				// The index is handed back to the application only when the screen was started
				// with flag 1.
				app.setResIndex(index);
			}
			setResult(1);
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * 第一张图片是否为本地存储目录下的图片
	 */
	static boolean isPrimaryMenuActive(PictureOBrowseActivity activity) {
		// Tests only the first picture, not the current one, for a path prefix equal to
		// StorageConfig's root path.
		return activity.pictures.get(0).getPicPath().startsWith(StorageConfig.getRootPath());
	}

	/**
	 * 保存当前图片到相册
	 */
	static void primaryFirstAction(PictureOBrowseActivity activity) {
		// Passes the current picture's path as the task's single argument.
		new AlbumSaveTask(activity).execute(new String[] { activity.pictures.get(activity.index).getPicPath() });
	}

	/**
	 * 推荐当前图片给好友
	 */
	static void primarySecondAction(PictureOBrowseActivity activity) {
		Intent intent = new Intent(activity, ContactSelectActivity.class);
		intent.putExtra("INTENT_SELECT", 2);
		// Takes the entry at the same index from the application's resource list, so that list
		// must line up with pictures.
		intent.putExtra("resShowEntity", (Serializable) activity.app.getResList().get(activity.index));
		activity.startActivity(intent);
	}

	/**
	 * 上传当前图片至网盘
	 */
	static void secondaryFirstAction(PictureOBrowseActivity activity) {
		Intent intent = activity.getIntent();
		// Reuses this activity's own intent, so its existing extras travel to UploadPicActivity
		// along with the file path.
		intent.putExtra("file_path", activity.pictures.get(activity.index).getPicPath());
		intent.setClass(activity, UploadPicActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 选择好友转发当前图片
	 */
	static void secondarySecondAction(PictureOBrowseActivity activity) {
		Intent intent = new Intent(activity, ContactSelectActivity.class);
		intent.putExtra("INTENT_SELECT", 18);
		// Request code 16 equals the requestCode field, which is how onActivityResult recognizes
		// the reply.
		activity.startActivityForResult(intent, 16);
	}
	
	/**
	 * 标题栏按钮点击事件
	 */
	View.OnClickListener clickListener = new BrowseClickListener(this);

	Handler handler = new HideTitleHandler(this);

	/**
	 * 页面位置变化事件处理
	 */
	ViewPager.OnPageChangeListener pageListener = new PagePositionListener(this);

	
	static final String[] menuLabelsPrimary = { "保存到相册", "推荐给好友" };
	static final String[] menuLabelsSecondary = { "上传至网盘", "转发给好友" };
	/**
	 * 菜单操作监听
	 */
	MenuActionListener actionListener = new MenuSelectListener(this);

	/** 网络图片由图片加载器显示 */
	final void loadHttpImage(String url, ImageView view) {
		// Remote pictures are handed to the shared image loader, which fills the view itself.
		getImageLoader().displayImage(url, view);
	}

	/** 本机图片按屏幕大小缩小后显示 */
	final void loadFileImage(String path, ImageView view) {
		// Decodes the file scaled with the screen width; a null result shows the load-failed
		// drawable instead.
		Bitmap bitmap = ImageUtil.decodeFileScaled(path, ImageUtil.getScreenWidth(this), 1024 * 1024);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageResource(R.drawable.load_failed);
		}
	}
}
