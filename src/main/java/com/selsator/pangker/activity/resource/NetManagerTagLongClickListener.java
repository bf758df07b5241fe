/*
 * Long-press handler for tagged item views. The view's tag_shareinfo DirInfo becomes selectedDir,
 * even when it is null. The action dialog opens unless that tag is missing or getIsfile() is -1.
 * The press is always consumed.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

final class NetManagerTagLongClickListener implements View.OnLongClickListener {
    final ResNetManagerActivity host;

    NetManagerTagLongClickListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final boolean onLongClick(final View view) {
        this.host.selectedDir = (DirInfo) view.getTag(R.id.tag_shareinfo);
        if ((this.host.selectedDir == null) || (this.host.selectedDir.getIsfile() == -1))
            return true;

        this.host.showItemDialog();
        return true;
    }
}
