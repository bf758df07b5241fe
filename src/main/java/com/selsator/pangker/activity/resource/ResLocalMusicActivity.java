/*
 * Adds two helpers to FileManagerActivity, with a default file type of 13: one plays a single
 * track through MusicService, and the other opens the player screen.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;

import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.service.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机上的音乐（见 FileManagerActivity），也可以直接试听。
 */
public class ResLocalMusicActivity extends FileManagerActivity {

	MusicInfo currentMusic;

	@Override
	protected int defaultFileType() {
		return 13;
	}

	/** 由音乐服务播放这首音乐 */
	final void playMusic(MusicInfo music) {
		// Replaces the application's playing list with a list of one track and sets the index to 0
		// before the service is started, so both are in place when the start command is sent.
		List<MusicInfo> musicList = new ArrayList<MusicInfo>();
		musicList.add(music);
		mApplication.setPlayingMusicList(musicList);
		mApplication.setMusicPlayIndex(0);
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra("control", MusicService.PlayControl.MUSIC_START_PLAY);
		startService(intent);
	}

	/** 打开播放器界面 */
	final void openPlayer() {
		startActivity(new Intent(this, MusicPlayActivity.class));
	}
}
