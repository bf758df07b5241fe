/*
 * Handles a pick in the visit-type dialog. Every entry's icon is reset to the plain radio image,
 * the picked entry gets the pressed image, and the dialog closes. Choice 14 opens the password
 * dialog, and saving is left to the input-dialog listener. Any other choice is saved at once with
 * an empty second argument.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;

final class NetManagerTypeSelectListener implements DialogClickListener {
    final ResNetManagerActivity host;

    NetManagerTypeSelectListener(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onClick(final int which) {

        // Picking the type already in effect returns early, except for 14, which always reopens
        // the password dialog.
        if ((which != 14) && (which == this.host.currentVisitType)) {// 与当前选择相同,无需再保存
            return;
        }
        
        this.host.pendingVisitType = which;
        for (final ActionItem item : this.host.visitTypeItems) {
            item.setIcon(this.host.getResources().getDrawable(
                    R.drawable.icon32_radio));
        }

        // which is a visit-type value, not an array position, so indexOfVisitType maps it to the
        // slot whose icon must change.
        final int index = this.host.indexOfVisitType(this.host.pendingVisitType);// 更新选中项
        this.host.visitTypeItems[index].setIcon(this.host.getResources().getDrawable(
                R.drawable.icon32_radio_p));

        this.host.visitDialog.dismiss();
        if (which == 14) {
            this.host.showPasswordDialog();
        } else {
            this.host.setVisitType(this.host.pendingVisitType, "");
        }
    }
}
