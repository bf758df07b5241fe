/*
 * Drives the mini music player bar of the group music screen. It binds the bar's views, turns
 * button taps into meeting-service commands or play requests, and mirrors the playback position
 * into the seek bar and time labels. Its state is read from the current user group (play status,
 * play index, music list, and the group music's seek and duration), and refreshPlayer uses it to
 * show or hide the bar. While the user drags the seek bar, the seeking flag holds back playback
 * updates. The chosen percent is kept and placed on the service intent as "progress" when the drag
 * ends.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.MusicPlayAdapter;
import com.selsator.pangker.entity.DirInfo;

final  class MiniPlayerController implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	private TextView titleText;
	private TextView netFlagText;
	private ImageButton playPauseButton;
	private ImageView albumImage;
	private ImageButton nextButton;
	private ImageButton previousButton;
	private ImageButton stopButton;
	//播放进度条
	SeekBar progressBar;
	private TextView currentTimeText;
	private TextView totalTimeText;
	//音乐迷你布局
	private LinearLayout miniLayout;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, updateProgress
	 * changes only the labels, only on forced calls, and never moves the bar.
	 */
	private boolean seeking ;//  是否准备拖动滚动条
	/**
	 * Last bar value set by the user, 0 to 100, sent with command 564 when the drag stops.
	 */
	private int lastProgress ;// 拖动的进度条

	/**
	 * 成员变量的初始化
	 */
	public MiniPlayerController(GroupMusicActivity paramGroupMusicActivity) {
		this.activity = paramGroupMusicActivity;
		this.seeking =  false;
		this.lastProgress =  0;
		
		this.miniLayout = ((LinearLayout) this.activity
				.findViewById(R.id.player_mini_layout));
		this.titleText = ((TextView) this.activity
				.findViewById(R.id.player_title_text));
		this.netFlagText = ((TextView) this.activity
				.findViewById(R.id.txt_netflag));
		//播放暂停按钮
		this.playPauseButton = ((ImageButton) this.activity
				.findViewById(R.id.playpause_song));
		this.playPauseButton.setOnClickListener(this);
		//播放下一首按钮
		this.nextButton = ((ImageButton) this.activity
				.findViewById(R.id.next_song));
		this.nextButton.setOnClickListener(this);
		//播放上一首按钮						
		this.previousButton = ((ImageButton) this.activity
				.findViewById(R.id.previous_song));
		this.previousButton.setOnClickListener(this);
		//播放停止按钮
		this.stopButton = ((ImageButton) this.activity
				.findViewById(R.id.iv_paly_stop));
		this.stopButton.setOnClickListener(this);
		
		this.albumImage = ((ImageView) this.activity
				.findViewById(R.id.player_mini_album));
		
		this.currentTimeText = ((TextView) this.activity
				.findViewById(R.id.player_current_time));
		this.totalTimeText = ((TextView) this.activity
				.findViewById(R.id.player_total_time));
		this.progressBar = ((SeekBar) this.activity
				.findViewById(R.id.seekbar_progress));
		// The bar works in percent. updateProgress and SeekProgressRunnable convert between this 0
		// to 100 scale and milliseconds.
		this.progressBar.setMax(100);
		this.progressBar
				.setOnSeekBarChangeListener(this);
	}

	/**
	 * Formats milliseconds as two-digit minutes and seconds without wrapping into hours; e.g.
	 * 125000 gives 02:05, and 3725000 gives 62:05.
	 */
	private static String formatTime(long paramLong) {
		long l1 = paramLong / 1000L;
		long l2 = l1 / 60L;
		long l3 = l1 % 60L;
		return String.format("%02d:%02d", Long.valueOf(l2),
				Long.valueOf(l3));
	}

	final void updateProgress(long paramLong1,
			long paramLong2, boolean paramBoolean) {
		String str;
		// During a drag, unforced calls from playback are dropped entirely. Forced calls, such as
		// those from SeekProgressRunnable, still refresh both labels, and the bar position is left
		// to the user.
		if (this.seeking) {
			if (paramBoolean) {
				str = formatTime(paramLong1);
				this.currentTimeText.setText(str);
				str = formatTime(paramLong2);
				this.totalTimeText.setText(str);
			}
			return;
		}
		str = formatTime(paramLong1);
		this.currentTimeText.setText(str);
		str = formatTime(paramLong2);
		this.totalTimeText.setText(str);

		int i = 0;
		// A zero total leaves progress at 0 instead of dividing by zero; e.g. position 30000 of
		// 120000 gives 25.
		if (paramLong2 != 0L)
			i = (int) (100.0F * ((float) paramLong1 / (float) paramLong2));
		// Secondary progress is set to full whenever both values are positive; it is not lowered
		// here otherwise.
		if ((paramLong1 > 0L)
				&& (paramLong2 > 0L))
			this.progressBar.setSecondaryProgress(100);
		this.progressBar.setProgress(i);
	}

	/**
	 * Shows the bar only when a track is chosen and the status is not unseleted, then sets the
	 * button image to match play or pause. Otherwise it hides the bar, disables seeking and forces
	 * both labels to 00:00.
	 */
	public final void refreshPlayer() {
		DirInfo localDir = this.activity
				.mApplication.getCurrentUserGroup()
				.getPlayMusic();

		if ((localDir != null)
				&& (this.activity.mApplication
						.getCurrentUserGroup().getPlayerStatus() != MusicPlayAdapter.PlayerStatus.unseleted)) {
			this.miniLayout.setVisibility(View.VISIBLE);
			this.titleText.setText(localDir.getDirName());

			if (this.activity.mApplication
					.getCurrentUserGroup().getPlayerStatus() == MusicPlayAdapter.PlayerStatus.paly) {
				this.playPauseButton
						.setBackgroundResource(R.drawable.music_pause_btn);
			} else if (this.activity.mApplication
					.getCurrentUserGroup().getPlayerStatus() == MusicPlayAdapter.PlayerStatus.pause) {
				this.playPauseButton
						.setBackgroundResource(R.drawable.music_play_btn);
			}

			// Seeking is enabled only when group music exists with a positive duration. Its seek
			// and duration go to updateProgress unforced, so they are skipped while a drag is in
			// progress.
			if ((((GroupMusicActivity) this.activity).mApplication
					.getCurrentUserGroup().getmGroupMusic() != null)
					&& (((GroupMusicActivity) this.activity).mApplication
							.getCurrentUserGroup().getmGroupMusic()
							.getDuration() > 0L)) {
				//更新当前播放进度和时间
				this.progressBar.setEnabled(true);
				long l1 = ((GroupMusicActivity) this.activity).mApplication
						.getCurrentUserGroup().getmGroupMusic()
						.getSeek();
				long l2 = ((GroupMusicActivity) this.activity).mApplication
						.getCurrentUserGroup().getmGroupMusic()
						.getDuration();
				this.activity.playController.updateProgress(l1,
						l2, false);
			} else {
				this.progressBar.setEnabled(false);
			}

		} else {
			this.progressBar.setSecondaryProgress(0);
			this.progressBar.setEnabled(false);
			// Forcing the call resets the labels even if a drag is in progress.
			this.activity.playController.updateProgress(0L,
					0L, true);

			this.miniLayout.setVisibility(View.GONE);
			this.playPauseButton
					.setBackgroundResource(R.drawable.music_play_btn);
		}
	}

	public final void onClick(View paramView) {

		// Play/pause sends 563 while playing and 561 while paused; in any other state the tap does
		// nothing.
		if (paramView == this.playPauseButton) {
			// 播放 或者暂停.
			if (this.activity.mApplication
					.getCurrentUserGroup().getPlayerStatus() == MusicPlayAdapter.PlayerStatus.paly) {
				this.activity.startMeetingService(563);
			} else if (this.activity.mApplication
					.getCurrentUserGroup().getPlayerStatus() == MusicPlayAdapter.PlayerStatus.pause) {
				this.activity.startMeetingService(561);
			}
		}

		if (paramView == this.previousButton) {
			// 上一首音乐
			int i = this.activity.mApplication
					.getCurrentUserGroup().getPlayIndex();
			// A play index of -1 means no track is chosen, so both skip buttons do nothing.
			if (i == -1)
				return;
			if ((this.activity.mApplication
					.getCurrentUserGroup().getMusicList() != null) && (i <= 0)) {
				this.activity.showToast("已经是第一首歌曲了!");
				return;
			}
			// The previous entry and its index go to requestMusicPlay; e.g. index 3 requests entry
			// 2.
			int k = i-1;
			DirInfo localDirInfo = (DirInfo) this.activity.mApplication
					.getCurrentUserGroup().getMusicList()
					.get(k);
			GroupMusicActivity.requestMusicPlay(this.activity,
					localDirInfo, k);
		}

		if (paramView == this.nextButton) {
			// 下一首音乐
			int l = this.activity.mApplication
					.getCurrentUserGroup().getPlayIndex();
			if (l == -1)
				return;

			if (this.activity.mApplication
					.getCurrentUserGroup().getMusicList() != null) {
				int m = l;

				// The last index is size minus 1, so with 5 tracks index 4 only shows a toast; a
				// null list makes the button do nothing.
				if (m >= this.activity.mApplication
						.getCurrentUserGroup().getMusicList().size() - 1) {
					this.activity.showToast("已经是最后一首歌曲了!");
				} else {
					int n = 1+l;
					DirInfo localDirInfo = (DirInfo) this.activity.mApplication
							.getCurrentUserGroup().getMusicList()
							.get(n);
					GroupMusicActivity.requestMusicPlay(this.activity,
							localDirInfo, n);
				}
			}
		}

		// Stop sends 565 and then closes the activity.
		if (paramView == this.stopButton) {
			
			//音乐停止
			this.activity.startMeetingService(565);
			this.activity.finish();
		}
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1,
			boolean arg2) {
		
		// Only changes made by the user count. The value is saved, and a SeekProgressRunnable is
		// posted to the activity's handler to update the labels for the new percent.
		if (arg2) {
			this.lastProgress = arg1;
			this.activity.handler.post(new SeekProgressRunnable(this,arg1));
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
		
		this.seeking = true;
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

		// Clearing the flag first lets playback updates move the bar again.
		this.seeking = false;
		
		// The last dragged value is put on the activity's serviceIntent under "progress" before
		// command 564 starts the service.
		this.activity.serviceIntent.putExtra("progress", this.lastProgress);
		
		this.activity.startMeetingService(564);
		
	}

	GroupMusicActivity activity;


}
