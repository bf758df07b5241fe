/*
 * Plays one box item as music. It first marks an unread item as read on the server, then puts a
 * one-song playlist and index 0 on the application. It then starts the music service with a
 * start-play command and opens the player screen with the item attached.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.service.MusicService;

import java.util.ArrayList;
import java.util.List;

final class MusicClickListener implements View.OnClickListener {
	private final BoxResInfo info;
	final BoxResAdapter adapter;

	MusicClickListener(BoxResAdapter adapter, BoxResInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Only status 0 sends the read request; any other status sends nothing.
		if (info.getStatus() == 0)
			adapter.markRead(info);
		List<MusicInfo> musicInfos = new ArrayList<MusicInfo>();
		MusicInfo musicInfo = new MusicInfo();
		musicInfo.setSid(info.getResId());
		musicInfo.setMusicName(info.getResName());
		musicInfo.setSinger(info.getSinger());
		musicInfos.add(musicInfo);
		// The playlist and index go on the application before the service is started, because the
		// start intent carries only the control value.
		adapter.application.setPlayingMusicList(musicInfos);
		adapter.application.setMusicPlayIndex(0);
		// start music service
		Intent intent = new Intent(adapter.activity, MusicService.class);
		intent.putExtra("control", MusicService.PlayControl.MUSIC_START_PLAY);
		adapter.activity.startService(intent);
		Intent intent1 = new Intent(adapter.activity, MusicPlayActivity.class);
		intent1.putExtra("RES_OPEN_TYPE", 1);
		intent1.putExtra("recommendInfo", info);
		adapter.activity.startActivity(intent1);
	}
}
