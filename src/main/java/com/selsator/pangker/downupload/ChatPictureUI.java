/*
 * Binds one group picture message to its chat row. The row downloads a remote image and uploads a
 * picture whose status is 10. Downloads report through ChatPictureDownloadListener, and uploads
 * through ChatPictureTransferListener and PictureUploadCallback; these update this object's
 * message and viewHolder. Transfers are registered with the application under the message id, so a
 * row bound again reuses an existing download. A tap opens the picture in PictureBrowseActivity.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.adapter.ChatItemViewHolder;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

import mobile.http.HttpTransfer;
import mobile.http.Parameter;

public final class ChatPictureUI extends BaseChatItem {

	ChatItemViewHolder viewHolder;

	GroupMessage message;
	Activity activity;
	/**
	 * Bound to this instance; every picture listener and callback here posts to it.
	 */
	final Handler handler = new ChatPictureHandler(this);

	public ChatPictureUI(ChatItemViewHolder viewHolder, Activity activity) {
		super(activity, null, null);
		this.viewHolder = viewHolder;
		this.activity = activity;
		this.mode = 1;
		this.app = (PangkerApplication) activity.getApplication();
		viewHolder.itemView.setOnClickListener(this);
	}

	/**
	 * Always hides the upload progress. Status 13 also shows the action button and hides the
	 * spinner.
	 */
	void updateStatus(int status) {
		viewHolder.downloadProgress.setVisibility(View.GONE);
		if (status == 13) {
			viewHolder.actionButton.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setVisibility(View.GONE);
		}
	}

	public final void bindMessage(GroupMessage groupMessage) {
		this.message = groupMessage;
		// A path on the device is shown at once; otherwise the image is fetched by its server file
		// name.
		if (FileUtil.isLocalFile(message.getFilepath())) {
			loadImage(message.getFilepath(), viewHolder.playIcon);
		} else {
			// Looking up the application's task first means that binding the same message again
			// does not start a second download.
			downloadTask = app.getDownloadTask(message.getMessageID());
			if (downloadTask == null) {
				// The server file name is passed twice. The result comes back through
				// ChatPictureDownloadListener as a what=4 message.
				downloadTask = new DownloadTask2(AppConstants.imageDir,
						message.getChatFileURLName(), message.getChatFileURLName(),
						new ChatPictureDownloadListener(this), activity);
				app.addDownloadTask(message.getMessageID(), downloadTask);
				downloadTask.start();
			}
		}

		// Status 10 starts an upload, status 11 shows the one in progress, and any other status
		// only sets the row through updateStatus.
		if (groupMessage.getStatus() == 10) {
			viewHolder.downloadProgress.setVisibility(View.VISIBLE);
			TransferListener httpTransferListener = new ChatPictureTransferListener(
					this);
			// 修改数据库状态
			message.setStatus(11);
			// Status 11 is set and persisted before any network work, so a later bind of this
			// message finds 11 and only shows the progress bar.
			groupMessageDb.updateMessage(message);
			List<Parameter> parameters;
			try {
				// 创建httpTransfer
				File file = new File(message.getFilepath());
				MimetypesFileTypeMap mime = new MimetypesFileTypeMap();
				// MimetypesFileTypeMap derives the content type from the file name, and the type
				// is sent with the upload.
				String filetype = mime.getContentType(file);
				HttpTransfer httpTransfer = new HttpTransfer(
						message.getFilepath(), file, filetype, "UTF-8",
						httpTransferListener);
				parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("uid", app.getUserId2()));
				// 请求
				SupportRequester mRequester = new SupportRequester(activity,
						new PictureUploadCallback(this, file, httpTransferListener));
				// The transfer is registered under the message id before the request starts;
				// PictureUploadCallback later calls setHttpState for the same id.
				app.addHttpTask(message.getMessageID(), httpTransfer);
				// PictureUploadCallback receives the server's reply and sets the message to status
				// 12 or 13.
				mRequester.requestWithBytes(ServerUrls.getOfflineFileUploadUrl(),
						parameters, httpTransfer, null, 0);
				message.setStatus(11);
				groupMessageDb.updateMessage(message);
			} catch (Exception e) {
				// On any failure the message is marked as upload failed (status 13) in the store
				// and the app's http state for this id is reset.
				CrashHandler.getInstance().reportException(e, this.getClass());
				app.setHttpState(message.getMessageID());
				message.setStatus(13);
				groupMessageDb.updateMessage(message);
				updateStatus(13);
			}
		} else if (groupMessage.getStatus() == 11) {
			// An upload already in progress only shows its progress bar.
			viewHolder.downloadProgress.setVisibility(View.VISIBLE);
		} else {
			updateStatus(groupMessage.getStatus());
		}
	}

	@Override
	protected final void onTaskMissing() {
	}

	@Override
	public final void onClick(View v) {
		ArrayList<PictureViewInfo> mDatas = new ArrayList<PictureViewInfo>();
		PictureViewInfo info = new PictureViewInfo();
		// A local file is browsed by its path; otherwise the content is passed with the net flag
		// set.
		if (FileUtil.isLocalFile(message.getFilepath())) {
			info.setPicPath(message.getFilepath());
		} else {
			info.setPicPath(message.getContent());
			info.setNet(true);
		}
		mDatas.add(info);
		Intent intent = new Intent(activity, PictureBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", mDatas);
		// The browser receives a one-item list and opens at index 0.
		intent.putExtra("index", 0);
		activity.startActivity(intent);
	}

}
