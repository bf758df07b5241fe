/*
 * Installs itself as the process-wide handler for uncaught exceptions, and also sends exceptions
 * handed to reportException to the crash-report endpoint. getInstance returns one lazily created
 * instance, and init must run before any crash so the context, preferences, restart intent and
 * earlier default handler are set. On a crash with a message, uncaughtException schedules a
 * relaunch one second later and gathers version, device and stack-trace data into the shared
 * params list. It then starts CrashReportTask to post that list, stops uploads, downloads, group
 * chat, services and notifications, and exits. reportException instead hands the throwable to an
 * ExceptionReportTask, which builds its own parameter list.
 */
package com.selsator.pangker;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.util.PreferenceStore;
import com.wifi.locate.core.WifiLocateManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Appended to by uncaughtException and addStackTrace and read by CrashReportTask when it
	 * posts; nothing here clears it.
	 */
	List<Parameter> params = new ArrayList<Parameter>();
	PangkerApplication app;
	Context context;
	/**
	 * Set from the package info during a crash and sent by CrashReportTask; stays empty if the
	 * package lookup throws.
	 */
	String versionCode = "";
	/**
	 * Handler that was the default before init; used only for a crash this class does not handle.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private PendingIntent restartIntent;

	private static CrashHandler instance;
	private PreferenceStore configHelper;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {

		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * 嵌入到每个要捕捉异常的地方
	 */

	public final void reportException(final Throwable ex, final Class<?> clzss) {
		// Returns at once: the task's constructor builds the report on the calling thread, and
		// only the post runs on the AsyncTask background thread.
		new ExceptionReportTask(CrashHandler.this, ex, clzss)
				.execute();
	}

	/**
	 * Same path, but the text placed in the report's exception field is given directly instead of
	 * coming from Class.getName().
	 */
	public final void reportException(final Throwable ex, final String className) {
		new ExceptionReportTask(CrashHandler.this, ex, className)
				.execute();
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public final void init(Context context) {
		this.context = context;
		// The application object must be a PangkerApplication; otherwise the cast throws and init
		// stops before the handler is installed.
		app = (PangkerApplication) context.getApplicationContext();
		configHelper = new PreferenceStore(this.context);
		Intent intent = new Intent();
		// Explicit component for LaunchUI, wrapped in a PendingIntent so AlarmManager can start it
		// later on this app's behalf.
		intent.setClassName("com.selsator.pangker.activity", "com.selsator.pangker.activity.LaunchUI");
		restartIntent = PendingIntent.getActivity(context, 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		// Read before the swap on the next line; reading it afterwards would return this object,
		// and the fallback would call itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Log.e("Crash", ex.getMessage(), ex);

		// Stays false when the throwable has no localized message, so the saved default handler
		// takes over, or the process exits if there is none.
		boolean isHandled = false;
		try {
			if (ex == null) {
				Log.w("Crash", "handleException --- ex==null");
				isHandled = true;
			} else {
				String msg = ex.getLocalizedMessage();
				// Only a throwable with a non-null localized message gets the report and full
				// cleanup; e.g. new RuntimeException() with no message skips to the fallback
				// below.
				if (msg != null) {
					msg = "Msg:" + msg;
					// 退出activity
					app.getActivityStackManager().finishAll();

					// 重新启动应用
					AlarmManager mgr = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					// The system, not this process, holds the alarm, so it fires about one second
					// later even if the process has been killed by then; RTC uses wall-clock time
					// and does not wake the device.
					mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
							restartIntent); // 1秒钟后重启应用
					// 获取版本信息收集
					Context ctx = context;
					// A failed package lookup is swallowed so the report is still built from the
					// remaining fields.
					try {
						// 获取程序管理器
						PackageManager pm = ctx.getPackageManager();
						// 获取包信息
						PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
								PackageManager.GET_ACTIVITIES);
						// 如果存在
						if (pi != null) {

							params.add(new Parameter("userid",
									((PangkerApplication) context).getUserId2()));
							//						apk版本号
							versionCode = String.valueOf(pi.versionCode);
							params.add(new Parameter("versionCode",
									String.valueOf(pi.versionCode)));
							//						apk版本名
							String versionName = pi.versionName == null ? "not set"
									: pi.versionName;
							params.add(new Parameter("versionName", versionName));
						}
					} catch (Exception ex1) {
					}
					//				错误信息
					addStackTrace(ex);
					//操作级别
					params.add(new Parameter("ranger", "5"));
					//手机包括品牌 型号sdk 固件等相关信息
					params.add(new Parameter("phoneModel", android.os.Build.MODEL));
					params.add(new Parameter("versionSDK",
							android.os.Build.VERSION.SDK));
					params.add(new Parameter("fersionFrimware",
							android.os.Build.VERSION.RELEASE));
					//				屏幕分辨率
					params.add(new Parameter("pixels", configHelper.getString(
							"MOBILE_SCREEN_PIXELS", new String[] { "" })));

					// 提交异常信息
					new CrashReportTask(this).execute();

					// 停止位置服务
					new WifiLocateManager(context.getApplicationContext(), new WifiLocateStopCallback(this));
					((PangkerApplication) context.getApplicationContext()).getUserId2();
					//上传服务线程停止
					app.getFileUploader().cancelAll();
					//下载服务线程停止
					app.getResourceDownloader().cancelAll();
					// 群组消息各自去心跳线程消除
					if (app.getCurrentUserGroup() != null && app.getChatMessageHandler() != null) {
						// Leaves the group only when both a current group and a chat handler
						// exist, so neither call meets a null.
						app.getChatMessageHandler().logoutGroup(true, "");
					}
					Log.e("Crash", "ImServerThreadManager-->>>>>>>>>>stopThreadMonitor");
					Intent service_pangker = new Intent(context, PangkerService.class);
					context.stopService(service_pangker);
					Log.e("Crash", "stopService-->>>>>>>>>>pangkerservice");
					// 结束后台进程
					((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
							.killBackgroundProcesses(ctx.getPackageName());
					// 群消息存盘
					app.getChatManager().saveMessages();
					//停止退出所有的Activity
					app.getActivityStackManager().finishAll();
					// 清理用户数据
					app.clearUserData();
					//清理通知
					((NotificationManager) context.getSystemService("notification")).cancelAll(); // 关掉所有通知
					//PangkerService和MusicService  释放资源
					Intent pangkerIntent = new Intent(context, PangkerService.class);
					context.stopService(pangkerIntent);

					Intent musicIntent = new Intent(context, MusicService.class);
					context.stopService(musicIntent);
					
					Intent meetIntent = new Intent(context, MeetRoomService.class);
					context.stopService(meetIntent);
					// Marks the crash handled, so the code below sleeps and exits instead of
					// passing the throwable on.
					isHandled = true;
				}
			}
			// The five-second sleep leaves time for CrashReportTask's post to go out before
			// exitApp kills the process.
			if (isHandled || defaultHandler == null) {
				// 等待5秒后退出
				Thread.sleep(5000);
				exitApp();
			} else {
				// Passes the original thread and throwable on, so the earlier default crash
				// behaviour still happens.
				defaultHandler.uncaughtException(thread, ex);
			}
		} catch (Exception e) {
			// Any failure during cleanup, including an interrupted sleep, ends the process at once
			// without waiting for the report.
			Log.e("Crash", "crash handling failed", e);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * Package-private so CrashReportTask can call it too; it finishes activities, asks the system
	 * to kill this package's background processes, then kills its own pid.
	 */
	final void exitApp() {
		//		 退出activity
		app.getActivityStackManager().finishAll();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.killBackgroundProcesses(context.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Walks the cause chain with getCause until null, printing each link's trace into one writer;
	 * e.g. an IOException wrapping a SocketException gives the outer trace followed by the inner
	 * one's own trace.
	 */
	private void addStackTrace(Throwable e) {
		StringWriter str = new StringWriter();
		PrintWriter pw = new PrintWriter(str);
		e.printStackTrace(pw);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String stackTrace = str.toString();
		pw.close();

		// 错误信息
		params.add(new Parameter("exception", e.getLocalizedMessage()));
		params.add(new Parameter("stackTrace", stackTrace));
	}

}
