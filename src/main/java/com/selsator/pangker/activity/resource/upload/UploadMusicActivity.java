/*
 * Screen for uploading one local music file as a resource of type 13. The music comes either from
 * the launching intent or from a local picker opened with request code 770, and fillMusicInfo
 * copies its path, name, size, album art and singer into the form. The target directory is taken
 * from the intent, then from the application's cache, and otherwise requested from the API with
 * this activity registered as listener; the replies reach onMessageListener and go to a handler.
 * Clicks, type choice, check and touch events are handled by separate listener objects built
 * around this activity. The upload menu action checks the agreement, the chosen file, the name and
 * the directory, and upload queues a task and closes the screen.
 */
package com.selsator.pangker.activity.resource.upload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.ResLocalMusicActivity;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.input.EmojiLengthFilter;
import com.selsator.pangker.input.ToggleColorListener;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.ImageUtil;

import java.io.File;

/**
 * @category 上传音乐资源
 * 
 */
public class UploadMusicActivity extends UploadActivity {

	private static final Logger logger = LoggerFactory.getLogger();
	/**
	 * Tag passed to the logger when upload catches an exception.
	 */
	private String logTag = CommonUtil.getCallerClassName();

	private Button clearButton;// 清除按钮
	private TextView sizeView;// 文件大小
	private EditText authorNameEdit;

	private LinearLayout typeLayout;
	private Button typeSelectButton;
	TextView typeView;
	/**
	 * typeNames and typeValues are parallel resource arrays: the dialog lists the names, and index
	 * 0 of each gives the default hint and selectedType.
	 */
	String[] typeNames;
	String[] typeValues;

	ScrollView scrollView;
	EmojiconEditText fileNameEdit;
	private TextView nameCountView;
	private EmojiconEditText detailEdit;
	private TextView detailCountView;
	/**
	 * Stays null until music arrives from the intent or the picker; upload reads its id and, for a
	 * blank name, its title.
	 */
	private MusicInfo musicInfo;
	File musicFile;
	private ImageView musicIcon;
	String[] policyTexts;
	private LinearLayout selectLayout, uploadInfoLayout, dirInfoLayout;// 选择本地音乐文件

	/**
	 * 打开本地音乐选择界面
	 */
	static void selectLocalMusic(UploadMusicActivity activity) {
		// The request code 770 must match the check in onActivityResult, or the picked music is
		// ignored.
		Intent intent = new Intent();
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.change);
		intent.setClass(activity, ResLocalMusicActivity.class);
		activity.startActivityForResult(intent, 770);
	}

	private void fillMusicInfo() {
		// filePath is the inherited field that onOptionsItemSelected tests to decide whether a
		// file has been chosen.
		filePath = musicInfo.getMusicPath();
		musicFile = new File(filePath);
		if (musicFile == null || !musicFile.exists()) {
			// When the file is missing, only a toast is shown and the rest of the form is left as
			// it was.
			showToast(R.string.res_get_file_failed);
			return;
		}
		findViewById(R.id.size_layout).setVisibility(View.VISIBLE);
		fileNameEdit.setText(musicInfo.getMusicName());
		String musicName = fileNameEdit.a().trim();
		// Names longer than 60 characters are cut to their first 60 after trimming, so a
		// 75-character title keeps characters 0 to 59.
		if (musicName.length() > 60) {
			musicName = musicName.substring(0, 60);
			fileNameEdit.setText(musicName);
		}
		String musicname = fileNameEdit.a().toString();
		// The upload prompt now shows the song name in place of the "select a local music file"
		// text.
		uploadTextView.setText(musicname);
		// The size arrives as a double and is cut to a long byte count before Formatter turns it
		// into a readable size.
		String size = Formatter.formatFileSize(UploadMusicActivity.this, new Double(musicInfo.getMusicSize()).longValue());

		sizeView.setText(size);
		String artPath = ImageUtil.getAlbumArtPath(UploadMusicActivity.this, musicInfo.getMusicId());
		// Without album art for this music id, the default music icon is shown.
		if (artPath != null && Uri.parse(artPath) != null) {
			musicIcon.setImageURI(Uri.parse(artPath));
		} else {
			musicIcon.setImageResource(R.drawable.icon_music);
		}
		String singer = musicInfo.getSinger();
		// MediaStore's placeholder for an unknown artist is replaced by the Chinese word for
		// "unknown" before it fills the singer field.
		if (MediaStore.UNKNOWN_STRING.equalsIgnoreCase(singer))
			singer = "未知";
		authorNameEdit.setText(singer);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code leaves the current selection untouched.
		if (requestCode == 770
				&& resultCode == RESULT_OK) {
			musicInfo = (MusicInfo) data.getSerializableExtra("intent_music");
			fillMusicInfo();
		}
	}

	/**
	 * Field initializers run before onCreate, so these listeners already exist when the views are
	 * wired below.
	 */
	DialogInterface.OnClickListener singleChoiceListener = new UploadMusicTypeDialogListener(this);
	View.OnClickListener clickListener = new UploadMusicClickListener(this);

	@Override
	public void onBackPressed() {
		// 处理返回键
		hideSoftInput(fileNameEdit);
		// Back does not close the screen directly; the user must confirm cancelling the upload.
		showCancelDialog(UploadMusicActivity.this, "是否取消音乐资源上传？");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The APK upload layout is reused, and its labels are changed to music wording in the code
		// below.
		setContentView(R.layout.res_upload_apk);
		initUploadViews();

		musicInfo = (MusicInfo) getIntent().getSerializableExtra("intent_music");
		userId = mApplication.getUserInfo().getUserId();
		typeNames = getResources().getStringArray(R.array.res_music_type);
		typeValues = getResources().getStringArray(R.array.res_music_value);
		policyTexts = getResources().getStringArray(R.array.user_policy_introduce);
		// This default matches the hint typeNames[0] and the item preselected in the type dialog.
		selectedType = typeValues[0];// 初始化音乐类型

		Button back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new UploadMusicBackClickListener(this));

		TextView titleText = (TextView) findViewById(R.id.mmtitle);
		titleText.setText(R.string.res_upload_music_title);
		getCustomActionBar().setTitle(R.string.res_upload_music_title);

		uploadButton = (Button) findViewById(R.id.iv_more);
		uploadButton.setTextColor(getResources().getColor(R.color.white));
		uploadButton.setText("上传");

		TextView authorName = (TextView) findViewById(R.id.res_author);
		authorName.setText("演唱者：");
		authorName.setVisibility(View.VISIBLE);

		authorNameEdit = (EditText) findViewById(R.id.tv_author_name);
		authorNameEdit.setVisibility(View.VISIBLE);
		uploadButton.setOnClickListener(clickListener);

		musicIcon = (ImageView) findViewById(R.id.iv_apkicon);
		musicIcon.setImageResource(R.drawable.icon_music);

		fileNameEdit = (EmojiconEditText) findViewById(R.id.et_file_name);
		nameCountView = (TextView) findViewById(R.id.txt_name_count);
		fileNameEdit.a("noemoji");
		fileNameEdit.setFilters(new InputFilter[] { new EmojiLengthFilter(
				130, this) });

		clearButton = (Button) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(clickListener);

		uploadTextView = (TextView) findViewById(R.id.txt_upload);
		uploadTextView.setText("点击选择本地音乐文件");

		sizeView = (TextView) findViewById(R.id.tv_app_size);
		shareCheckBox = (CheckBox) findViewById(R.id.cb_ifshare);
		shareCheckBox.setChecked(isDefaultShare());
		shareCheckBox.setOnCheckedChangeListener(new UploadMusicCheckedListener(this));

		scrollView = (ScrollView) findViewById(R.id.scrollLayout);

		detailCountView = (TextView) findViewById(R.id.txt_detail_count);
		detailEdit = (EmojiconEditText) findViewById(R.id.et_apk_detail);
		detailEdit.setText(R.string.res_upload_music_detail);
		detailEdit.setOnTouchListener(new UploadMusicTouchListener(this));
		detailEdit.setFilters(new InputFilter[] {
				new EmojiLengthFilter(336, UploadMusicActivity.this) });

		dirNameView = (TextView) findViewById(R.id.txtDirname);

		TextView label = (TextView) findViewById(R.id.tv_label);
		label.setText("音乐类型:");

		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		typeLayout.setOnClickListener(clickListener);
		typeView = (TextView) findViewById(R.id.tv_type);
		typeView.setHint(typeNames[0]);
		typeSelectButton = (Button) findViewById(R.id.btn_type_select);
		typeSelectButton.setOnClickListener(clickListener);

		selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
		uploadInfoLayout = (LinearLayout) findViewById(R.id.uploadinfo);
		dirInfoLayout = (LinearLayout) findViewById(R.id.ly_dirinfo);
		selectLayout.setOnClickListener(clickListener);
		uploadInfoLayout.setOnClickListener(clickListener);
		dirInfoLayout.setOnClickListener(clickListener);

		uploadLayout = (LinearLayout) findViewById(R.id.uploadLayout);
		uploadLayout.setOnClickListener(clickListener);

		groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
		groupNameView = (TextView) findViewById(R.id.txt_groupname);
		// The group row is shown only when a group id is set.
		if (!CommonUtil.isBlank(groupId)) {
			groupLayout.setVisibility(View.VISIBLE);
			groupNameView.setText(groupName);
		}
		agreementCheckBox = (CheckBox) findViewById(R.id.checkbox_item);
		// The agreement checkbox changes the upload button's colour as it is toggled.
		agreementCheckBox.setOnCheckedChangeListener(new ToggleColorListener(uploadButton, toggleColor));
		initAgreement();
		agreementView = (TextView) findViewById(R.id.tv_agreement);
		agreementView.setOnClickListener(new UploadMusicHelpClickListener(this));

		// Without music from the intent, the form stays empty until the user taps the selection
		// layout.
		if (musicInfo != null)
			fillMusicInfo();
		
		// Runs last so that dirNameView has already been found.
		loadDirInfo();
	}

	/**
	 * 初始化目录信息
	 */
	final void loadDirInfo() {
		// A directory passed in the intent wins over the cached one for type 13.
		dirInfo = (DirInfo) getIntent().getSerializableExtra("DirInfo");
		if (dirInfo != null) {
			dirNameView.setText(dirInfo.getDirName());
			dirId = dirInfo.getDirId();
		} else {
			dirInfo = mApplication.getDirInfoByType(13);
			if (dirInfo != null) {
				dirId = dirInfo.getDirId();
			} else {
				// The listener is added before the request so the reply can reach
				// onMessageListener.
				mApplication.getApiManager().addListener(this);
				requestDirInfo();
			}
			// Until a directory is known, the view asks the user to fetch one.
			String dirname = (dirInfo != null) ? dirInfo.getDirNames() : "请获取目录";
			dirNameView.setText(dirname);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
		// Dialog id 1 is the music type chooser; any other id falls back to the base class.
		if (id == 1) {// 音乐类型选择对话框
			// Index 0 is preselected, matching the default selectedType set in onCreate.
			singleChoiceDialog.setSingleChoiceItems(typeNames, 0, singleChoiceListener);
			dialog = singleChoiceDialog.create();
		} else
			dialog = super.onCreateDialog(id);
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem fanxiMenuItem = menu.findItem(R.id.action_commend_type);
		// The menu action is relabelled as upload and handled in onOptionsItemSelected.
		fanxiMenuItem.setTitle("上传");
		return true;
	}

	@Override
	public void onMessageListener(Message msg) {
		// Message.obtain copies the message, so the handler bound to this activity gets its own
		// instance.
		new UploadMusicHandler(this).sendMessage(Message.obtain(msg));
	}

	/**
	 * 点击确认事件
	 */
	final void checkAndUpload() {
		// Checks run in order, name and then directory, and only the first failure is reported.
		if (CommonUtil.isBlank(fileNameEdit.a())) {
			showToast("请输入歌曲名称!");
		} else if (CommonUtil.isBlank(dirId)) {
			showToast("请选择一个目录!");
		} else {
			startUpload(13);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		if (item.getItemId() == R.id.action_commend_type) {
			// Nothing happens unless the agreement box is checked, and filePath stays null until a
			// file has been chosen.
			if (isAgreementChecked()) {
				if (filePath != null)
					checkAndUpload();
				else
					showToast("请选择本地音乐文件!");
			}
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else
			b = super.onOptionsItemSelected(item);
		return b;
	}

	@Override
	protected final void upload(String filePath, int id) {
		try {
			// 获取上传信息
			String musicName = fileNameEdit.a().toString();
			// A blank name falls back to the title of the chosen music.
			musicName = CommonUtil.isBlank(musicName) ? musicInfo
					.getMusicName() : musicName;
			// The name passes through stripFileChars before it is queued.
			musicName = CommonUtil.stripFileChars(musicName);
			// The count view holds a number that turns negative once the description is too long,
			// so a value such as -5 stops the upload; text that is not a number throws and lands
			// in the catch.
			int detailcount = Integer.parseInt(detailCountView.getText().toString());
			if (detailcount < 0) {
				showToast("资源描述内容过长，最多140个汉字！");
				return;
			}
			String detail = detailEdit.a().toString();
			// A description that fails the sensitive-word check stops the upload.
			if (wordFiltered(detail, "音乐描述"))
				return;// 判断是否含有敏感词汇

			String splisPath = FileUtil.getUploadPath(filePath);

			String signer = authorNameEdit.getText().toString().trim();// 上传演唱者信息
			// The share flag is sent as "1" or "0", together with the singer and the music id.
			addUploadTask(13, detail, (shareCheckBox.isChecked() ? "1" : "0"),
					musicName, splisPath, signer, musicInfo.getMusicId(), id);
			// The screen closes only after the task has been added.
			finish();
		} catch (Exception e) {
			// Any failure is reported and logged, and the screen stays open.
			CrashHandler.getInstance().reportException(e, getClass());
			logger.error(logTag, e);
		}
	}

	@Override
	protected final void onAddressChanged(String msg) {

	}

}
