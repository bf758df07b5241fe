/*
 * Plays the tapped row of a music list. The row's item is stored as the host's currentMusic and is
 * then passed to playMusic.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.MusicInfo;

final class LocalMusicItemClickListener2 implements AdapterView.OnItemClickListener {
    final ResLocalMusicActivity host;
    
    LocalMusicItemClickListener2(ResLocalMusicActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // The cast expects the adapter to return MusicInfo items. The item is stored before
        // playMusic is called, so the host's currentMusic is the track being played.
        this.host.currentMusic = (MusicInfo) parent.getItemAtPosition(position);
        this.host.playMusic(this.host.currentMusic);
    }
}
