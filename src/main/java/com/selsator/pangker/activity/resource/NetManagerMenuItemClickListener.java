/*
 * Handles the manager's action-bar menu. The manage item starts an upload, except for resource
 * type 14, which only shows a tip. The add item sets actionType 10 and asks for a folder name. The
 * invite item prepares the visit-type entries and shows their dialog.
 */
package com.selsator.pangker.activity.resource;

import android.view.MenuItem;

import com.selsator.pangker.activity.R;

final class NetManagerMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ResNetManagerActivity host;

    NetManagerMenuItemClickListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.relatives_circle_action_manager:
                if (this.host.currentResType == 14) {
                    this.host.showToast(R.string.acticle_add_tips);
                } else {
                    this.host.uploadRes();
                }
                break;
            case R.id.relatives_circle_action_add: // 新建文件夹
                this.host.actionType = 10;
                this.host.showDirNameDialog();
                break;
            case R.id.relatives_circle_action_invitemeetting:
                this.host.prepareVisitItems();
                this.host.visitDialog.show();
                break;
            default:
                break;
        }
        // Returning false leaves the event open to normal menu processing, even for items handled
        // above.
        return false;
    }

}
