/*
 * Browses external storage, starting at its root, so the user can choose a file, with the
 * file_type extra limiting which files are accepted. onCreate sets currentDir to the storage root,
 * registers a storage-event receiver that onDestroy unregisters, and lists the root if the card is
 * mounted. loadDirectory hands currentDir to a LocalFileLoadTask whose FileListCallback fills the
 * adapter. Tapping a folder or calling openDirectory moves currentDir down, and goUp and the back
 * key move it up. A file of an allowed type reaches onFilePicked, which either opens an upload
 * screen or returns the path to the caller.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.resource.upload.UploadAppActivity;
import com.selsator.pangker.activity.resource.upload.UploadDocActivity;
import com.selsator.pangker.activity.resource.upload.UploadMusicActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.adapter.LocalFileAdapter;
import com.selsator.pangker.entity.LocalFileItem;
import com.selsator.pangker.receiver.StorageEventFilter;
import com.selsator.pangker.receiver.StorageEventReceiver;
import com.selsator.pangker.server.response.MusicInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 浏览SD卡上的目录选择一个文件；"file_type"（11 文档，12 图片，13 音乐，14 应用）限定可选的文件类型，
 * 选中的文件以 "file_path" 返回（上传模式下打开上传界面）。
 */
public class FileManagerActivity extends ActionBarPopActivity implements AdapterView.OnItemClickListener {

	ProgressBar progressBar;
	ListView listView;
	LocalFileAdapter fileAdapter;
	private TextView pathView, emptyView;
	private File rootDir;
	private File currentDir;
	/**
	 * 0 accepts every file type; subclasses can change the value used when the extra is missing by
	 * overriding defaultFileType.
	 */
	protected int fileType;
	private StorageEventReceiver storageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager);
		getCustomActionBar().setTitle("选择文件");
		fileType = getIntent().getIntExtra("file_type", defaultFileType());
		progressBar = (ProgressBar) findViewById(R.id.pb_file_loading);
		listView = (ListView) findViewById(R.id.lv_files);
		pathView = (TextView) findViewById(R.id.tv_file_path);
		emptyView = (TextView) findViewById(R.id.tv_file_empty);
		findViewById(R.id.btn_file_up).setOnClickListener(new FileManagerClickListener(this));
		fileAdapter = new LocalFileAdapter(this, new ArrayList<LocalFileItem>());
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(this);
		rootDir = Environment.getExternalStorageDirectory();
		currentDir = rootDir;
		storageReceiver = new StorageEventReceiver(new FileManagerStorageListener(this));
		registerReceiver(storageReceiver, new StorageEventFilter());
		// The root is listed only when storage is mounted; otherwise the list starts empty with
		// the empty label shown.
		loadDirectory(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(storageReceiver);
		super.onDestroy();
	}

	/** 列出当前目录；mounted 为 false 时SD卡不可用，列表清空 */
	final void loadDirectory(boolean mounted) {
		if (!mounted) {
			// Unmounting clears the rows but leaves currentDir and pathView unchanged, so a later
			// call with true lists the same folder again.
			fileAdapter.setFiles(new ArrayList<LocalFileItem>());
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		emptyView.setVisibility(View.GONE);
		pathView.setText(currentDir.getAbsolutePath());
		// The adapter is filled through FileListCallback when LocalFileLoadTask delivers its
		// listing, not by this method.
		new LocalFileLoadTask(this, new FileListCallback(this)).execute(new File[] { currentDir });
	}

	/** 回到上一级目录，SD卡根目录时关闭 */
	final void goUp() {
		// At rootDir, or at a directory with no parent, going up closes the screen instead.
		// Because onBackPressed calls this method, the back key climbs folder by folder and leaves
		// only at the top.
		if (currentDir.equals(rootDir) || currentDir.getParentFile() == null) {
			finish();
			return;
		}
		currentDir = currentDir.getParentFile();
		loadDirectory(true);
	}

	@Override
	public void onBackPressed() {
		goUp();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalFileItem item = (LocalFileItem) fileAdapter.getItem(position);
		if (item.getFileType() == LocalFileItem.DIRECTORY_TYPE) {
			currentDir = new File(item.getFilePath());
			loadDirectory(true);
			return;
		}
		// Folders are always enterable. Files must match fileType unless it is 0: with file_type
		// 12, a file that is not of type 12 shows a toast and the screen stays open.
		if (fileType != 0 && !item.isInByType(fileType)) {
			showToast(R.string.file_manager_wrong_type);
			return;
		}
		onFilePicked(item.getFilePath());
	}

	/** 不指定 "file_type" 时可选的文件类型，0 为全部 */
	protected int defaultFileType() {
		return 0;
	}

	/** 上传模式（"ResMiddleManager_Flag" 为 upLoad）打开相应的上传界面，否则返回选中的文件 */
	protected void onFilePicked(String path) {
		// Only when the intent carries the upLoad mode value is an upload screen opened; in every
		// other case the path goes back to the caller as the result.
		if (getIntent().getSerializableExtra("ResMiddleManager_Flag") == ResLocalActivity.ResLocalModel.upLoad) {
			Intent intent = new Intent();
			if (fileType == 12) {
				intent.setClass(this, UploadPicActivity.class);
			} else if (fileType == 13) {
				MusicInfo music = new MusicInfo();
				File file = new File(path);
				music.setMusicPath(path);
				// Removes only the last extension: "song.v1.mp3" becomes "song.v1", and a name
				// with no dot is kept whole.
				music.setMusicName(file.getName().replaceFirst("\\.[^.]*$", ""));
				music.setMusicSize((int) file.length());
				intent.setClass(this, UploadMusicActivity.class);
				intent.putExtra("intent_music", music);
			} else {
				// Every type other than 12, 13 and 14, including 0 and 11, opens the document
				// upload screen.
				intent.setClass(this, fileType == 14 ? UploadAppActivity.class : UploadDocActivity.class);
			}
			intent.putExtra("file_path", path);
			// The DirInfo that arrived with this screen's intent is passed on unchanged, so the
			// upload screen receives the target directory.
			intent.putExtra("DirInfo", getIntent().getSerializableExtra("DirInfo"));
			startActivity(intent);
			finish();
			return;
		}
		Intent data = new Intent();
		data.putExtra("file_path", path);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Lists any given path on the assumption that storage is mounted. After that, goUp stops at
	 * rootDir only if the path lies under it; otherwise it climbs until it reaches a directory
	 * with no parent.
	 */
	final void openDirectory(String path) {
		currentDir = new File(path);
		loadDirectory(true);
	}
}
