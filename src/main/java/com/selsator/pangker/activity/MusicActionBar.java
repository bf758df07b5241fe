/*
 * Runs the action bars of the music player. The constructor shows either the network bar or the
 * local bar depending on netMode, finds the buttons and registers this object for their clicks.
 * When a current music is set, it marks the download button by whether the file is already in the
 * download directory and asks the activity for the resource's status. onClick dispatches on the
 * clicked view: leaving or stopping the player, opening rating, toggling the comment panel,
 * sending collect and broadcast requests, downloading, switching play mode, or starting the upload
 * screen. The set*State methods only change button backgrounds and enabled state.
 */
package com.selsator.pangker.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.contact.UserSelectActivity;
import com.selsator.pangker.activity.resource.upload.UploadMusicActivity;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

final class MusicActionBar implements View.OnClickListener {

	final MusicPlayActivity activity;
	ImageButton recommendButton;// 评分
	ImageButton commentButton;// 评论
	ImageButton collectButton;// 收藏
	ImageButton broadcastButton;// 喇叭
	ImageButton downloadButton;
	ImageButton shareButton;
	ImageButton localRecommendButton;
	ImageButton uploadButton;
	ImageView playModeView;
	Button backButton;
	Button moreButton;// 停止播放
	private boolean netMode;

	public MusicActionBar(MusicPlayActivity activity,boolean netMode) {
		this.activity = activity;
		this.netMode = netMode;
		// Exactly one of the two bars is visible: netMode true shows ly_net_bar and hides
		// ly_local_bar, false does the reverse.
		if (this.netMode) {
			activity.findViewById(R.id.ly_net_bar).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.ly_local_bar).setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.ly_net_bar).setVisibility(View.GONE);
			activity.findViewById(R.id.ly_local_bar).setVisibility(View.VISIBLE);
		}
		
		backButton = (Button)activity.findViewById(R.id.btn_back);
		moreButton = (Button)activity.findViewById(R.id.iv_more);
		// Only when the player was opened with startFlag 1 does the back button keep its layout
		// text; any other flag blanks it.
		if(activity.startFlag != 1){
			backButton.setText("");
		}
		moreButton.setText("停止");
		// 网络部分
		recommendButton = (ImageButton) activity.findViewById(R.id.btn_recommend);
		commentButton = (ImageButton) activity.findViewById(R.id.btn_comment);
		collectButton = (ImageButton) activity.findViewById(R.id.btn_collect);
		broadcastButton = (ImageButton) activity.findViewById(R.id.btn_boradcast);
		downloadButton = (ImageButton) activity.findViewById(R.id.btn_downland);
		shareButton = (ImageButton) activity.findViewById(R.id.btn_share);

		// 本地部分
		localRecommendButton = (ImageButton) activity.findViewById(R.id.btn_local_recommend);
		uploadButton = (ImageButton) activity.findViewById(R.id.btn_upload);

		// 通用部分
		playModeView = (ImageView) activity.findViewById(R.id.iv_paly_model);

		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		broadcastButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		playModeView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		if (activity.currentMusic != null) {
			StringBuilder builder = new StringBuilder();
			// The name checked here is musicName-sid.fileFormat, e.g. name Song, sid 42 and format
			// mp3 give Song-42.mp3 under the download directory.
			builder.append(activity.currentMusic.getMusicName()).append("-").append(activity.currentMusic.getSid());
			builder.append(".").append(activity.currentMusic.getFileFormat());
			// 查询是否下载过了
			setDownloadedState(FileUtil.isFileExist(AppConstants.musicDownloadDir + "/" + builder.toString()));
			// 查询资源状态信息
			activity.requestResInfo();
		}
	}

	/**
	 * Needs a mounted SD card; otherwise only a toast is shown and nothing starts. The upload
	 * screen gets the music object, the share flag and the music's local path as extras.
	 */
	private void startUpload(MusicInfo currentMusic, boolean ifShare) {
		if (!activity.app.isSdCardMounted()) {
			activity.showToast("Sd卡文件找不到,无法上传!");
		} else {
			Intent intent = new Intent();
			intent.putExtra("intent_music", currentMusic);
			intent.putExtra("ifShare", ifShare);
			intent.putExtra("file_path", currentMusic.getMusicPath());
			intent.setClass(activity, UploadMusicActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * 设置下载状态
	 * 
	 * @param state
	 */
	public final void setDownloadedState(boolean state) {
		// true shows the downloaded background, false the plain download background; the enabled
		// state is left alone.
		if (state) {
			downloadButton.setBackgroundResource(R.drawable.btn_downloaded_bg);
		} else {
			downloadButton.setBackgroundResource(R.drawable.btn_down_bg);
		}
	}

	/**
	 * 设置播放，转发状态
	 * 
	 * @param share
	 *            是否转发过
	 * @param disaBroadcast
	 *            是否不能转发
	 */
	public final void setBroadcastState(boolean share, boolean disaBroadcast) {
		// Acts on activity.controlBar's broadcast button. The share flag picks the background and
		// enabled state, and disaBroadcast can then only disable it, so the button ends up enabled
		// only when both are false. For example, share false with disaBroadcast true keeps the
		// normal background but disables the button.
		if (share) {
			activity.controlBar.broadcastButton.setBackgroundResource(R.drawable.actionbar_but_relay_ed);
			activity.controlBar.broadcastButton.setEnabled(false);
		} else {
			activity.controlBar.broadcastButton.setBackgroundResource(R.drawable.btn_broadcast_bg);
			activity.controlBar.broadcastButton.setEnabled(true);
		}
		if (disaBroadcast) {
			activity.controlBar.broadcastButton.setEnabled(false);
		}
	}

	/**
	 * 设置收藏状态
	 * 
	 * @param checked
	 *            是否收藏
	 */
	public final void setCollectState(boolean checked) {
		if (checked) {
			activity.controlBar.collectButton.setBackgroundResource(R.drawable.actionbar_but_keep_ed);
		} else {
			activity.controlBar.collectButton.setBackgroundResource(R.drawable.btn_collect_bg);
		}
	}

	@Override
	public final void onClick(View v) {
		// 返回
		if (v == backButton) {
			// Progress updates stop before the player exits. The playing index is saved only
			// when the player was entered with startFlag 1.
			activity.serviceStopper.stopUpdating();
			if (activity.startFlag == 1) {
				activity.app.setResIndex(activity.app.getMusicPlayIndex());
			}
			activity.exitPlayer();
		} else if (v == moreButton) {
			// The stop command goes to the service before the screen exits, and the notification
			// with id 10 is cancelled afterwards.
			activity.sendPlayControl(PlayControl.MUSIC_PLAYER_STOP);
			activity.exitPlayer();
			((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10);

		}
		// 往下是net
		// 评级
		else if (v == recommendButton) {
			Intent intent = new Intent(activity, UserSelectActivity.class);
			intent.putExtra("INTENT_SELECT", 2);
			ResShowEntity resShowEntity = new ResShowEntity();
			resShowEntity.setCommentTimes(activity.currentMusic.getCommentTimes());
			resShowEntity.setResType(13);
			resShowEntity.setDownloadTimes(activity.currentMusic.getDownloadTimes());
			resShowEntity.setFavorTimes(activity.currentMusic.getFavorTimes());
			resShowEntity.setResID(activity.currentMusic.getSid());
			// The score is turned to text and parsed back; a score whose text is not a plain
			// integer, such as 4.5, makes parseInt throw.
			resShowEntity.setScore(Integer.parseInt(String.valueOf(activity.currentMusic.getScore())));
			resShowEntity.setResName(activity.currentMusic.getMusicName());
			resShowEntity.setShareUid(activity.currentMusic.getShareUid());
			resShowEntity.setIfshare(activity.currentMusic.getIsShare());
			resShowEntity.setSinger(activity.currentMusic.getSinger());
			intent.putExtra("resShowEntity", resShowEntity);

			activity.startActivity(intent);

		}
		// 评论
		else if (v == commentButton) {
			// false keeps any typed comment when the bar is hidden or shown.
			activity.commentPanel.toggleCommentLayout(false);
		}
		// 收藏
		else if (v == collectButton) {
			// Nothing is sent until resInfo has arrived. The current isCollect value is sent as
			// optype under request code 17; this handler itself does not change the button.
			if (activity.resInfo != null) {
				int optype = activity.resInfo.getIsCollect();
				List<Parameter> paras = new ArrayList<Parameter>();
				paras.add(new Parameter("uid", ((MusicPlayActivity) activity).mApplication.getUserId2()));
				paras.add(new Parameter("optype", String.valueOf(optype)));
				paras.add(new Parameter("resid", String.valueOf(activity.currentMusic.getSid())));
				paras.add(new Parameter("type", "1"));
				activity.requestSender.requestWithCode(ServerUrls.getCollectResManagerUrl(), paras, 17);
			}
		}
		// 转发
		else if (v == broadcastButton) {
			// Sent through postRequest with code 18; this handler does not touch the button's
			// state.
			List<Parameter> paras = new ArrayList<Parameter>();
			paras.add(new Parameter("userid", activity.userId));
			paras.add(new Parameter("resid", String.valueOf(activity.currentMusic.getSid())));
			paras.add(new Parameter("optype", "1"));
			paras.add(new Parameter("type", "2"));
			activity.postRequest(paras, ServerUrls.getResShareUrl(), 18);
		}
		// 下载
		else if (v == downloadButton) {
			if (!activity.app.isSdCardMounted()) {
				activity.showToast("SD卡找不到，不能下载!");
			} else {

				// Here the file checked is resName.fileFormat in the download directory; if it
				// exists, dialog 0 is shown instead of starting a download.
				String music = activity.currentMusic.getResName() + "." + activity.currentMusic.getFileFormat();
				String path = AppConstants.musicDownloadDir + "/" + music;
				if (!FileUtil.isFileExist(path)) {
					MusicPlayActivity.downloadMusic(activity);
				} else {
					activity.showDialog(0);
				}
			}
		}

		// 设置播放模式
		else if (v == playModeView) {
			MusicPlayActivity.switchPlayMode(activity);
		}

		// 分享
		else if (v == shareButton) {
			// Share and upload both go through startUpload and differ only in the ifShare extra,
			// which is true here.
			startUpload(activity.currentMusic, true);
		}

		// 上传
		else if (v == uploadButton) {
			startUpload(activity.currentMusic, false);
		}
	}
}
