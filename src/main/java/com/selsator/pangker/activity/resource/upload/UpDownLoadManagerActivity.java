package com.selsator.pangker.activity.resource.upload;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.DownloadAdapter;
import com.selsator.pangker.adapter.UploadJobAdapter;
import com.selsator.pangker.downupload.DownloadManager;
import com.selsator.pangker.downupload.DownloadStateListener;
import com.selsator.pangker.downupload.UploadJobManager;
import com.selsator.pangker.downupload.UploadListener;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.HorizontalPager;
import com.selsator.pangker.ui.dialog.ActionSheetDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.FileUtil;

import java.io.File;
import java.util.List;

/**
 * The transfer manager: the download jobs on one page and the upload jobs on the other, kept up
 * to date by the two job managers; a long press offers the actions that fit the job's state.
 */
public class UpDownLoadManagerActivity extends ActionBarPopActivity {

	DownloadManager downloadManager;
	UploadJobManager uploadManager;
	List<DownloadJob> downloadJobs;
	List<UploadJob> uploadJobs;
	DownloadAdapter downloadAdapter;
	UploadJobAdapter uploadAdapter;

	RadioGroup tabGroup;
	HorizontalPager pager;
	TextTableDialog menuDialog;
	final Handler handler = new Handler();

	DownloadJob selectedDownloadJob;
	UploadJob selectedUploadJob;

	// Tags of the job menus, as UpDownLoadManagerDialogListener acts on them.
	ActionItem[] pendingDownloadMenu = { new ActionItem(1, "删除任务") };
	ActionItem[] startedDownloadMenu = { new ActionItem(1, "删除任务") };
	ActionItem[] uploadTypeMenu = { new ActionItem(40, "立即上传"), new ActionItem(10, "删除任务") };
	ActionItem[] resumeUploadMenu = { new ActionItem(20, "开始上传"), new ActionItem(30, "取消上传"),
			new ActionItem(10, "删除任务") };
	ActionItem[] restartUploadMenu = { new ActionItem(20, "重新上传"), new ActionItem(10, "删除任务") };
	ActionItem[] runningUploadMenu = { new ActionItem(10, "删除任务") };
	String[] optionMenuItems = { "清除已完成下载", "清除已完成上传", "下载设置" };

	// The download runnable refreshes the upload list and the upload runnable the download list.
	Runnable uploadRefresh = new UpDownLoadManagerDownloadRunnable(this);
	Runnable downloadRefresh = new UpDownLoadManagerUploadRunnable(this);

	private final DownloadStateListener downloadListener = new DownloadStateListener() {
		@Override
		public void onChanged() {
			handler.post(downloadRefresh);
		}
	};

	private final UploadListener uploadListener = new UploadListener() {
		@Override
		public void onUpdate() {
			handler.post(uploadRefresh);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updownload_manager);
		getCustomActionBar().setTitle("传输管理");
		downloadManager = mApplication.getFileUploader();
		uploadManager = mApplication.getResourceDownloader();
		ContextHolder imageLoader = new ContextHolder(this);

		tabGroup = (RadioGroup) findViewById(R.id.updown_tab_group);
		tabGroup.setOnCheckedChangeListener(new UpDownLoadManagerRadioListener(this));
		pager = (HorizontalPager) findViewById(R.id.horizontal_pager);
		pager.setOnScreenSwitchListener(new UpDownLoadManagerTabListener(this));

		ListView downloadList = (ListView) findViewById(R.id.download_job_list);
		downloadAdapter = new DownloadAdapter(this, imageLoader);
		downloadList.setAdapter(downloadAdapter);
		downloadList.setOnItemClickListener(new UpDownLoadManagerDownloadClickListener(this));
		downloadList.setOnItemLongClickListener(new UpDownLoadManagerDownloadLongClickListener(this));

		ListView uploadList = (ListView) findViewById(R.id.upload_job_list);
		uploadAdapter = new UploadJobAdapter(this, imageLoader);
		uploadList.setAdapter(uploadAdapter);
		uploadList.setOnItemClickListener(new UploadJobItemClickListener(this));
		uploadList.setOnItemLongClickListener(new UpDownLoadManagerUploadLongClickListener(this));

		downloadManager.addListener(downloadListener);
		uploadManager.addListener(uploadListener);
		downloadRefresh.run();
		uploadRefresh.run();
	}

	@Override
	protected void onDestroy() {
		downloadManager.removeListener(downloadListener);
		uploadManager.removeListener(uploadListener);
		if (menuDialog != null && menuDialog.isShowing())
			menuDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "更多");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			ActionSheetDialog.show(this, null, optionMenuItems, null, new UpDownLoadManagerMenuListener(this));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** kind 1: a download job, 2: an upload job. */
	final void showJobMenu(ActionItem[] items, int kind) {
		if (menuDialog == null) {
			menuDialog = new TextTableDialog(this);
			menuDialog.setItemListener(new UpDownLoadManagerDialogListener(this));
		}
		menuDialog.setTitleText(kind == 1 ? "下载任务" : "上传任务");
		menuDialog.replaceItems(items);
		menuDialog.show();
	}

	/** Opens a finished download with the app that shows its kind of file. */
	final void openDownloadedFile(DownloadJob job) {
		File file = new File(job.getAbsolutePath());
		if (!file.exists()) {
			showToast("文件不存在!");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), FileUtil.getMimeType(file));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast("没有可以打开该文件的应用!");
		}
	}

	final void showResDetailDialog(UploadJob job) {
		String state;
		switch (job.getStatus()) {
		case UploadJob.UPLOAD_SUCCESS:
			state = "上传成功";
			break;
		case UploadJob.UPLOAD_FAILED:
			state = "上传失败";
			break;
		case UploadJob.UPLOAD_CANCEL:
			state = "已取消";
			break;
		case UploadJob.UPLOAD_UPLOAGINDG:
			state = "上传中";
			break;
		default:
			state = "等待上传";
			break;
		}
		String message = "名称: " + job.getResName() + "\n文件: " + job.getFilePath() + "\n时间: "
				+ job.getUpTime() + "\n状态: " + state;
		new AlertDialog.Builder(this).setTitle("上传详情").setMessage(message).setPositiveButton("确定", null).show();
	}
}
