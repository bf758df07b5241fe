/*
 * Click handler for tagged item views. The view's tag_shareinfo DirInfo becomes selectedDir, and
 * its tag_index Integer is the position used when opening a file. Folders (getIsfile 0) load,
 * files (1) open, and other values go back to the root. This matches the list click listener, but
 * without its type-12 check or its index offset.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

final class NetManagerTagClickListener implements View.OnClickListener {
    final ResNetManagerActivity host;

    NetManagerTagClickListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Integer pos = (Integer) view.getTag(R.id.tag_index);
        this.host.selectedDir = (DirInfo) view.getTag(R.id.tag_shareinfo);
        if (this.host.selectedDir.getIsfile() == 0) {// 文件夹
            this.host.loadDir(this.host.selectedDir, false, "0");
        } else if (this.host.selectedDir.getIsfile() == 1) {// 文件
            this.host.openRes(this.host.selectedDir, pos);
        } else {
            this.host.backToRoot();
        }
    }
}
