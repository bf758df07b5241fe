/*
 * Handles a choice from the per-item action dialog, branching on whether the selected entry is a
 * file (getIsfile() == 1). For folders, option 0 opens settings, 1 prepares a delete with code 12
 * and 2 a rename with code 11. For files, 2 prepares a delete with code 352, 3 toggles sharing, 4
 * edits, and other options open a directory picker for a move (320) or copy (336). The confirm,
 * text-input and item-click listeners read these codes later. The dialog is dismissed on every
 * path except when no directories are cached.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.ui.DialogClickListener;

import java.util.List;

final class NetManagerItemActionListener implements DialogClickListener {
    final ResNetManagerActivity host;

    NetManagerItemActionListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onClick(final int which) {
        if (this.host.selectedDir.getIsfile() != 1) {
            switch (which) {
                case 0:
                    this.host.openDirSettings();
                    break;
                case 1:
                    this.host.actionType = 12;
                    this.host.showDeleteDialog();
                    break;
                case 2:
                    this.host.actionType = 11;
                    this.host.showDirNameDialog();
                    break;
                default:
                    break;
            }
        } else {// 文件
            switch (which) {
                case 2:
                    this.host.actionType = 352;
                    this.host.showDeleteDialog();
                    break;
                case 3:
                    this.host.toggleShare();
                    break;
                case 4:
                    this.host.editRes(this.host.selectedDir);
                    break;
                default:
                    // typeCache is keyed by the file's resource type, and the cast expects its
                    // value to be a List of DirInfo.
                    List<DirInfo> filter = (List<DirInfo>) this.host.typeCache
                            .get(this.host.selectedDir.getResType());
                    if (filter == null) {
                        this.host.showToast("当前资源没有目录!");
                        return;
                    }
                    // The picker is filled after it is shown. The directory chosen there later
                    // goes to moveResTo with the code set below.
                    this.host.popupMenu.show();
                    this.host.popupMenu.setDirList(filter);
                    if (which == 0) {// 文件移动
                        this.host.actionType = 320;
                        this.host.popupMenu.setTitle("文件移动");
                    }
                    if (which == 1) {// 文件复制
                        this.host.popupMenu.setTitle("文件复制");
                        this.host.actionType = 336;

                    }
                    break;
            }
        }
        this.host.itemDialog.dismiss();
    }
}
