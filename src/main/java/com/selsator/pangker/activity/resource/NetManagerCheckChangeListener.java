/*
 * Switches the network resource manager between resource categories when a radio button is
 * checked. Each known button id sets a numeric type code on the host. The DirInfo stored as that
 * button's tag then becomes the current directory. When such a tag exists, both pull-to-refresh
 * views are reset and the root directory is shown.
 */
package com.selsator.pangker.activity.resource;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

final class NetManagerCheckChangeListener implements
        RadioGroup.OnCheckedChangeListener {
    final ResNetManagerActivity host;

    NetManagerCheckChangeListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // An unknown id leaves currentResType unchanged, but a tag is still read for it below.
        switch (checkedId) {
            case R.id.res_read:
                this.host.currentResType = 11;
                break;
            case R.id.res_music:
                this.host.currentResType = 13;
                break;
            case R.id.res_pic:
                this.host.currentResType = 12;
                break;
            case R.id.res_app:
                this.host.currentResType = 14;
                break;
            default:
                break;
        }

        // The tag is keyed by the checked id itself, so each button carries its own directory. A
        // missing tag leaves currentDir null and skips the rest.
        this.host.currentDir = (DirInfo) group.getTag(checkedId);

        if (this.host.currentDir != null) {
            // The parent id is reset to "0" each time this category is chosen.
            this.host.currentDir.setParentDirId("0");

            // Any pending refresh on both views is ended before the root listing replaces the old
            // one.
            this.host.pullListView.onRefreshComplete();// 列表复位
            this.host.pullGridView.onRefreshComplete();// 列表复位
            this.host.showRootDir();
        }
    }
}
