/*
 * Completes a move or copy. The directory tapped in the picker list is passed to moveResTo
 * together with the host's actionType, which NetManagerItemActionListener set to 320 for a move or
 * 336 for a copy.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

final class NetManagerItemClickListener implements AdapterView.OnItemClickListener {
    final ResNetManagerActivity host;

    NetManagerItemClickListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        final DirInfo moveShareInfo = (DirInfo) parent.getItemAtPosition(position);
        this.host.moveResTo(moveShareInfo, this.host.actionType);
    }
}
