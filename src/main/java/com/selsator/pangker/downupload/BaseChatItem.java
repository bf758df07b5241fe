/*
 * Base for chat list rows that show file-bearing messages and react to taps on them. The
 * constructor builds the private, file and group message stores and two image-loading
 * configurations. chatMessage must be set before setThumbnail, playMusic or onClick, and app
 * before startDownload or playMusic, since none of them checks for null. startDownload chooses a
 * save directory and file name from the message send type and registers a new DownloadTask2 with
 * the application under the message ID, or hands an already registered task the new listener, so a
 * download outlives the row that started it. setThumbnail and onClick branch on the same send type
 * to pick an icon or an action.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.activity.secret.SecretInfoActivity;
import com.selsator.pangker.activity.world.WorldInfoActivity;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.data.GroupMessageDao;
import com.selsator.pangker.data.PreferenceStore;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.dao.FileDaoImpl;
import com.selsator.pangker.dao.GroupMessageStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.voice.VoicePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本聊天组件
 * 
 */
public abstract class BaseChatItem implements View.OnClickListener {

	/**服务*/
	protected ChatMessageStore chatDb;
	protected PreferenceStore fileDb;
	
	/**
	 * Used only when mode is 1, to mark a group message read after a download is requested.
	 */
	protected GroupMessageDao groupMessageDb;
	
	/**全局*/
	protected PangkerApplication app;
	/**
	 * 0 writes the message back to the private chat store and 1 treats it as a GroupMessage; any
	 * other value skips both writes.
	 */
	protected int mode=0;
	protected Activity activity;

	/**图片显示配置*/
	protected DisplayImageOptions avatarOptions;
	protected DisplayImageOptions photoOptions;
	
	/**
	 * Last task created or looked up by startDownload; the application's map, keyed by message ID,
	 * is what keeps tasks between rows.
	 */
	protected DownloadTask2 downloadTask;
	protected ChatMessage chatMessage;
	
	/**
	 * Only checked for null here, in setThumbnail's type 14 case.
	 */
	protected ContextHolder imageCache;
	protected VoicePlayer playerListener;

	public BaseChatItem(Activity activity,ContextHolder imageCache,VoicePlayer playerListener) {
		
		this.activity=activity;
		this.imageCache=imageCache;
		this.playerListener=playerListener;
		
		this.chatDb = new ChatMessageDao(activity);	
		this.fileDb = new FileDaoImpl(activity);

		this.groupMessageDb=new GroupMessageStore(activity);
		
		//默认的显示图片配置
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.nav_head).showImageForEmptyUri(R.drawable.nav_head).showImageOnFail(R.drawable.nav_head).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Both configurations cache in memory and on disk and decode as RGB_565, two bytes per
		// pixel instead of four for ARGB_8888. photoOptions, used by loadImage, shows one drawable
		// while loading and another for an empty URI or a failure.
		photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photolist_head).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Sets a fixed icon chosen by send type; types without a case leave the view as it is.
	 */
	public final void setThumbnail(ImageView thumb) {
		switch (chatMessage.getMsgSendType()) {
		case 11:
			String fileType = FileUtil.getFileType(chatMessage.getFileName());
			if (FileUtil.isDocument(fileType)) {
				thumb.setImageResource(R.drawable.icon_doc);
			} else if (FileUtil.isArchive(fileType)) {
				thumb.setImageResource(R.drawable.icon_rar);
			} else if (FileUtil.isVideo(fileType)) {
				thumb.setImageResource(R.drawable.icon_vedio);
			} else {
				// Unrecognised file types fall back to the same icon as documents.
				thumb.setImageResource(R.drawable.icon_doc);
			}
			break;
		case 13:
			thumb.setImageResource(R.drawable.icon_music);
			break;
		case 14:
			// For type 14, no icon is set when direction is "1" with status 3, or direction is "0"
			// while an image cache exists, so any image already on the view stays.
			if (("1".equals(chatMessage.getDirection()) && chatMessage.getStatus() == 3)
					|| ("0".equals(chatMessage.getDirection()) && imageCache != null)) {
				// 此情况下不设置图标
				chatMessage.getFilepath();
				chatMessage.getFilepath();
				break;
			}
			thumb.setImageResource(R.drawable.icon_apk);
			break;
		default:
			break;
		}
	}


	/**
	 * 开始下载
	 * @param listener
	 */
	protected final void startDownload(final ChatMessage message, MessageItemListener listener) {
		// Statuses 0, 9 and 5 create or reuse a task; any other status only reattaches the
		// listener.
		if (message.getStatus() == 0|| message.getStatus() == 9|| message.getStatus() == 5) {
			// Looking the task up first means a second tap on the same message reuses the running
			// thread instead of starting another.
			downloadTask = app.getDownloadTask(message.getMessageID());
			if (downloadTask == null) {
				String fileName = "";
				String saveDir = "";
				// Example: type 13 with file name "a.mp3" saves under receiveMusicDir. A type with
				// no branch leaves saveDir empty, and DownloadTask2.run then reports status 9 at
				// once.
				if (message.getMsgSendType() == 8) {
					fileName = message.getFileName();
					saveDir =AppConstants.receiveVoiceDir;
				} else if (message.getMsgSendType() == 13) {
					fileName = message.getFileName();
					saveDir=AppConstants.receiveMusicDir;
				} else if (message.getMsgSendType() == 11) {
					fileName = message.getFileName();
					saveDir=AppConstants.receiveDocumentDir;
				} else if (message.getMsgSendType() == 12|| message.getMsgSendType() == 5|| message.getMsgSendType() == 27) {
					fileName = message.getFileName();
					saveDir=AppConstants.imageDir;
				} else if(message.getMsgSendType() == 100){
					// Type 100 uses the server-side name as the local file name too.
					fileName = message.getChatFileURLName();
					saveDir=AppConstants.imageDir;
				}
				String fileUrl = message.getChatFileURLName();
				// A type 5 message with no URL name downloads the path held in its content
				// instead.
				if (CommonUtil.isBlank(message.getChatFileURLName()) && (message.getMsgSendType() == 5)) {
					fileUrl = message.getContent();
				}

				downloadTask = new DownloadTask2(saveDir, fileName,fileUrl, listener, activity);
				// Setting status 1 here means the store writes below are skipped for a newly
				// started task.
				message.setStatus(1);
				
				/**修改下载状态*/
				chatDb.setChatMessageRead(message.getId(), 1);
				
				// Registered before start so a row rebuilt while the thread runs finds it through
				// getDownloadTask.
				app.addDownloadTask(message.getMessageID(), downloadTask);
				downloadTask.start();
			} 
			// With a brand-new task the status is already 1. With a task that already existed, the
			// status is still 0, 9 or 5, so the message is written back: group messages are marked
			// read, private ones updated.
			if (mode == 1) {
				if (message.getStatus() != 1) {
					
					GroupMessage groupMessage = (GroupMessage) message;
					groupMessageDb.markRead(groupMessage);
				}
			} else if (mode == 0) {
				if (message.getStatus() != 1 ) {
					chatDb.updateChatMessage(message);
				}
			}
		} else {
			downloadTask = app.getDownloadTask(message.getMessageID());
			if (downloadTask != null) {
				// Redirects callbacks to this row's listener so progress reaches the row currently
				// on screen.
				downloadTask.setListener(listener);
				
				// totalBytes stays 0 until the response arrives and is -1 when the server sends no
				// length, so progress is pushed immediately only once a positive length is known.
				if (downloadTask.getTotalBytes() > 0) {
					listener.onProgress(downloadTask.getTotalBytes(), downloadTask.getDownloadedBytes());
				}
			}else {
				// No task is registered for this status, so the subclass decides what to show.
				onTaskMissing();
			}
		}

	}

	protected final void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	protected final void loadImage(String fileName, ImageView imageView) {
        // The local path is turned into a file URI, the form ImageLoader expects for files on
        // disk.
        ImageLoader.getInstance().displayImage(ImageUtil.toFileUri(fileName), imageView, photoOptions);
	}

	protected abstract void onTaskMissing();

	/**
	 * 直接打开文件，调用可以打开对应类型文件的任务进行操作
	 * 
	 * @param filePath
	 */
	protected final void openFile(final String filePath) {
		// A missing file shows a toast and no intent is sent.
		if (!FileUtil.fileExists(filePath)) {
			showToast("抱歉，文件不存在!");
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File mFile = new File(filePath);
		// The MIME type decides which installed application Android offers to open the file.
		String type = FileUtil.getMimeType(mFile);
		intent.setDataAndType(Uri.fromFile(mFile), type);
		
		// startActivity throws when no application handles the type; the exception is reported
		// instead of propagating.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}

	/**
	 * 提示未登录
	 */
	protected final void showNotLoggedIn() {
		Toast.makeText(activity, R.string.not_logged_cannot_operating, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 查看图片
	 */
	protected final void previewPicture(String picPath) {
		ArrayList<PictureViewInfo> photoViews = new ArrayList<PictureViewInfo>();
		PictureViewInfo pictureViewInfo = new PictureViewInfo();
		pictureViewInfo.setPicPath(picPath);
		photoViews.add(pictureViewInfo);
		Intent browseIntent = new Intent(activity, PictureBrowseActivity.class);
		browseIntent.putExtra("PICTURE_VIEW_INTENT_KEY", photoViews);
		// The browser receives a one-element list opened at its only picture.
		browseIntent.putExtra("index", 0);
		activity.startActivity(browseIntent);
	}

	/**
	 * Replaces the application's playlist with a single entry and index 0, then starts
	 * MusicService with MUSIC_START_PLAY and opens the player screen. The entry's name is the last
	 * path segment, so "/x/y/song.mp3" gives "song.mp3".
	 */
	protected final void playMusic() {
		List<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
		ChatMessage musicMessage = chatMessage;

		MusicInfo musicInfo = new MusicInfo();
		musicInfo.setMusicPath(musicMessage.getFilepath());
		musicInfo.setMusicName(new File(musicMessage.getFilepath()).getName());
		musicInfos.add(musicInfo);
		app.setPlayingMusicList(musicInfos);
		app.setMusicPlayIndex(0);

		// 播放音乐
		PlayControl cmd = PlayControl.MUSIC_START_PLAY;
		Intent intent = new Intent(activity, MusicService.class);
		intent.putExtra("control", cmd);
		activity.startService(intent);

		Intent i = new Intent(activity, MusicPlayActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);

		if (playerListener != null) {
			playerListener.markStopped();
		}
	}

	@Override
	public void onClick(View view) {
		if (chatMessage.getMsgSendType() == 14) {
			CommonUtil.installApk(activity, chatMessage.getFilepath());
		} else if (chatMessage.getMsgSendType() == 11) {
			openFile(chatMessage.getFilepath());
		} else if (chatMessage.getMsgSendType() == 13) {
			playMusic();
		}  else if (chatMessage.getMsgSendType() == 26) {
			Intent intent = new Intent(activity,SecretInfoActivity.class);
			intent.putExtra("IntentId",String.valueOf(chatMessage.getSecretId()));
			activity.startActivity(intent);
		}else if (chatMessage.getMsgSendType() == 27) {
			// Content is split on "|" into id and name, so "42|Paris" gives id 42 and name
			// "Paris". Content without "|" throws ArrayIndexOutOfBoundsException, and a
			// non-numeric first part throws NumberFormatException.
			String contents[] = chatMessage.getContent().split("\\|");
			WorldInfo worldInfo = new WorldInfo();
			worldInfo.setId(Long.parseLong(contents[0]));
			worldInfo.setName(contents[1]);
			Intent intent = new Intent(activity,WorldInfoActivity.class);
			intent.putExtra("WorldInfo", worldInfo);
			activity.startActivity(intent);
		}
	}
}
