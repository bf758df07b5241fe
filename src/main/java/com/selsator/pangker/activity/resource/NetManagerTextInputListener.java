/*
 * Receives text from the name dialog and stores it as the host's inputName. It then creates a
 * folder when actionType is 10, or renames one when it is 11. Any other code only stores the text.
 * The menu and item-action listeners set codes 10 and 11 before the dialog is shown.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.InputListener;

final class NetManagerTextInputListener implements InputListener {
    final ResNetManagerActivity host;

    NetManagerTextInputListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onSubmit(final String text) {
        this.host.inputName = text;
        if (this.host.actionType == 10) // 创建文件夹
            this.host.createDir();
        if (this.host.actionType == 11) { // 对文件夹重命名
            this.host.renameDir();
        }
    }
}
