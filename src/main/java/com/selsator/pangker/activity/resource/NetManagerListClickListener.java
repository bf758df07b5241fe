/*
 * Opens the tapped row of the network manager list. Nothing happens while the resource type is 12,
 * the value the res_pic button sets.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

final class NetManagerListClickListener implements AdapterView.OnItemClickListener {
    final ResNetManagerActivity host;

    NetManagerListClickListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        if (this.host.currentResType == 12)
            return;

        this.host.selectedDir = (DirInfo) parent.getItemAtPosition(position);
        // getIsfile() 0 loads the folder, 1 opens the file, and any other value, such as -1, goes
        // back to the root.
        if (this.host.selectedDir.getIsfile() == 0) {// 文件夹
            this.host.loadDir(this.host.selectedDir, false, "0");

        } else if (this.host.selectedDir.getIsfile() == 1) {// 文件
            // The index passed is one less than the list position, for example 0 for position 1.
            // The tag listener instead passes its stored index unchanged.
            this.host.openRes(this.host.selectedDir, position - 1);
        } else {
            this.host.backToRoot();
        }
    }
}
