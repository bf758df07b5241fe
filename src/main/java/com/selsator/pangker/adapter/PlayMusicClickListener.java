/*
 * Starts playback of one shared music item: a click hands the share captured at construction to
 * the adapter's playMusic.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.server.response.ResGroupshare;

/**
 * 播放音乐事件
 */
final class PlayMusicClickListener implements View.OnClickListener {
	
	private final ResGroupshare groupshare;

	final ResGroupshareAdapter adapter;
	
	PlayMusicClickListener(ResGroupshareAdapter paramResGroupshareAdapter, ResGroupshare paramResGroupshare) {
		this.adapter = paramResGroupshareAdapter;
		this.groupshare = paramResGroupshare;
	}

	public final void onClick(View paramView) {
		adapter.playMusic(this.groupshare);
	}
}
