/*
 * Binds the play, pause, previous and next buttons, the time labels and the seek bar of the player
 * screen. Button clicks become PlayControl commands sent through the activity. updateProgress is
 * fed by ProgressPostRunnable during playback and by SeekPostRunnable while the user drags. The
 * dragging flag, set by ProgressSeekListener, decides which of the two may change the labels and
 * bar.
 */
package com.selsator.pangker.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.util.CommonUtil;

final class PlayerControls implements View.OnClickListener {

	final MusicPlayActivity activity;
	TextView currentTimeView;// 当前时间
	TextView totalTimeView;// 歌曲时间
	TextView titleView;
	TextView bufferView;// 缓存
	SeekBar progressBar;
	ImageButton previousButton;
	ImageButton playPauseButton;
	ImageButton nextButton;
	/**
	 * Last known duration: it is both what the total-time label shows and the divisor for the bar
	 * percentage.
	 */
	long duration;
	// 是否正在拖动进度条及进度条监听事件
	boolean dragging;
	android.widget.SeekBar.OnSeekBarChangeListener seekListener;

	public PlayerControls(MusicPlayActivity activity) {
		this.activity = activity;
		duration = 0;
		dragging = false;
		seekListener = new ProgressSeekListener(this);
		currentTimeView = (TextView) activity.findViewById(R.id.player_current_time);
		totalTimeView = (TextView) activity.findViewById(R.id.player_total_time);
		titleView = (TextView) activity.findViewById(R.id.mmtitle);
		previousButton = (ImageButton) activity.findViewById(R.id.previous_song);
		playPauseButton = (ImageButton) activity.findViewById(R.id.playpause_song);
		nextButton = (ImageButton) activity.findViewById(R.id.next_song);
		progressBar = (SeekBar) activity.findViewById(R.id.seekbar_progress);
		// With max 100 the bar position is a percentage of the duration, the unit
		// ProgressSeekListener sends as seek progress.
		progressBar.setMax(100);

		previousButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(seekListener);
		bufferView = (TextView) activity.findViewById(R.id.player_buffer);
	}

	/**
	 * 更新TextView时间
	 * 
	 * @param currentPosition
	 * @param duration
	 */
	public final void updateProgress(long currentPosition, long duration, boolean dragOk) {
		try {
			// While the user drags, only calls with dragOk true (from SeekPostRunnable) update the
			// current-time label, and the duration is taken only if none is known yet, so the bar
			// itself is not moved during a drag.
			if (dragging) {
				if (dragOk) {
					currentTimeView.setText(activity.formatTime(currentPosition));
					if (this.duration <= 0) {
						this.duration = duration;
						totalTimeView.setText(activity.formatTime(this.duration));
					}
				}
			} else {
				currentTimeView.setText(activity.formatTime(currentPosition));
				this.duration = duration;
				totalTimeView.setText(activity.formatTime(this.duration));
				int i = 0;
				if (this.duration != 0) {
					// For example, position 30000 with duration 120000 gives 25; a duration of 0
					// leaves the bar at 0.
					i = (int) ((currentPosition / (float) this.duration) * 100);
				}
				progressBar.setProgress(i);
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, this.getClass());
		}
	}

	/**
	 * 设置曲目信息
	 */
	public final void setTrackInfo(long duration, String displayTitle) {
		this.duration = duration;
		totalTimeView.setText(activity.formatTime(this.duration));
		titleView.setText(CommonUtil.truncateGbk(displayTitle, 12));
		activity.getCustomActionBar().setTitleText(displayTitle);
	}

	@Override
	public final void onClick(View v) {
		if (v == previousButton) {
			activity.sendPlayControl(PlayControl.MUSIC_PLAYER_PRE);
		}
		if (v == playPauseButton) {
			if (activity.currentMusic == null) {
				activity.showToast("还没有播放列表!");
				return;
			}
			// A missing player ends the activity instead of sending a command.
			if (activity.musicServiceBinder.getPlayer() == null) {
				activity.showToast("播放音乐发生问题!");
				activity.finish();
				return;
			}
			if (activity.musicServiceBinder.getPlayer().isPlaying()) {
				activity.sendPlayControl(PlayControl.MUSIC_PLAYER_PAUSE);
			}else {
				activity.sendPlayControl(PlayControl.MUSIC_PLAYER_PLAY);
			}
		}

		if (v == nextButton) {
			activity.sendPlayControl(PlayControl.MUSIC_PLAYER_NEXT);
		}
	}
}
