/*
 * Runs the screen for uploading a local document file as a resource. It shows the chosen file's
 * name, size and icon, and takes a name, author, description, category and share flag before
 * queuing an upload task. onCreate wires the views and listeners and shows file info if a path
 * came in the intent. It then resolves the target directory from the intent, from the
 * application's cached directory for type 11, or by a request. A file picked later comes back
 * through onActivityResult and refreshes the info. The menu's upload item passes the agreement
 * check and checkAndSubmit before startUpload(11); the upload override checks the description,
 * queues the task and closes the screen.
 */
package com.selsator.pangker.activity.resource.upload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.input.EmojiLengthFilter;
import com.selsator.pangker.input.ToggleColorListener;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;

import java.io.File;

public class UploadDocActivity extends UploadActivity {

	private static final Logger logger = LoggerFactory.getLogger();
	private String logTag = CommonUtil.getCallerClassName();
	private Button clearButton;
	private File selectedFile;
	private TextView titleView;

	private TextView nameCountView;// 文件名字数统计视图
	EmojiconEditText fileNameEdit;// 文件名编辑

	ScrollView scrollLayout;

	TextView typeView;// 选择文档类别视图
	private TextView detailCountView;// 文档描述信息(长度、控件)

	private EmojiconEditText detailEdit;
	private Button typeSelectButton;// 选择文档类别按钮
	private EditText authorNameEdit;// 文档著作名字

	String[] typeKeys;// 类别名字数组
	String[] typeValues;// 类别值各数组
	String[] policyIntroduce;// 政策说明

	private LinearLayout typeLayout;
	private LinearLayout selectLayout;// 选择按钮布局
	private LinearLayout uploadInfoLayout;// 数据上传布局
	private LinearLayout dirInfoLayout;// 目录布局
	private ImageView iconView;// 设置文档类型图标视图
	private TextView appSizeView;// 大小

	/**
	 * The listener classes here and below receive this activity and act on its fields, so the
	 * views they touch must be assigned in onCreate before any click can arrive.
	 */
	DialogInterface.OnClickListener singleChoiceListener = new DocTypeChoiceListener(
			this);

	View.OnClickListener clickListener = new UploadDocClickListener(this);

	/**
	 * Rebuilds selectedFile from filePath on every call, so a new pick replaces the shown name,
	 * size and icon. If the file does not exist, only a toast is shown and the fields keep their
	 * earlier values.
	 */
	private void showFileInfo() {
		selectedFile = new File(filePath);
		if (selectedFile != null && selectedFile.exists()) {
			findViewById(R.id.size_layout).setVisibility(View.VISIBLE);
			// 得到文档名字
			String fileName = selectedFile.getName();
			// Drops the extension to form the editable name. A file name with no dot is kept
			// whole.
			int dotIndex = fileName.lastIndexOf(".");
			fileNameEdit.setText(fileName.substring(0,
					dotIndex >= 0 ? dotIndex : fileName.length()));
			// 去掉首尾空格并限制名字长度
			String tempStr = fileNameEdit.a().trim();
			// The trimmed name is written back only when it exceeds 60 characters, for example a
			// 75-character name keeps its first 60. A shorter name stays in the box as set above.
			if (tempStr.length() > 60) {
				fileNameEdit.setText(tempStr.substring(0, 60));
			}
			uploadTextView.setText(fileNameEdit.a());
			// 得到文档大小
			long docSize = selectedFile.length();
			String docSizeStr = Formatter.formatFileSize(this, docSize);
			appSizeView.setText(docSizeStr);
			// 判断文档类型并设置相关图标
			String docType = fileName.substring(fileName.lastIndexOf(".") + 1);
			if (FileUtil.isDocument(docType))
				iconView.setImageResource(R.drawable.icon_doc);
			else if (FileUtil.isArchive(docType))
				iconView.setImageResource(R.drawable.icon_rar);
			else if (FileUtil.isVideo(docType))
				iconView.setImageResource(R.drawable.icon_vedio);
		} else {
			showToast(R.string.res_get_file_failed);
		}
	}

	/**
	 * Resolves the directory in order. A DirInfo passed in the intent wins and shows getDirName.
	 * Otherwise the application's cached directory for type 11 is used and shows getDirNames. If
	 * neither exists, a request is sent and placeholder text is shown. Runs after dirNameView is
	 * found in onCreate.
	 */
	final void initDirectory() {
		dirInfo = (DirInfo) getIntent().getSerializableExtra("DirInfo");
		if (dirInfo != null) {
			dirNameView.setText(dirInfo.getDirName());
			dirId = dirInfo.getDirId();
		} else {
			dirInfo = mApplication.getDirInfoByType(11);
			if (dirInfo != null) {
				dirId = dirInfo.getDirId();
			} else {
				// The activity registers with the API manager before sending the request.
				mApplication.getApiManager().addListener(this);
				requestDirInfo();
			}
			String dirName = (dirInfo != null) ? dirInfo.getDirNames() : "请获取目录";
			dirNameView.setText(dirName);
		}
	}

	/**
	 * Checks the name first and the directory second, so a blank name is reported even when no
	 * directory is set. Type 11 here matches the directory lookup and the task type in upload.
	 */
	final void checkAndSubmit() {
		String ressName = fileNameEdit.getEditableText().toString();
		if (CommonUtil.isBlank(ressName))
			showToast("请输入文档名称!");
		else if (CommonUtil.isBlank(dirId))
			showToast("请选择一个目录!");
		else
			startUpload(11);
	}

	@Override
	protected final void onAddressChanged(String path) {
	}

	/**
	 * Builds the task from the name box, the file's extension, the author and the description. Any
	 * exception inside is caught, reported, logged and shown as a toast, and the screen stays
	 * open.
	 */
	@Override
	protected final void upload(String filepath, int res) {
		try {
			String doc_name = new File(filepath).getName();
			// 输入框名字
			String fileName = CommonUtil.stripFileChars(fileNameEdit.a()
					.toString());
			// 文档的后缀名
			String doc_type = doc_name.substring(doc_name.lastIndexOf(".") + 1);
			// 如果文档未填写名字，则自动指定名字
			if (CommonUtil.isBlank(fileName)) {
				// When the name box is blank, a known document extension is cut off the file name.
				// For example "notes.docx" does not end with ".doc" but does end with ".docx", so
				// index is 5 and the name becomes "notes". An unlisted extension keeps the whole
				// file name.
				int index = doc_name.length();
				if (doc_name.toLowerCase().endsWith(".doc"))
					index = doc_name.indexOf(".doc");
				else if (doc_name.toLowerCase().endsWith(".docx"))
					index = doc_name.indexOf(".docx");
				else if (doc_name.toLowerCase().endsWith(".txt"))
					index = doc_name.indexOf(".txt");
				else if (doc_name.toLowerCase().endsWith(".xls"))
					index = doc_name.indexOf(".xls");
				else if (doc_name.toLowerCase().endsWith(".xlsx"))
					index = doc_name.indexOf(".xlsx");
				else if (doc_name.toLowerCase().endsWith(".ppt"))
					index = doc_name.indexOf(".ppt");
				else if (doc_name.toLowerCase().endsWith(".pptx"))
					index = doc_name.indexOf(".pptx");
				else if (doc_name.toLowerCase().endsWith(".pdf"))
					index = doc_name.indexOf(".pdf");
				else if (doc_name.toLowerCase().endsWith(".chm"))
					index = doc_name.indexOf(".chm");
				else if (doc_name.toLowerCase().endsWith(".umd"))
					index = doc_name.indexOf(".umd");
				fileName = doc_name.substring(0, index);
			}
			// 文档描述信息
			int descriptionCnt = Integer.parseInt(detailCountView.getText()
					.toString());
			// detailCountView holds a number that must parse as an integer. A negative value
			// blocks the upload, and the screen stays open for editing.
			if (descriptionCnt < 0) {
				showToast("资源描述内容过长，最多140个汉字！");
			} else {
				String author = CommonUtil.stripFileChars(authorNameEdit
						.getText().toString().trim());
				String desc = detailEdit.a().toString();
				// A true result ends the method before any task is queued, leaving the screen
				// open.
				if (wordFiltered(desc, "文档描述")) {
					return;
				} else {
					// The share choice travels as the string "1" or "0". After addUploadTask the
					// activity finishes, so the task must be queued first.
					boolean ifS = shareCheckBox.isChecked();
					String allow = ifS ? "1" : "0";
					addUploadTask(11, desc, allow,fileName, doc_type, author, 0, res);
					finish();
				}
			}

		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e,getClass());
			logger.error(logTag, e);
			showToast(R.string.to_server_fail);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 770 updates filePath. A cancelled pick leaves the earlier
		// file and its shown info in place.
		if (requestCode == 770 && resultCode == RESULT_OK) {
			// 用户选择文档文件
			filePath = data.getStringExtra("file_path");
			showFileInfo();
		}
	}

	@Override
	public void onBackPressed() {
		hideSoftInput(fileNameEdit);
		// Back does not finish directly. It hides the keyboard and then asks for confirmation.
		showCancelDialog(this, "是否取消文档资源上传？");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.res_upload_apk);
		initUploadViews();
		userId = mApplication.getUserId2();
		filePath = getIntent().getStringExtra("file_path");
		// 从数组中获得文件类别名字和值
		typeKeys = getResources().getStringArray(R.array.res_doc_type_key);
		typeValues = getResources().getStringArray(R.array.res_doc_type_value);
		policyIntroduce = getResources().getStringArray(
				R.array.user_policy_introduce);
		// The default category is the first value. This matches the hint typeKeys[0] and the
		// preselected item 0 in dialog 1, so the key and value arrays are expected to line up by
		// index and to have at least one entry.
		selectedType = typeValues[0];

		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(new UploadDocBackClickListener(this));

		TextView authorTextView = (TextView) findViewById(R.id.res_author);
		authorTextView.setVisibility(View.VISIBLE);
		authorTextView.setText("作者：");
		authorNameEdit = (EditText) findViewById(R.id.tv_author_name);
		authorNameEdit.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.mmtitle);
		// groupId decides both the title text and, further down, whether the group row is shown.
		if (!CommonUtil.isBlank(groupId)) {
			titleView.setText("直播室-上传文档资源");
			getCustomActionBar().setTitle("直播室-上传文档资源");
		} else {
			titleView.setText("上传文档资源");
			getCustomActionBar().setTitle("上传文档资源");
		}
		uploadButton = ((Button) findViewById(R.id.btn_upload));
		uploadButton = ((Button) findViewById(R.id.iv_more));

		uploadButton.setText("上传");
		uploadButton.setTextColor(R.color.white);
		uploadButton.setOnClickListener(clickListener);

		appSizeView = (TextView) findViewById(R.id.tv_app_size);
		scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);

		detailCountView = (TextView) findViewById(R.id.txt_detail_count);
		detailEdit = (EmojiconEditText) findViewById(R.id.et_apk_detail);
		detailEdit.setText(R.string.res_upload_file_detail);// 设置文档描述信息默认信息
		detailEdit.setOnTouchListener(new UploadDocTouchListener(this));
		// 设置描述信息长度
		detailEdit.setFilters(new InputFilter[] { new EmojiLengthFilter(
				336, this) });

		clearButton = (Button) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(clickListener);

		iconView = (ImageView) findViewById(R.id.iv_apkicon);
		iconView.setImageResource(R.drawable.icon_doc);
		// 是否要分享
		shareCheckBox = (CheckBox) findViewById(R.id.cb_ifshare);
		shareCheckBox.setChecked(isDefaultShare());
		shareCheckBox.setOnCheckedChangeListener(new UploadDocCheckedListener(this));
		/**
		 * 设置选择文档类型控件
		 */
		// 文档类型标签视图
		TextView tagView = (TextView) findViewById(R.id.tv_label);
		tagView.setText("文档类别:");
		typeLayout = (LinearLayout) findViewById(R.id.type_layout);
		typeLayout.setOnClickListener(clickListener);
		typeView = (TextView) findViewById(R.id.tv_type);
		typeView.setHint(typeKeys[0]);
		typeSelectButton = (Button) findViewById(R.id.btn_type_select);
		typeSelectButton.setOnClickListener(clickListener);
		/**
		 * 选择上传文档、上传信息、保存布局、
		 */
		selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
		uploadInfoLayout = (LinearLayout) findViewById(R.id.uploadinfo);
		dirInfoLayout = (LinearLayout) findViewById(R.id.ly_dirinfo);
		selectLayout.setOnClickListener(clickListener);
		uploadInfoLayout.setOnClickListener(clickListener);
		dirInfoLayout.setOnClickListener(clickListener);
		uploadLayout = (LinearLayout) findViewById(R.id.uploadLayout);
		uploadLayout.setOnClickListener(clickListener);
		uploadTextView = (TextView) findViewById(R.id.txt_upload);
		uploadTextView.setText("点击选择本地文档文件");
		dirNameView = (TextView) findViewById(R.id.txtDirname);
		nameCountView = (TextView) findViewById(R.id.txt_name_count);
		// 资源名称输入框
		fileNameEdit = (EmojiconEditText) findViewById(R.id.et_file_name);
		fileNameEdit.a("noemoji");
		fileNameEdit
				.setFilters(new InputFilter[] { new EmojiLengthFilter(
						130, this) });
		/**
		 * 上传人所在的群布局
		 */
		groupLayout = (LinearLayout) findViewById(R.id.groupLayout);
		groupNameView = (TextView) findViewById(R.id.txt_groupname);
		if (!CommonUtil.isBlank(groupId)) {
			groupLayout.setVisibility(View.VISIBLE);
			groupNameView.setText(groupName);
		}
		/**
		 * 上传按钮开关
		 */
		agreementCheckBox = (CheckBox) findViewById(R.id.checkbox_item);
		// Toggling the agreement checkbox recolours the upload button through ToggleColorListener.
		agreementCheckBox.setOnCheckedChangeListener(new ToggleColorListener(uploadButton, toggleColor));
		/*********** check the policy *************/
		initAgreement();
		agreementView = (TextView) findViewById(R.id.tv_agreement);
		agreementView.setOnClickListener(new UploadDocHelpClickListener(this));
		// 已传入文件路径时显示文件信息
		if (!CommonUtil.isBlank(filePath))
			showFileInfo();
		// Runs last in onCreate. The directory text set here is not overwritten by the earlier
		// setup steps.
		initDirectory();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 1 is the only dialog built here. Any other id is handed to the base class.
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:
			// Dialog 1 is the type chooser, with the first item preselected to match selectedType.
			builder.setSingleChoiceItems(typeKeys, 0, singleChoiceListener);
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem menuItem = menu
				.findItem(R.id.action_commend_type);
		menuItem.setTitle("上传");
		return true;
	}

	@Override
	public void onMessageListener(final Message msg) {
		// Message.obtain(msg) copies the incoming message, so the new UploadDocHandler works on
		// its own instance rather than the caller's.
		new UploadDocHandler(this).sendMessage(Message.obtain(msg));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.action_commend_type) {
			/** 设置策略是否同意 */
			if (isAgreementChecked()) {
				if (filePath != null)
					checkAndSubmit();
				else
					showToast("请选择本地文本文件!");
			}
		} else if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
