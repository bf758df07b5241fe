/*
 * Handles picks from the invite menu. A position equal to the length of inviteLabels returns at
 * once, position 0 opens the contact-binding screen, and any other position does nothing.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.dialog.ItemClickCallback;

/**
 * 菜单点击事件
 *
 */
final class UnderUserMenuClickListener implements ItemClickCallback {
    final UnderUserActivity activity;

    UnderUserMenuClickListener(UnderUserActivity underuseractivity) {
        activity = underuseractivity;
    }

    @Override
    public final void onClick(int position) {
        if (position == activity.inviteLabels.length) {
            return;
        }
        switch (position) {
        case 0:
            activity.launch(BindContactsActivity.class);
            break;
        }
    }
}
