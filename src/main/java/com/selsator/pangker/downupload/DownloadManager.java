/*
 * Keeps the in-memory list of download jobs, seeded from the job DAO, and answers queries on it;
 * status 1 and 2 count as active and 3 as finished throughout. onDownloadFinished records the file
 * through the directory DAO, may play a sound, posts to the UI handler for a toast, may install an
 * APK and dispatches the job toward ResInfoActivity.
 */
package com.selsator.pangker.downupload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.data.DownloadJobDao;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.dao.DownloadJobDaoImpl;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @category 管理下载任务
 */
public final class DownloadManager {

	Context context;
	private List<DownloadStateListener> pendingListeners = new ArrayList<DownloadStateListener>();
	/**
	 * Built with Handler's no-argument constructor in the DownloadManager constructor, so the
	 * manager must be created on a thread with a Looper, normally the main thread.
	 */
	final Handler uiHandler;
	private PangkerApplication app;
	private List<DownloadJob> jobs = new ArrayList<DownloadJob>();
	private DownloadJobDao jobDao;
	private DirInfoDao dirDao;
	private PreferenceStore prefs;

	public DownloadManager(Context context) {
		this.uiHandler = new DownloadCompleteHandler(this);
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
		jobDao = new DownloadJobDaoImpl(context);
		dirDao = new DirDaoImpl(context);

		// Seeds the list from storage, so jobs saved earlier are present before any addJob call.
		jobs.addAll(jobDao.getAllJobs());
		prefs = new PreferenceStore(context);
	}

	/**
	 * Linear scan that returns the first job with that id, or null; addJob relies on it to keep
	 * ids unique in the list.
	 */
	public DownloadJob findJobById(int id) {
		DownloadJob returnObj = null;

		for (DownloadJob downloadjob : jobs) {
			if (downloadjob.getId() == id) {
				returnObj = downloadjob;
				break;
			}
		}

		return returnObj;

	}

	/**
	 * Any listener exception ends the loop, so later listeners miss this round; the exception is
	 * passed to CrashHandler.
	 */
	public void notifyListeners() {
		synchronized (pendingListeners) {
			Iterator<DownloadStateListener> iterator = pendingListeners
					.iterator();
			try {
				while (iterator.hasNext()) {
					iterator.next().onChanged();
				}
			} catch (Exception e) {
				// 通知失败
				CrashHandler.getInstance().reportException(e, getClass());
			}
		}
	}

	public synchronized void addListener(DownloadStateListener listener) {
		pendingListeners.add(listener);

	}

	public synchronized void removeListener(DownloadStateListener listener) {
		pendingListeners.remove(listener);
	}

	public void onDownloadFinished(DownloadJob downloadJob) {

		// 下载完成后，增加到本地的目录中
		DirInfo dirInfo = new DirInfo();
		String filepath = downloadJob.getAbsolutePath();// 文件存储路径;
		String logInfo = "==>" + filepath;
		dirInfo.setPath(filepath);// 文件存储路径
		dirInfo.setDeal(5);

		String uid = app.getUserId2();
		dirInfo.setUid(uid);
		dirInfo.setIsfile(1);
		dirInfo.setDirName(downloadJob.getName());
		dirInfo.setFileCount(downloadJob.getEndPos());
		dirInfo.setResType(downloadJob.getType());
		dirInfo.setRemark(0);
		if (!dirDao.updateDirs(uid, dirInfo.getPath(), dirInfo.getResType())) {
			dirDao.deleteDir(dirInfo);
		}

		String suid = app.getUserId2();
		// Both setting keys are suffixed with the user id, so each user keeps separate settings;
		// sound defaults to off and auto-install to on.
		boolean downloadSoundEnable = prefs.getBoolean("dwonload_set_sound" + suid, new Boolean[]{false});
		if (downloadSoundEnable) {
			app.getChatManager().playNotifySound();
		}

		Message m = new Message();
		m.obj = downloadJob;
		uiHandler.sendMessage(m);
		// Type 14 jobs are installed right away when the job's open flag is set, otherwise only if
		// the per-user install setting allows it.
		if (downloadJob.getType() == 14) {
			if (downloadJob.isIsopen()) {
				CommonUtil.installApk(context, downloadJob.getAbsolutePath());
			} else {
				boolean setting = prefs.getBoolean("dwonload_set_install" + suid, new Boolean[]{true});
				if (setting)
					CommonUtil
							.installApk(context, downloadJob.getAbsolutePath());
			}
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = downloadJob;
		app.getApiManager().dispatchMessage(ResInfoActivity.class.getName(), msg);
	}

	public boolean isDownloading(String url) {
		boolean isDownLoading = false;
		for (DownloadJob downloadJob : jobs) {
			if ((downloadJob.getUrl().equals(url)
					&& downloadJob.getStatus() == 1)
					|| (downloadJob.getUrl().equals(url) && downloadJob
							.getStatus() == 2)) {
				isDownLoading = true;
				break;
			}
		}

		return isDownLoading;
	}

	public int countFinished() {
		int finishedCount = 0;
		for (DownloadJob job : jobs) {
			if (job.getStatus() == 3) {
				finishedCount++;
			}
		}

		return finishedCount;
	}

	/**
	 * Puts the job at the head of the list and replaces an existing job with the same id, so the
	 * newest entry comes first. Example: jobs [5, 3] plus addJob(id 3) gives [3, 5].
	 */
	public void addJob(DownloadJob downloadJob) {
		synchronized (jobs) {
			DownloadJob job = findJobById(downloadJob.getId());
			if (job == null) {
				jobs.add(0, downloadJob);
			} else {
				jobs.remove(job);
				jobs.add(0, downloadJob);
			}
		}
	}

	public List<DownloadJob> getJobs() {
		return jobs;
	}

	public void removeJob(DownloadJob job) {
		synchronized (jobs) {
			job.cancelJob();
			jobs.remove(job);
		}

		jobDao.deleteJob(job.getUrl());

	}

	/**
	 * 清除已经下载完成任务
	 * 
	 */
	public void clearFinished() {
		synchronized (jobs) {
			// Walks backwards so removing index i does not shift the entries still to be checked.
			for (int i = jobs.size() - 1; i >= 0; i--) {
				DownloadJob job = jobs.get(i);
				if (job.getStatus() == 3) {
					jobs.remove(i);
				}
			}
		}

		jobDao.clearJobs();
	}

	public boolean hasActiveJobs() {
		boolean hasActive = false;
		for (DownloadJob job : jobs) {
			if (job.getStatus() == 1
					|| job.getStatus() == 2) {
				hasActive = true;
				break;
			}
		}

		return hasActive;
	}

	/**
	 * Only active jobs (status 1 or 2) are stopped, and each stopped job's new state is written
	 * back to the DAO.
	 */
	public void cancelAll() {
		for (DownloadJob job : jobs) {
			if (job.getStatus() == 1
					|| job.getStatus() == 2) {
				job.stopJob();
				jobDao.updateJob(job);
			}
		}
	}

}
