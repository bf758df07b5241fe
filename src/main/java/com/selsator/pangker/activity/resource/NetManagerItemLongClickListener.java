/*
 * Opens the per-item action dialog on a long press. It does nothing while the resource type is 12
 * (the value the res_pic button sets) or music-share mode is on. The pressed row becomes
 * selectedDir, and a row whose getIsfile() is -1 gets no dialog.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

final class NetManagerItemLongClickListener implements
        AdapterView.OnItemLongClickListener {
    final ResNetManagerActivity host;

    NetManagerItemLongClickListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {

        if ((this.host.currentResType != 12) && !this.host.shareMusicMode) {
            this.host.selectedDir = (DirInfo) parent.getItemAtPosition(position);
            if (this.host.selectedDir.getIsfile() != -1) {
                this.host.showItemDialog();
            }
        }
        // Returning true always consumes the long press, so no ordinary click follows it.
        return true;
    }
}
