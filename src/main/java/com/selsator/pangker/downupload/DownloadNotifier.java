/*
 * Shows one download's progress as an ongoing status-bar notification keyed by the job's id. The
 * notification is built from a custom layout, and tapping it opens the upload/download manager
 * screen. The owning task calls notifyState with its state codes, and the inner handler turns each
 * code into a progress repaint, a paused label or a cancellation. Progress repaints are throttled
 * by time, so the notification is not redrawn for every buffer read.
 */
package com.selsator.pangker.downupload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.upload.UpDownLoadManagerActivity;

/**
 * 通知状态的改变
 */
final class DownloadNotifier {

	/**
	 * The download being shown: its job id is the notification id, and its doneSize and end
	 * position feed the progress bar.
	 */
	final DownloadTask task;

	/** 更新通知的间隔(最短时间) */
	private int notifyInterval;
	/** 上次通知的最后时间 */
	private long lastNotifyTime;
	/** 是否第一次通知 */
	private boolean firstNotify;

	/** notification manager */
	NotificationManager notificationManager = null;

	/** notification */
	Notification notification;
	RemoteViews remoteViews;

	Context context;

	/**
	 * The throttle clock starts at construction, so the first progress repaint depends on
	 * firstNotify rather than the interval. The PendingIntent is stored on the task, and request
	 * code 1 with FLAG_UPDATE_CURRENT makes every task share and refresh one PendingIntent.
	 */
	public DownloadNotifier(DownloadTask task, Context context) {
		notifyInterval = 4000;
		lastNotifyTime = 0;
		firstNotify = true;
		this.task = task;
		this.context = context;
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notice_download);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		Intent intent = new Intent(context, UpDownLoadManagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		task.pendingIntent = PendingIntent.getActivity(context, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = remoteViews;
		notification.contentIntent = task.pendingIntent;
		notification.icon = R.drawable.notice_download;
		// FLAG_ONGOING_EVENT keeps the entry from being swiped away while the download runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		lastNotifyTime = System.currentTimeMillis();
	}

	/** 取消通知 */
	public void cancelNotification() {
		String msg = "==>state:" + task.state + "cancelNotify!";
		notificationManager.cancel(task.job.getId());
	}

	/** 更新通知 */
	public void notifyState(int newState) {
		// A non-progress state is dispatched at once and clears firstNotify. Progress (1) repaints
		// only on the first call or once more than 4000 ms have passed: calls at 0 s, 2 s and 5 s
		// repaint at 0 s and 5 s. handleMessage is called directly, so the work runs on the
		// caller's thread and not through the handler's queue.
		if (newState != 1) {
			firstNotify = false;
			Message msg = new Message();
			msg.what = newState;
			handler.handleMessage(msg);
		}
		// 刷新通知(超过更新时间间隔或者是第一次)
		if (System.currentTimeMillis() - lastNotifyTime > notifyInterval
				|| firstNotify) {
			firstNotify = false;
			lastNotifyTime = System.currentTimeMillis();
			Message msg = new Message();
			msg.what = newState;
			handler.handleMessage(msg);
		}
		if (newState == 8)
			cancelNotification();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 完成
			case 8:// 停止
			case 9:// 失败
				cancelNotification();
				break;
			case 2:// 暂停
				String msg_P = "==>state:" + task.state + "pauseNotify!";
				remoteViews.setTextViewText(R.id.tv_Name, task.job.getName()
						+ "(暂停)");
				notificationManager.notify(task.job.getId(), notification);
				break;
			case 1:// 进度
				// The bar uses the task's end position as its maximum and doneSize as its value.
				// doneSize * 100L is computed as a long, so large sizes do not overflow int:
				// 512000 of 1024000 bytes ends the text in "(50%)".
				remoteViews.setProgressBar(R.id.downProgressBar,
						task.getEndPos(), task.doneSize, false);
				String sizeStr = Formatter.formatFileSize(context, task.doneSize);
				String totalStr = Formatter.formatFileSize(context,
						task.getEndPos());
				String progress = "";
				// A zero end position leaves the progress text empty instead of dividing by zero.
				if (task.job.getEndPos() != 0) {
					progress =sizeStr  + "/"
						+ totalStr + "("
						+ task.doneSize * 100L / task.job.getEndPos()
						+ "%)";
				}
				remoteViews.setTextViewText(R.id.tv_progress, progress);
				remoteViews.setTextViewText(R.id.tv_Name, task.job.getName());
				notification.defaults = 16;
				notification.flags = Notification.FLAG_ONGOING_EVENT;
				notificationManager.notify(task.job.getId(), notification);
				break;
			default:
				break;
			}
		}
	};

}
