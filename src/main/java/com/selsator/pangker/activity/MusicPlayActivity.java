/*
 * Runs a music player screen on top of a background MusicService. Playback commands go to the
 * service as start intents that carry a "control" extra. Player callbacks come back through the
 * PlaybackListener and MusicPlayerListener methods and are posted to the activity's handler before
 * they touch views. Requests for resource details, collecting, rebroadcasting and commenting all
 * go through one SupportRequester, and each reply returns to uiCallBack, which dispatches on the
 * request code. The listener registered in onCreate is removed again by both exitPlayer and
 * onDestroy.
 */
package com.selsator.pangker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ViewFlipper;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.resource.RecommendReceiverAcitvity;
import com.selsator.pangker.data.DownloadJobDao;
import com.selsator.pangker.dao.DownloadJobDaoImpl;
import com.selsator.pangker.downupload.DownloadManager;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.gesture.GestureCommandRegistry;
import com.selsator.pangker.gesture.NextGestureHandler;
import com.selsator.pangker.gesture.PlaybackListener;
import com.selsator.pangker.gesture.PrevGestureHandler;
import com.selsator.pangker.music.LyricLoader;
import com.selsator.pangker.music.LyricObserver;
import com.selsator.pangker.music.MusicPlayerListener;
import com.selsator.pangker.music.MusicPlayerListenerRegistry;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.server.response.ResInfo;
import com.selsator.pangker.server.response.ResInfoQueryByIDResult;
import com.selsator.pangker.server.response.ResShareResult;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.service.MusicServiceBinder;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.dialog.ListDialog;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * {@link MusicPlayActivity} plays music resources. Playback runs in the background
 * <code>MusicService</code>; this activity binds to it, shows the music info and progress,
 * switches the play mode and sends collect, rebroadcast and comment requests through
 * {@link #postRequest(List, String, int)}.
 */
public class MusicPlayActivity extends  RecommendReceiverAcitvity
		implements  PlaybackListener, MusicPlayerListener, SupportCallback {
	

	MusicActionBar controlBar;// UI控件
	PlayerControls playerPanel;// UI控件
	CommentPanel commentPanel;// 评论
	LyricsPanel infoPanel;
	MusicInfo currentMusic;
	ResInfo resInfo;//资源详细信息
	/**
	 * Index into playModeNames, kept in 0..3 by switchPlayMode; it starts at 0, the sequential
	 * entry.
	 */
	int playModeIndex = 0;

	SupportRequester requestSender;

	private final int PLAY_MODE_ID = 200;
	/**
	 * Toast labels in order: sequential, repeat one, shuffle, repeat list. Their positions are
	 * playModeIndex values, not the mode numbers sent to the service.
	 */
	final String[] playModeNames = new String[] { "顺序播放", "单曲循环", "随机播放",
			"列表循环" };

	/**
	 * uiCallBack uses these four values as request codes, not as play modes: 0x10 marks an
	 * evaluation reply, 0x11 a collect toggle, 0x12 a rebroadcast and 0x13 a comment.
	 */
	private final int MODE_SEQUENCE_ID = 0x10;
	private final int MODE_SINGLE_ID = 0x11;
	private final int MODE_RANDOM_ID = 0x12;
	private final int MODE_LIST_ID = 0x13;

	/**
	 * Request code for the resource detail query from requestResInfo; a reply to it that fails the
	 * status check resets the display through onPlayStart.
	 */
	private final int COMMENT_REQUEST_ID = 0x14;

	ListDialog progressDialog;

	// 启动方式，为1时点击返回图标会记录当前播放索引
	int startFlag = 0;

	protected ViewFlipper downloadFlipper;
	protected GestureOverlayView gestureOverlay;
	GestureCommandRegistry gestureRegistry  = new  GestureCommandRegistry(); 
    
	
	LyricLoader musicCache;
	DownloadJobDao downloadDao;
	String userId;
	private MusicPlayerListenerRegistry musicManager;
	MusicServiceBinder musicServiceBinder;
	PangkerApplication app;
	DownloadManager downloadManager;
	ProgressUpdater serviceStopper;
	
	/**
	 * The handler is created with the activity on the main thread, so the updaters that the player
	 * callbacks post run there.
	 */
	Handler handler = new Handler();
	/**
	 * Connection to the MusicService.
	 */
	private ServiceConnection serviceConnection = new MusicPlayServiceConnection(this);
	/**
	 * Sends the specified play control to the service.
	 * 
	 * @param control the control constant
	 */
	void sendPlayControl(PlayControl control) {
		// Commands go through startService rather than the binding, so each one also starts the
		// service if it is not running.
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra("control", control);
		startService(intent);
	}

	/**
	 * Delegates to sendPlayControl for callers that hold a reference to the activity.
	 */
	static void requestPlayControl(MusicPlayActivity activity, PlayControl control) {
		activity.sendPlayControl(control);
	}
	
	/**
	 * The list item click actions to playing list items 
	 */
	AdapterView.OnItemClickListener itemClickListener = new MusicPlayItemClickListener(this);
 
	/**
	 * Stops the progress updates, detaches the playback listener and closes this activity.
	 */
	final void  exitPlayer(){
	    // Progress polling and listener callbacks stop before finish, so nothing updates the views
	    // of a closing activity; the caller receives result code 1.
	    serviceStopper.stopUpdating();//移除进度 
	    musicManager.removeListener(this);//解除音乐播放监听
		setResult(1);
		finish();
	}

	/**
	 * Formats milliseconds as mm:ss.
	 */
	static String formatTime(long millis) {
		// Integer division drops leftover milliseconds: 125400 ms gives 125 s, that is 2 minutes
		// and 5 seconds, shown as 02:05. Minutes are not folded into hours, so 3725000 ms shows as
		// 62:05.
		long seconds = millis / 1000L;
		long minutes = seconds / 60L;
		long restSeconds = seconds % 60L;
		return String.format("%02d:%02d", minutes, restSeconds);
	}

	/**
	 * Rebuilds the action bar and refreshes name, progress and play button.
	 * 
	 * @param state 1 while playing, -1 when no position is available
	 */
	static void updatePlayState(MusicPlayActivity activity, int state) {
		// A new action bar is built on every call; without current music it is built with the
		// network flag false and the title is left as it was.
		if (activity.currentMusic == null) {
			activity.controlBar = new MusicActionBar(activity, false);
		} else {
			activity.controlBar = new MusicActionBar(activity, activity.currentMusic.isNetMusic());
			activity.playerPanel.titleView.setText(CommonUtil.truncateGbk(activity.currentMusic.getMusicName(), 24));
		}
		long position;
		// Position is read from the bound player only when state is not -1 and a player exists;
		// otherwise progress is drawn from 0.
		if (state != -1 && activity.musicServiceBinder.getPlayer() != null) {
			position = activity.musicServiceBinder.getPlayer().getCurrentPosition();
		} else {
			position = 0L;
		}
		if (activity.currentMusic != null) {
			// Network streams that do not use the local cache show the raw position. For local or
			// cached files a position past the duration shows as 0, e.g. position 200000 with
			// duration 180000 draws 0 of 180000.
			if (activity.currentMusic.isNetMusic() && !activity.currentMusic.isUseLocalCache()) {
				activity.playerPanel.updateProgress(position, activity.currentMusic.getDuration(), false);
			} else {
				long duration = activity.currentMusic.getDuration();
				long shownPosition = position > duration ? 0L : position;
				activity.playerPanel.updateProgress(shownPosition, duration, false);
			}
		}
		// State 1 shows the pause image; any other state shows the play image.
		if (state == 1) {
			activity.playerPanel.playPauseButton.setBackgroundResource(R.drawable.desktop_pausebt_b);
		} else {
			activity.playerPanel.playPauseButton.setBackgroundResource(R.drawable.desktop_playbt_b);
		}
	}

	/**
	 * Queues the current music for download unless the file already exists.
	 */
	static void downloadMusic(MusicPlayActivity activity) {
		// File size and format come from currentMusic, which the resource detail reply in
		// uiCallBack fills in.
		String url = ServerUrls.getDownloadUrl() + activity.currentMusic.getSid();
		String fileName = activity.currentMusic.getMusicName() + "." + activity.currentMusic.getFileFormat();
		String savePath = AppConstants.musicDownloadDir;
		// The existence check looks for name.format, while the job saves under name-id.format; a
		// song X with id 7 in mp3 is checked as X.mp3 and saved as X-7.mp3.
		if (!FileUtil.isFileExists(savePath + "/" + fileName)) {
			DownloadJob job = new DownloadJob();
			double fileSize = activity.currentMusic.getFileSize();
			job.setmResID(activity.currentMusic.getMusicId());
			// The double size is cast to int, dropping any fraction, and becomes the job's end
			// position with nothing done yet.
			job.setEndPos((int) fileSize);
			job.setDoneSize(0);
			job.setUrl(url);
			job.setFileName(fileName);
			job.setSaveFileName(activity.currentMusic.getMusicName() + "-"
					+ activity.currentMusic.getMusicId() + "." + activity.currentMusic.getFileFormat());
			job.setSavePath(savePath);
			job.setType(13);
			job.setDwonTime(CommonUtil.getCurrentDateTime());
			job.setStatus(0);
			long jobId = activity.downloadDao.insertJob(job);
			// Only a positive row id from the insert registers the job with the download manager
			// and asks PangkerService to start it by that id; otherwise nothing further happens.
			if (jobId > 0L) {
				job.setId((int) jobId);
				activity.downloadManager.addJob(job);
				Intent intent = new Intent(activity, PangkerService.class);
				intent.putExtra("SERVICE_INTENT", "INTENT_DOWNLOAD");
				intent.putExtra("DOWNLOAD_JOB_ID", job.getId());
				activity.startService(intent);
			}
		} else {
			activity.showToast("该文件已经下载过了!");
		}
	}

	/**
	 * Switches to the next play mode and tells the service.
	 */
	static void switchPlayMode(MusicPlayActivity activity) {
		// Cycles 0, 1, 2, 3, 0: from 3 the increment reaches 4, the array length, and wraps to 0.
		activity.playModeIndex++;
		if (activity.playModeIndex == activity.playModeNames.length) {
			activity.playModeIndex = 0;
		}
		Intent intent = new Intent(activity, MusicService.class);
		intent.putExtra("control", PlayControl.MUSIC_PLAYER_MODE);
		// Menu index and service mode number differ: index 0 sends 1, 1 sends 0, 2 sends 3 and 3
		// sends 2, each with its own icon.
		switch (activity.playModeIndex) {
		case 0:
			intent.putExtra(AppConstants.modelExtra, 1);
			activity.controlBar.playModeView.setImageResource(R.drawable.icon_playing_mode_normal);
			break;
		case 1:
			intent.putExtra(AppConstants.modelExtra, 0);
			activity.controlBar.playModeView.setImageResource(R.drawable.icon_playing_mode_repeat_cur);
			break;
		case 2:
			intent.putExtra(AppConstants.modelExtra, 3);
			activity.controlBar.playModeView.setImageResource(R.drawable.icon_playing_mode_shuffle);
			break;
		case 3:
			intent.putExtra(AppConstants.modelExtra, 2);
			activity.controlBar.playModeView.setImageResource(R.drawable.icon_playing_mode_repeat_all);
			break;
		default:
			break;
		}
		activity.showToast(activity.playModeNames[activity.playModeIndex]);
		activity.startService(intent);
	}

	/**
	 * A listener that will update UI for music changes from someone else.
	 */
	private LyricObserver playStateListener = new MusicPlayListener(this);

	@Override
	public void onBackPressed() {
		exitPlayer();//退出播放
		// exitPlayer has already called finish; super then runs the default back handling as well.
		super.onBackPressed();
	}

	/**
	 * Called when the activity was first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_player);

		// START_FLAG defaults to 0; only the value 1 makes the home button save the play index.
		startFlag = getIntent().getIntExtra("START_FLAG", 0);
		app = (PangkerApplication) getApplication();
		musicManager = app.getMusicPlayerHelper(); 
		// Registers on the application's shared helper; exitPlayer and onDestroy remove the
		// registration.
		musicManager.addListener(MusicPlayActivity.this);
		downloadDao = new DownloadJobDaoImpl(this);
		downloadManager = app.getFileUploader();
		
		serviceStopper = new ProgressUpdater(this);
		
		requestSender = new SupportRequester(this, this);
		userId = app.getUserId2();// 得到UserID

		playerPanel = new PlayerControls(this);// 控制面板
		infoPanel = new LyricsPanel(this);
		// 显示面板
		commentPanel = new CommentPanel(this);// 评论信息
		musicCache = new LyricLoader(this);

		// BIND_AUTO_CREATE creates the service if needed; onDestroy unbinds this same connection.
		bindService(new Intent(MusicPlayActivity.this, MusicService.class),
				serviceConnection, BIND_AUTO_CREATE);

		downloadFlipper = (ViewFlipper) findViewById(R.id.DownloadViewFlipper);

		// 添加手势来切换上、下一首歌曲
		gestureOverlay = (GestureOverlayView) findViewById(R.id.gestures);
		// This registry is handed to the application's shared gesture helper, which then becomes
		// the overlay's listener, so "next" and "prev" gestures reach this activity's handlers.
		GestureCommandRegistry registry = new GestureCommandRegistry();
		registry.register("next", new NextGestureHandler(this));
		registry.register("prev", new PrevGestureHandler(this));
		app.getContactSyncHelper().setCommandRegistry(registry);
		gestureOverlay.addOnGesturePerformedListener(app.getContactSyncHelper());

		downloadFlipper.setDisplayedChild(0); 
		
		initRecommendReceiver(); 
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onPlayStart() {
		// Duration resets to 0 and the button shows the play image; uiCallBack also calls this
		// when the detail query fails.
		playerPanel.duration = 0;
		playerPanel.playPauseButton.setBackgroundResource(R.drawable.desktop_playbt_b); 
	}

	/**
	 * Shows the buffering state on the UI thread.
	 * 
	 * @param state 0 while buffering starts, 1 once enough is buffered
	 */
	@Override
	public final void onBufferStatus(int state) {
		handler.post(new ProgressVisibilityUpdater(this, state));
	}

	/**
	 * 播放完成，恢复按钮状态
	 */
	@Override
	public final void onPlayStop() {
		handler.post(new PlayButtonResetter(this));
	}

	/**
	 * Show the progress while the music is buffering.
	 * 
	 * @param progress The percent of the music has been buffered.
	 */
	@Override
	public final void onBufferProgress(final int progress) {
		handler.post(new SecondaryProgressUpdater(this,progress));
	}

	@Override
	public final void onMusicEvent(MusicInfo info) {

		String message = "play~~~~~~~~ : info = " + info.toString();
		// The check compares references, so only a different MusicInfo object resets the duration;
		// the view update itself is posted to the main thread.
		if (info != currentMusic) {
			playerPanel.duration = 0;
		}
		handler.post(new MusicInfoUpdater(this,info));

	}
	
	/**
	 * 封装请求
	 * 
	 * @param parameters
	 * @param url
	 * @param requestCode
	 */
	protected final void postRequest(List<Parameter> parameters, String url,
			int requestCode) {
		requestSender.requestWithCode(url, parameters, requestCode);
	}

	/**
	 * 音乐基本信息
	 * @param info
	 */
	@Override
	public final void onMusicStart(MusicInfo info) {
		currentMusic = info;
		playerPanel.playPauseButton.setBackgroundResource(R.drawable.desktop_playbt_b);
	}

	/**
	 * 从盘库播放
	 * @param resource
	 */
	public final void playResource(BoxResInfo resource) {
		loadBoxResource(resource);
	}

	/**
	 * Retrieves the detailed information corresponding to the resource
	 */
	protected final void requestResInfo() {
		// Without a sid no query is sent and resInfo keeps its previous value; otherwise it is
		// cleared first, so stale details are gone before the reply arrives.
		if (currentMusic.getSid() != null) {
			resInfo = null;//清空销毁资源数据
			//文件资源信息
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("uid", userId));
			parameters.add(new Parameter("resid", String.valueOf(currentMusic.getSid())));
			postRequest(parameters, ServerUrls.getResInfoQueryByIdUrl(), COMMENT_REQUEST_ID);
		}
	}
	
	/**
	 * Play the previous the music in the list
	 */
	@Override
	public final void showPrevious() {
		// Goes back only while the application's play index is above 0.
		if (app.getMusicPlayIndex() > 0) {
			sendPlayControl(PlayControl.MUSIC_PLAYER_PRE);
		} else {
			showToast("已经是第一首了");
		}
	}

	/**
	 * Play next the music in the list
	 */
	@Override
	public final void showNext() {
		// Next is requested while the index is below the playing list size; otherwise the
		// last-song toast appears.
		if (app.getMusicPlayIndex() < app.getPlayingMusicList().size()) {
			sendPlayControl(PlayControl.MUSIC_PLAYER_NEXT);
		} else {
			showToast("已经是最后一首");
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Play input resources
		Intent intent = new Intent(MusicPlayActivity.this, MusicService.class);
		// After the system restores saved state, playback is requested from the service again.
		intent.putExtra("control",PlayControl.MUSIC_START_PLAY);
		startService(intent);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		// Dialog 0 asks whether to delete the existing file and download it again; confirm goes to
		// MusicPlayDeleteListener and cancel only closes the dialog.
		case 0:// 文件已存在，确认是否重新下载
			builder.setMessage("该文件已经存在,要删除原文件重新下载吗?")
					.setCancelable(false)
					.setPositiveButton("确定", new MusicPlayDeleteListener(this))
					.setNegativeButton("取消", null);
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		// The shared base menu item is reused as a stop action by changing its title and icon.
		MenuItem item = menu.findItem(R.id.action_commend_type);
		item.setTitle("停止");
		item.setIcon(R.drawable.actionbar_stop);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Repeats the listener removal from exitPlayer; clearing the gesture listeners stops the
		// overlay from calling the application helper.
		unbindService(serviceConnection);
		musicManager.removeListener(this);
		gestureOverlay.removeAllOnGesturePerformedListeners();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == com.selsator.pangker.R.id.action_commend_type) {
			serviceStopper.stopUpdating();
			// Stop sends the stop control to the service before exitPlayer, then removes the
			// notification with id 10.
			sendPlayControl(PlayControl.MUSIC_PLAYER_STOP);//停止服务
			exitPlayer();//退出播放
			NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationMgr.cancel(10);
		} else if(item.getItemId() == android.R.id.home){
			serviceStopper.stopUpdating();
			// With start flag 1 the current play index is saved as the resource index before
			// leaving. Home returns true, while the stop item falls through to the superclass
			// result.
			if(startFlag==1){
				app.setResIndex(app.getMusicPlayIndex());
			}
			exitPlayer();//退出播放
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selsator.pangker.server.SupportCallback#uiCallBack(java.lang.Object,
	 * int)
	 */
	@Override
	public void uiCallBack(Object response, int requestCode) {
		// A reply that fails the HTTP status check only matters for the detail query, where
		// onPlayStart resets the display.
		if (HttpResponseStatus(response)) {
			if (requestCode == COMMENT_REQUEST_ID) {
				ResInfoQueryByIDResult resInfoResult = JsonParser.fromJson(
						response.toString(), ResInfoQueryByIDResult.class);
				// resInfo is read before the errorCode check on resInfoResult; a null parse result
				// leaves it null.
				resInfo = (resInfoResult != null) ? resInfoResult.getResinfo() : null;
				if (resInfoResult != null && 1 == resInfoResult.errorCode) {
					if (resInfo == null)
						return;
					// Collect shows as on when isCollect is 1; broadcast state uses isRebroadcast
					// 1 and ifRebroadcast 2.
					controlBar.setCollectState(1 == resInfo.getIsCollect());
					controlBar.setBroadcastState(1 == resInfo.getIsRebroadcast(), 2 == resInfo.getIfRebroadcast());
					// A null duration becomes 0. Duration, size and format are copied into
					// currentMusic, where updatePlayState and downloadMusic read them.
					playerPanel.duration = (resInfoResult.getResinfo().getDuration()!=null)?resInfoResult.getResinfo().getDuration():0;
					currentMusic.setDuration(playerPanel.duration);
					currentMusic.setFileSize(resInfo.getFileSize());
					currentMusic.setFileFormat(resInfo.getFileFormat());
					playerPanel.setTrackInfo(playerPanel.duration, currentMusic.getMusicName());
				}
			}
			if (requestCode == MODE_SEQUENCE_ID || requestCode == MODE_SINGLE_ID) {
				BaseResult baseResult = JsonParser.fromJson(response.toString(),BaseResult.class);
				if (baseResult != null && 1 == baseResult.errorCode) {
					if (requestCode == MODE_SEQUENCE_ID)
						showToast("评价成功!");
					if (requestCode == MODE_RANDOM_ID)
						showToast("转播成功!");
					// A collect reply flips isCollect locally between 1 and 0 instead of querying
					// again; e.g. 1 becomes 0 and the bar shows not collected.
					if (requestCode == MODE_SINGLE_ID) {
						showToast(baseResult.getErrorMessage());
						if (resInfo != null) {
							if(resInfo.getIsCollect() == 1){
								resInfo.setIsCollect(0);
							}else{
								resInfo.setIsCollect(1);
							} 
							controlBar.setCollectState(resInfo.getIsCollect() == 1);
						}
					}
				} else if (baseResult != null)
					showToast(baseResult.getErrorMessage());
			}
			if (requestCode == MODE_RANDOM_ID) {
				ResShareResult shareResult = JsonParser.fromJson(
						response.toString(), ResShareResult.class);
				if (shareResult != null && 1 == shareResult.errorCode) {
					// A successful rebroadcast switches the button to the relayed image.
					controlBar.broadcastButton.setBackgroundResource(R.drawable.actionbar_but_relay_ed);
					showToast("转播成功!");
				} else if (shareResult != null)
					showToast(shareResult.getErrorMessage());
			}
			if (requestCode == MODE_LIST_ID) {
				BaseResult baseResult = JsonParser.fromJson(response.toString(),
						BaseResult.class);
				if (baseResult!= null && baseResult.errorCode == 1) {
					// A successful comment closes the comment bar and clears its input, while
					// errorCode 0 only shows the message.
					commentPanel.toggleCommentLayout(true);
					showToast(baseResult.errorMessage);
				} else {
					if(baseResult!= null && baseResult.errorCode == 0){
						showToast(baseResult.errorMessage);
					}else{
						// Any other outcome, including a reply that cannot be parsed, shows the
						// generic comment failure text.
						showToast(R.string.res_comment_failed);
					}
				} 
			}
		}else{
			if(requestCode == COMMENT_REQUEST_ID){
				onPlayStart();
			}
		}
	}
}
