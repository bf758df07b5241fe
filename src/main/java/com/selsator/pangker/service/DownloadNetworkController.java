/*
 * Decides for each download job whether to start it now, park it until WiFi, or ask the user, from
 * a per-user net-mode preference and the current network type. attachService must be called first:
 * it sets the service, download manager, DAO, preferences and user id that every other method
 * uses, and registers this object for network changes. Jobs parked with type 11 are rechecked on
 * each network-up event, which sends them through the same decision again. The user's answer to
 * the prompt comes back through DownloadPromptCallback to startDownload or queueForWifi.
 */
package com.selsator.pangker.service;

import android.app.Service;
import android.widget.Toast;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.data.DownloadJobDao;
import com.selsator.pangker.dao.DownloadJobDaoImpl;
import com.selsator.pangker.downupload.DownloadManager;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.receiver.NetChangeListener;
import com.selsator.pangker.receiver.NetChangeReceiver;
import com.selsator.pangker.ui.dialog.AlertDialogInfo;
import com.selsator.pangker.ui.dialog.DialogResultListener;
import com.selsator.pangker.ui.dialog.SystemAlterDialog;
import com.selsator.pangker.util.NetworkUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.List;

/**
 * Handles network changes during downloads: queues jobs when on mobile data,
 * resumes when WiFi is available.
 */
public final class DownloadNetworkController implements NetChangeListener {

	private Service service;
	private NetChangeReceiver netReceiver;
	private DownloadManager downloadManager;
	private String userId;
	private PreferenceStore preferences;
	private DownloadJobDao downloadDatabase;

	private void startOrPromptDownload(DownloadJob downJob, int type) {
		// Mode 2 starts only on network type 1 and queues otherwise. Mode 0 starts on type 1 and
		// shows a confirm dialog on any other type. Every other mode starts at once. The key is
		// the fixed prefix plus userId, and it defaults to 0.
		int netMode = preferences.getInt(
				"dwonload_set_net" + userId, Integer.valueOf(0));
		if (netMode == 2) {
			// Network type 1 is WiFi
			if (NetworkUtil.getNetworkType(service) != 1) {
				queueForWifi(downJob);
			} else {
				startDownload(downJob, type);
			}
		} else if (netMode == 0) {
			int wifiState = NetworkUtil.getNetworkType(service);
			if (wifiState != 1) {
				DialogResultListener onResult = new DownloadPromptCallback(this, downJob, type);
				AlertDialogInfo alertDialogInfo = new AlertDialogInfo(
						"DIALOG_SHOW_TYPE_COMMON", "温馨提示", "", service
								.getResources().getString(
										R.string.net_prompt_download)
								+ "\"" + downJob.getFileName() + "\"?", true);
				SystemAlterDialog.show(service, alertDialogInfo, onResult);
			} else {
				startDownload(downJob, type);
			}
		} else {
			startDownload(downJob, type);
		}
	}

	void queueForWifi(DownloadJob downJob) {
		// Marks the job with type 11, saves it and adds it to the manager's list, where
		// onNetworkChanged finds it later.
		showToast("\"" + downJob.getFileName() + "\"已存放到待下载列表,"
				+ "有wifi网络时自动下载!");
		// 11: waiting for WiFi
		downJob.setDownloadType(11);
		downloadDatabase.updateJob(downJob);
		downloadManager.addJob(downJob);
	}

	private void showToast(String res) {
		Toast.makeText(service, res, Toast.LENGTH_SHORT).show();
	}

	public final void unregisterNetReceiver() {
		service.unregisterReceiver(netReceiver);
		netReceiver = null;
	}

	@Override
	public void onNetworkChanged(boolean hasNet) {
		if (hasNet) {
			List<DownloadJob> jobList = downloadManager.getJobs();
			// Each waiting job goes through the full decision again, so in mode 0 on a non-WiFi
			// network every waiting job gets its own dialog.
			for (DownloadJob downJob : jobList) {
				if (downJob.getDownloadType() == 11) {
					startOrPromptDownload(downJob, 11);
				}
			}
		}
	}

	final void startDownload(DownloadJob downloadJob, int type) {
		// type only picks the toast (10 or 11; any other value shows none). The job is then always
		// set to type 10, saved, given status 1 both on the object and in the progress table, and
		// started.
		if (type == 10) {
			showToast("\"" + downloadJob.getFileName() + "\"开始下载!");
		} else if (type == 11) {
			showToast("当前是wifi网络,待下载项目" + "\"" +
					downloadJob.getFileName() + "\"开始下载!");
		}

		// 10: download now
		downloadJob.setDownloadType(10);
		downloadDatabase.updateJob(downloadJob);
		downloadJob.setStatus(1);
		downloadDatabase.updateProgress(downloadJob.getId(), 1);
		downloadJob.initDownload(service);
		downloadJob.startDownJob();
	}

	public final void startDownloadById(int downId) {
		// Ids of zero or less, and ids the manager does not know, are ignored.
		if (downId > 0) {
			DownloadJob downJob = downloadManager.findJobById(downId);
			if (downJob != null) {
				startOrPromptDownload(downJob, 10);
			}
		}
	}

	public final void attachService(Service service) {
		this.service = service;

		netReceiver = new NetChangeReceiver();
		downloadManager = ((PangkerApplication) service.getApplication())
				.getFileUploader();
		netReceiver.register(service, this);
		downloadDatabase = new DownloadJobDaoImpl(service);
		preferences = new PreferenceStore(service);
		this.userId = ((PangkerApplication) service.getApplication())
				.getUserId2();
	}
}
