/*
 * Binds the mini player bar on the resource screen and turns its clicks into player commands. The
 * constructor looks up the bar's views by id and registers itself on the bar body and on the
 * play/pause, next and previous buttons; the title, net flag and album views are kept for the
 * screen to fill in. The play/pause path reads the screen's mediaPlayer, which
 * PlayerServiceConnection sets once the service connects. Tapping the bar body opens the full
 * player.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.service.MusicService.PlayControl;

final class PlayerMiniBarListener implements View.OnClickListener {
	
	final ResLocalManagerActivity activity;
	LinearLayout miniLayout;
	/** 显示当前播放歌曲名称 */
	TextView titleText;
	TextView netFlagText;
	/** 播放暂停按钮 */
	ImageButton playPauseButton;
	/** 下一首 */
	private ImageButton nextButton;
	/** 上一首 */
	private ImageButton prevButton;
	/** 专辑图片 */
	ImageView albumImage;

	public PlayerMiniBarListener(ResLocalManagerActivity activity2) {
		activity = activity2;
		miniLayout = (LinearLayout) activity2.findViewById(R.id.player_mini_layout);
		miniLayout.setOnClickListener(this);
		titleText = (TextView) activity2.findViewById(R.id.player_title_text);
		netFlagText = (TextView) activity2.findViewById(R.id.txt_netflag);
		playPauseButton = (ImageButton) activity2.findViewById(R.id.playpause_song);
		playPauseButton.setOnClickListener(this);
		nextButton = (ImageButton) activity2.findViewById(R.id.next_song);
		nextButton.setOnClickListener(this);
		prevButton = (ImageButton) activity2.findViewById(R.id.previous_song);
		prevButton.setOnClickListener(this);
		albumImage = (ImageView) activity2.findViewById(R.id.player_mini_album);
	}

	@Override
	public final void onClick(View view) {
		if (view == playPauseButton) {
			// The command depends on the current playback state: a playing player is paused, and
			// in any other state a play command is sent.
			if (activity.mediaPlayer.isPlaying()) {
				activity.sendPlayControl(PlayControl.MUSIC_PLAYER_PAUSE);
			} else {
				activity.sendPlayControl(PlayControl.MUSIC_PLAYER_PLAY);
			}
		}
		if (view == prevButton) {
			activity.sendPlayControl(PlayControl.MUSIC_PLAYER_PRE);
		}
		if (view == nextButton) {
			activity.sendPlayControl(PlayControl.MUSIC_PLAYER_NEXT);
		}
		if (view == miniLayout) {
			// If the application has no playing list yet, the local music list becomes that list
			// and the play index is set to 0 before the full player is opened.
			if (((ResLocalManagerActivity) activity).mApplication.getPlayingMusicList() == null) {
				((ResLocalManagerActivity) activity).mApplication.setPlayingMusicList(activity.musicAdapter.getMusicList());
				((ResLocalManagerActivity) activity).mApplication.setMusicPlayIndex(0);
			}
			activity.openMusicPlayer();
		}

	}
}
