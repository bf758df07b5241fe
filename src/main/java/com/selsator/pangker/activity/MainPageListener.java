package com.selsator.pangker.activity;

import com.selsator.pangker.input.DoubleClickCallback;

final class MainPageListener implements DoubleClickCallback {

    final MainActivity activity;

    MainPageListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDoubleClick() {
        // A double click reloads only the current tab, and only for tabs 0 to 2.
        switch (activity.tabIndex) {
        case 0:
            activity.homeFragment.refreshData();
            break;
        case 1:
            activity.contactsFragment.reloadData();
            break;
        case 2:
            activity.pangkerFragment.rescan();
            break;
        default:
            break;
        }
    }
}
