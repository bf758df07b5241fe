package com.selsator.pangker.activity;

import com.selsator.pangker.activity.chat.MsgInfoActivity;
import com.selsator.pangker.input.DoubleClickCallback;

final class MainPageListener implements DoubleClickCallback {

    final MainActivity activity;

    MainPageListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDoubleClick() {
        // A double click acts only on the current tab, and only for tabs 0 to 2: the message and
        // world lists go back to the top, the contacts reload.
        switch (activity.tabIndex) {
        case 0:
            MsgInfoActivity.scrollToTop(activity.homeFragment);
            break;
        case 1:
            activity.contactsFragment.onRefresh();
            break;
        case 2:
            activity.pangkerFragment.scrollToTop();
            break;
        default:
            break;
        }
    }
}
