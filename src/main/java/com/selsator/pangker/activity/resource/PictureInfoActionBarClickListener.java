/*
 * Handles the picture screen's action bar buttons: back closes the screen, the image menu button
 * does nothing, and the custom action button opens or closes the action sheet.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class PictureInfoActionBarClickListener implements View.OnClickListener {
    final PictureInfoActivity activity;

    PictureInfoActionBarClickListener(PictureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v == activity.mActionbarBack) {
            activity.finish();
        } else if (v == activity.mActionbarImageMenu) {
            // 图片菜单按钮不做处理
        } else if (v == activity.mActionbarCustomAction) {
            // A second tap while the sheet is showing closes it instead of rebuilding it.
            if (activity.actionSheet.isShowing()) {
                activity.actionSheet.dismiss();
            } else {
                // The items are rebuilt before every show, so the sheet lists the current actions
                // and not a stale list.
                activity.prepareActionItems();
                activity.actionSheet.setActions(activity.actionItems);
                activity.actionSheet.show(activity.mActionbarCustomAction);
            }
        }
    }
}
