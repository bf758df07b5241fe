/*
 * Takes an upload job through to a final status. dealUploadJob, or a reconnect, calls uploadFile,
 * which asks the server to check the file for every type except 12. FileCheckCallback then calls
 * dispatchUpload, which, depending on the network type and a per-user preference, uploads at once,
 * asks first through a dialog, or queues the job. uploadShareRecord sends its files through
 * UploadInitTask and UploadStartListener, uploadFileResource sends one request itself, and both
 * replies end in updateUploadStatus. register must run before the group notice or the dialog,
 * because both use the service it stores.
 */
package com.selsator.pangker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.Toast;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.data.LocalMusicStore;
import com.selsator.pangker.data.UploadJobDao;
import com.selsator.pangker.dao.SqliteUploadJobDao;
import com.selsator.pangker.downupload.UploadJobManager;
import com.selsator.pangker.entity.BasicUserInfo;
import com.selsator.pangker.entity.ChatRoomSysMessage;
import com.selsator.pangker.entity.ChatRoomSysMessage.MessageType;
import com.selsator.pangker.entity.LocalAppInfo;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.receiver.NetChangeListener;
import com.selsator.pangker.receiver.NetChangeReceiver;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BasicResInfo;
import com.selsator.pangker.ui.dialog.AlertDialogInfo;
import com.selsator.pangker.ui.dialog.DialogResultListener;
import com.selsator.pangker.ui.dialog.SystemAlterDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.NetworkUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.http.HttpTransfer;
import mobile.http.Parameter;

public final class UploadJobHandler implements NetChangeListener {

	private final String TAG = "UploadjobService";

	Context context;

	private UploadJobDao uploadJobDao;
	private PangkerApplication app;
	/**
	 * Read once in the constructor and sent as uid in every request, so this instance does not
	 * pick up a later change of user on the app.
	 */
	private String userId;

	private LocalMusicStore musicDao;
	/**
	 * Shared job list taken from the app, where queued and retried jobs live. This class only ever
	 * asks uploadJobDao to delete a job.
	 */
	UploadJobManager uploadManager;
	private NetChangeReceiver netChangeReceiver;

	private PreferenceStore prefs;
	/**
	 * Null until register sets it. It is used to start MeetRoomService, show the confirmation
	 * dialog and unregister the receiver.
	 */
	private Service service;

	public UploadJobHandler(Context context)
	{
		this.context = context;
		app = (PangkerApplication) context.getApplicationContext();
		userId = app.getUserId2();
		uploadJobDao = new SqliteUploadJobDao(context);
		musicDao = new LocalMusicStore(context);
		uploadManager = app.getResourceDownloader();

		netChangeReceiver = new NetChangeReceiver();
		prefs = new PreferenceStore(context);
	}

	/**
	 * Marks the job with upload type 1, which onNetworkChanged retries with operType 1 on the next
	 * connection, and moves the job from the DAO into the manager's list.
	 */
	void queueForLater(UploadJob job)
	{
		showToast("由于网络原因暂时无法上传，已存放到上传列表!");
		job.setUploadType(1);
		uploadJobDao.deleteJob(job);
		uploadManager.addOrUpdateJob(job);
	}

	/**
	 * Records a job's final state. A non-blank resId, which the callbacks pass only on success, is
	 * stored on the job first. For a group upload it then dispatches a Message with what 123 under
	 * ChatRoomMainActivity's class name. If that group is also the user's current one, it sends a
	 * share-resource system message through MeetRoomService. Finally the job's row is deleted and
	 * the manager's listeners are notified.
	 */
	final void updateUploadStatus(UploadJob job, int status, String resId)
	{
		String statusLog = "==>status :" + status + "resId:" + resId;
		if (!CommonUtil.isBlank(resId))
		{
			job.setResId(resId);
			if (!CommonUtil.isBlank(job.getGroupId()))
			{
				Message msg = new Message();
				msg.what = 123;
				app.getApiManager().dispatchMessage(ChatRoomMainActivity.class.getName(), msg);
			}
			if (!CommonUtil.isBlank(job.getGroupId()) && app.getCurrentUserGroup() != null
					&& job.getGroupId().equals(app.getCurrentUserGroup().getGroupId()))
			{
				// 系统消息，聊天室中分享资源
				ChatRoomSysMessage massage = new ChatRoomSysMessage();
				massage.setBasicUserInfo(new BasicUserInfo(userId, app.getUserName()));
				massage.setBasicResInfo(new BasicResInfo(job.getResId(), job.getResName(), job.getResType()));
				massage.setMessageType(MessageType.SHARE_RES);
				String conut = massage.toJson();
				Intent meetingService = new Intent(service, MeetRoomService.class);
				meetingService.putExtra("INTNET_GROUPMESSAGE_CONTENT", conut);
				meetingService.putExtra("MEETING_ROOM_INTENT", 537);
				service.startService(meetingService);
			}
		}
		job.setStatus(status);
		// 删除或更新
		uploadJobDao.deleteJob(job);
		// 通知上传列表的UI刷新
		uploadManager.notifyListeners();
	}

	/**
	 * Maps resource types 13, 11, 12 and 14 to their ServerUrls getters. Any other type yields
	 * null.
	 */
	static String getUploadUrl(int resType)
	{
		String url = null;
		switch (resType)
		{
		case 13:
			url = ServerUrls.getMusicUploadUrl();
			break;
		case 11:
			url = ServerUrls.getDocUploadUrl();
			break;
		case 12:
			url = ServerUrls.getMultiPicUploadUrl();
			break;
		case 14:
			url = ServerUrls.getAppUploadUrl();
			break;
		}
		return url;
	}

	/**
	 * First stage of an upload. Type 12 skips the check and goes straight to dispatchUpload. Other
	 * types need the file to be on disk. The check sends uid, md5, the file size measured now, and
	 * a fileformat: the one FileUtil reads from the path for types 11 and 13, the literal apk for
	 * 14, and none for other types. FileCheckCallback receives the reply, and no progress dialog
	 * is shown.
	 */
	private void uploadFile(UploadJob job, int operType)
	{
		if (12 == job.getResType())
		{
			dispatchUpload(job, operType);
		} else
		{
			File file = new File(job.getFilePath());
			String fileFormat = FileUtil.getFileFormat(job.getFilePath());
			if (file.exists() != false)
			{
				List<Parameter> parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("uid", userId));
				parameters.add(new Parameter("md5", job.getMd5Value()));
				switch (job.getResType())
				{
				case 11:
				case 13:
					parameters.add(new Parameter("fileformat", fileFormat));
					break;
				case 14:
					parameters.add(new Parameter("fileformat", "apk"));
					break;
				}
				parameters.add(new Parameter("filesize", String.valueOf(file.length())));

				SupportCallback callback = new FileCheckCallback(this, job, operType);
				SupportRequester requester = new SupportRequester(context, callback);
				requester.requestWithDialogFree(ServerUrls.getUploadCheckUrl(), parameters, 0);
			} else
			{
				// A missing file only shows a toast, and the job keeps its status and upload type.
				Toast.makeText(context, R.string.res_get_file_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Uploads a type-12 job. operType only chooses the toast text, and 1 is the value the
	 * reconnect retry passes. The job gets status 11 and upload type 0 and its row is deleted
	 * before any request, so dealUploadJob will not start it again in the meantime.
	 * UploadStartListener sends the request after the entities are ready.
	 */
	final void uploadShareRecord(UploadJob job, int operType)
	{
		if (operType == 0)
		{
			showToast("\"" + job.getResName() + "\"开始上传!");
		} else if (operType == 1)
		{
			showToast("等待上传的资源\"" + job.getResName() + "\"开始上传!");
		}

		job.setStatus(11);
		job.setUploadType(0);
		job.setUpLoadManager(uploadManager);
		uploadJobDao.deleteJob(job);

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userId));
		parameters.add(new Parameter("name", job.getResName()));
		parameters.add(new Parameter("type", job.getSubResType()));
		parameters.add(new Parameter("ifshare", job.getIfShare()));
		parameters.add(new Parameter("dirid", job.getDirId()));
		if (!CommonUtil.isBlank(job.getCtrlat()))
			parameters.add(new Parameter("ctrlat", job.getCtrlat()));
		if (!CommonUtil.isBlank(job.getCtrlon()))
			parameters.add(new Parameter("ctrlon", job.getCtrlon()));
		// filename here is the cover picture path, not the file path that uploadFileResource
		// sends.
		parameters.add(new Parameter("filename", job.getPictureCoverFilepath()));
		parameters.add(new Parameter("filesize", String.valueOf(job.getFileSize())));
		parameters.add(new Parameter("desc", job.getDesc()));
		if (!CommonUtil.isBlank(job.getGroupId()))
			parameters.add(new Parameter("groupId", job.getGroupId()));

		// 上传到哪个地方
		if (!CommonUtil.isBlank(job.getUpPoi()))
			parameters.add(new Parameter("upPoi", job.getUpPoi()));
		if (!CommonUtil.isBlank(job.getRealPoi()))
			parameters.add(new Parameter("realPoi", job.getRealPoi()));

		// 上传机型，号码，网络类型
		parameters.add(new Parameter("uploadModel", android.os.Build.MODEL));
		// 暂时上传空
		parameters.add(new Parameter("uploadNumber", ""));
		int netType = NetworkUtil.getNetworkType(context);
		parameters.add(new Parameter("uploadNet", String.valueOf(netType)));

		UploadInitTask initUploadTask = new UploadInitTask(this, new UploadStartListener(this, job, parameters), job);
		new Thread(initUploadTask).start();
	}

	/**
	 * Uploads a non-share job in one request that carries the parameters, an optional file entity
	 * and optional image bytes. Type 14 adds the APK's package name and icon. Type 13 adds the
	 * author, the duration from the music store and the album art. Type 11 adds the author.
	 */
	final void uploadFileResource(UploadJob job, int operType)
	{
		if (operType == 0)
		{
			showToast("\"" + job.getResName() + "\"开始上传!");
		} else if (operType == 1)
		{
			showToast("等待上传的资源\"" + job.getResName() + "\"开始上传!");
		}

		job.setStatus(11);
		job.setUploadType(0);
		job.setUpLoadManager(uploadManager);
		uploadJobDao.deleteJob(job);

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userId));
		parameters.add(new Parameter("name", job.getResName()));
		parameters.add(new Parameter("ifshare", job.getIfShare()));
		if (job.getResType() != 12)
		{
			parameters.add(new Parameter("filename", job.getFilePath()));
			parameters.add(new Parameter("fileformat", job.getFileFormat()));
		}
		parameters.add(new Parameter("dirid", job.getDirId()));

		if (!CommonUtil.isBlank(job.getCtrlat()))
			parameters.add(new Parameter("ctrlat", job.getCtrlat()));
		if (!CommonUtil.isBlank(job.getCtrlon()))
			parameters.add(new Parameter("ctrlon", job.getCtrlon()));
		parameters.add(new Parameter("md5", job.getMd5Value()));
		parameters.add(new Parameter("filesize", String.valueOf(job.getFileSize())));
		parameters.add(new Parameter("desc", job.getDesc()));
		if (!CommonUtil.isBlank(job.getGroupId()))
			parameters.add(new Parameter("groupId", job.getGroupId()));

		if (job.getResType() == 14)
		{
			LocalAppInfo localAppInfo = CommonUtil.getApkInfo(context, job.getFilePath());
			parameters.add(new Parameter("packageinfo", localAppInfo.getAppPackage()));
		} else if (job.getResType() == 13)
		{
			parameters.add(new Parameter("author", job.getAuthor()));
			int duration = musicDao.getMusicDuration(job.getMusicId());
			String duString = "duration:" + duration;
			parameters.add(new Parameter("duration", String.valueOf(duration)));
		} else if (job.getResType() == 11)
		{
			parameters.add(new Parameter("author", job.getAuthor()));
		}

		// 上传到哪个地方
		if (!CommonUtil.isBlank(job.getUpPoi()))
			parameters.add(new Parameter("upPoi", job.getUpPoi()));
		if (!CommonUtil.isBlank(job.getRealPoi()))
			parameters.add(new Parameter("realPoi", job.getRealPoi()));

		// 上传机型，号码，网络类型
		parameters.add(new Parameter("uploadModel", android.os.Build.MODEL));
		// 暂时上传空
		parameters.add(new Parameter("uploadNumber", ""));
		int netType = NetworkUtil.getNetworkType(context);
		parameters.add(new Parameter("uploadNet", String.valueOf(netType)));

		try
		{
			HttpTransfer fileEntity = null;
			// The file body is attached only when the check reply was 0.
			if (job.getFlagCheckFileExist() == 0)
			{
				fileEntity = job.initUpload();
			}
			byte[] imageBuffer = null;
			if (job.getResType() == 14)
			{
				imageBuffer = ImageUtil.bitmapToPngBytes(ImageUtil
						.drawableToBitmap(CommonUtil.getApkInfo(context, job.getFilePath()).appIcon));
			} else if (job.getResType() == 13)
			{
				int musicId = job.getMusicId();
				String favoriteUri = ImageUtil.getAlbumArtPath(context, musicId);
				// Music without an album art path sends no image. Otherwise the decoded bitmap is
				// converted to PNG and then recycled.
				if (favoriteUri == null)
				{
					imageBuffer = null;
				} else
				{
					Bitmap pfbitmap = ImageUtil.decodeFileSafe(favoriteUri);
					imageBuffer = ImageUtil.bitmapToPngBytes(pfbitmap);
					if (pfbitmap != null && pfbitmap.isRecycled() == false)
						pfbitmap.recycle();
				}
			}
			SupportCallback callback = new DirectUploadCallback(this, job);
			SupportRequester requester = new SupportRequester(context, callback);
			// The job id goes with the request as its tag, and DirectUploadCallback receives the
			// reply. Any exception in this block marks the job with status 13.
			requester.requestWithBytes(getUploadUrl(job.getResType()), parameters, fileEntity, imageBuffer, job.getId());
		} catch (Exception e)
		{
			CrashHandler.getInstance().reportException(e, getClass());
			updateUploadStatus(job, 13, null);
		}
	}

	/**
	 * Must follow register, which sets service. Afterwards the receiver field is null, so register
	 * cannot be called again on this instance.
	 */
	public final void unregisterNetReceiver()
	{
		service.unregisterReceiver(netChangeReceiver);
		netChangeReceiver = null;
	}

	/**
	 * Starts one job by id. Ids of 0 or less are ignored. A job with status 11, which is set when
	 * an upload starts, or 12, which is set on success, is not restarted.
	 */
	public final void dealUploadJob(int id, int operType)
	{
		if (id > 0)
		{

			String idString = "dealuploadJob-->" + id;
			UploadJob job = uploadManager.getJobById(id);
			if (job.getStatus() == 11 || job.getStatus() == 12)
			{
				return;
			}
			uploadFile(job, operType);
		}
	}

	/**
	 * Stores the service used later for startService, the dialog and unregistering, and starts
	 * listening for network changes with this handler as the listener.
	 */
	public final void register(Service service)
	{
		this.service = service;
		netChangeReceiver.register(service, this);
	}

	/**
	 * Chooses how to upload from NetworkUtil's type. Type 1 uploads at once. For types 2 and 3 the
	 * preference upload_set_net plus userId decides: 1 uploads at once, 0 (also the default) shows
	 * a dialog on the service whose answer goes to UploadConfirmCallback, and any other value does
	 * nothing. Every other network type queues the job.
	 */
	protected final void dispatchUpload(UploadJob job, int operType)
	{
		if (NetworkUtil.getNetworkType(context) == 1)
		{
			// wifi网络直接上传
			if (12 == job.getResType())
			{
				uploadShareRecord(job, operType);
			} else
			{
				uploadFileResource(job, operType);
			}

		} else if (NetworkUtil.getNetworkType(context) == 3
				|| NetworkUtil.getNetworkType(context) == 2)
		{
			// 流量网络，判断是否设置直接上传
			if (prefs.getInt("upload_set_net" + userId, 0) == 1)
			{
				if (12 == job.getResType())
				{
					uploadShareRecord(job, operType);
				} else
				{
					uploadFileResource(job, operType);
				}
			} else if (prefs.getInt("upload_set_net" + userId, 0) == 0)
			{
				AlertDialogInfo dialogInfo = new AlertDialogInfo("DIALOG_SHOW_TYPE_COMMON",
						"温馨提示", "", context.getResources().getString(R.string.net_prompt_upload) + "\""
								+ job.getResName() + "\"?", true);
				DialogResultListener dialogResultListener = new UploadConfirmCallback(this, job, operType);
				SystemAlterDialog.show(service, dialogInfo, dialogResultListener);
			}
		} else
		{
			// 放入上传队列
			queueForLater(job);
		}
	}

	/**
	 * Duration 0 is Toast.LENGTH_SHORT.
	 */
	public final void showToast(String info)
	{
		Toast.makeText(context, info, 0).show();
	}

	// 有网络连接信息
	@Override
	public final void onNetworkChanged(boolean connected)
	{
		// On a connection, retries each manager job with upload type 1 or 10 through uploadFile
		// with operType 1, so each one repeats the server check. Losing the connection does
		// nothing.
		if (!connected)
		{
			return;
		}
		List<UploadJob> uploadJobs = uploadManager.getJobs();
		for (UploadJob job : uploadJobs)
		{
			if (job.getUploadType() == 1
					|| job.getUploadType() == 10)
				uploadFile(job, 1);
		}

	}
}
