/*
 * Click listener that asks the ResLocalMusicActivity host to open its player, whatever view was
 * clicked.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class LocalMusicClickListener implements View.OnClickListener {
    final ResLocalMusicActivity host;

    LocalMusicClickListener(ResLocalMusicActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.host.openPlayer();
    }
}
