/*
 * Keeps the current user's upload jobs in memory, loaded once from the SQLite job store, and tells
 * registered listeners when jobs are removed. Jobs are looked up by id, resource id or MD5. New or
 * updated jobs go to the front of the list. Status 12 counts as completed and status 11 as in
 * progress. Removing and clearing write to the store before listeners are notified; cancelling
 * deletes store rows but leaves the in-memory list as it is.
 */
package com.selsator.pangker.downupload;

import android.content.Context;
import android.os.Message;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.UploadJobDao;
import com.selsator.pangker.dao.SqliteUploadJobDao;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UploadJobManager {

	private List<UploadJob> jobs = new ArrayList<UploadJob>();
	protected List<UploadListener> listeners = new ArrayList<UploadListener>();
	private UploadJobDao jobDao;

	public UploadJobManager(Context context) {
		super();
		jobDao = new SqliteUploadJobDao(context);
		String uid = ((PangkerApplication) context.getApplicationContext()).getUserId2();
		// Only the jobs of the application's current user id are loaded, and only at construction.
		jobs.addAll(jobDao.getJobsByUser(uid));
	}

	/**
	 * Scans from the end. Because new jobs are added at index 0, the oldest job carrying resId is
	 * returned; a blank resId returns null at once.
	 */
	private UploadJob findJobByResId(String resId) {
		if (CommonUtil.isBlank(resId)) {
			return null;
		}

		synchronized (jobs) {
			for (int i = jobs.size() - 1; i >= 0; i--) {
				if (resId.equals(jobs.get(i).getResId())) {
					return jobs.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * Locks this instance rather than the jobs list that removeJob and clearCompleted lock.
	 */
	public synchronized UploadJob getJobById(int id) {
		for (UploadJob theJob : jobs) {
			if (theJob.getId() == id) {
				return theJob;
			}
		}
		return null;
	}

	/**
	 * Returns null when resId is blank or no job carries it.
	 */
	public String getDownloadedPath(String resId) {
		UploadJob job = findJobByResId(resId);
		return job != null ? job.getFilePath() : null;
	}

	/**
	 * 通知监听器列表
	 */
	public void notifyListeners() {
		synchronized (listeners) {
			Iterator<UploadListener> it = listeners.iterator();
			// The try wraps the whole loop, so an exception from one listener is reported and the
			// listeners after it are not called.
			try {
				while (it.hasNext()) {
					UploadListener listener = it.next();
					Message message = new Message();
					listener.onUpdate();
				}
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
			}
		}
	}

	/**
	 * 添加监听器列表
	 * 
	 * @param loadListener
	 */
	public synchronized void addListener(UploadListener loadListener) {
		// Locks this instance, while notifyListeners locks the listeners list itself.
		this.listeners.add(loadListener);
	}

	public void addOrUpdateJob(UploadJob pmDownJob) {
		synchronized (jobs) {
			// Called while holding the jobs lock; getJobById then also takes this instance's lock.
			UploadJob remnant = getJobById(pmDownJob.getId());
			if (remnant == null) {
				// Both branches put the job at index 0, so the job added or updated last comes
				// first. An existing job with the same id is removed first, which keeps ids unique
				// in the list.
				jobs.add(0, pmDownJob);
			} else {
				jobs.remove(remnant);
				jobs.add(0, pmDownJob);
			}
		}
	}

	/**
	 * Counts the jobs with status 12 without taking either lock.
	 */
	public final int countCompleted() {
		int count = 0;
		for (UploadJob theJob : jobs) {
			if (theJob.getStatus() == 12) {
				count++;
			}
		}

		return count;
	}

	public final synchronized void removeListener(UploadListener loadListener) {
		this.listeners.remove(loadListener);
	}

	public void removeJob(UploadJob job) {
		synchronized (jobs) {
			jobs.remove(job);
		}
		// The store is updated with the removed job rather than having its row deleted; listeners
		// are told afterwards.
		jobDao.updateJob(job);
		notifyListeners();
	}

	public void removeJobByResId(String resId) {
		UploadJob job = findJobByResId(resId);
		if (job != null) {
			removeJob(job);
		}
	}

	/**
	 * Returns the status of the first job whose MD5 matches, or -1. md5 must not be null, because
	 * it is the receiver of equals.
	 */
	public int getStatusByMd5(String md5) {
		for (UploadJob job : jobs) {
			if (md5.equals(job.getMd5Value())) {
				return job.getStatus();
			}
		}

		return -1;
	}

	/**
	 * Returns the list field itself, so callers see later additions and removals.
	 */
	public List<UploadJob> getJobs() {
		return jobs;
	}

	public void cancelJob(UploadJob job) {
		// Matches by id, so a different object with the same id works. Only the first match is
		// cancelled and has its row deleted, and it stays in the list.
		for (UploadJob theJob : jobs) {
			if (theJob.getId() == job.getId()) {
				theJob.cancelJob();
				jobDao.deleteJob(theJob);
				break;
			}
		}
	}

	public void clearCompleted() {
		synchronized (jobs) {
			// Walks backwards, so removing index i does not shift the jobs still to be checked.
			for (int i = jobs.size() - 1; i >= 0; i--) {
				if (jobs.get(i).getStatus() == 12) {
					jobs.remove(i);
				}
			}
		}
		// The store's clearJobs runs after the in-memory removal, and listeners are notified last.
		jobDao.clearJobs();
		notifyListeners();
	}

	public boolean hasDownloading() {
		for (UploadJob theJob : jobs) {
			if (theJob.getStatus() == 11) {
				return true;
			}
		}
		return false;
	}

	public void cancelAll() {
		// Every job with status 11 is cancelled and has its row deleted; the job objects stay in
		// the list.
		for (UploadJob theJob : jobs) {
			if (theJob.getStatus() == 11) {
				theJob.cancelJob();
				jobDao.deleteJob(theJob);
			}
		}
	}

}
