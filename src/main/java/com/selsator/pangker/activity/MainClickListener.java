/*
 * Handles clicks on four of MainActivity's controls: it toggles the add-world popup, joins a
 * meeting, refreshes the friends list from the title, and opens the world guide. Other views are
 * ignored.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.activity.world.WorldGuideActivity;

final class MainClickListener implements View.OnClickListener {

    private final MainActivity activity;

    MainClickListener(MainActivity applications) {
        this.activity = applications;
    }

    @Override
    public final void onClick(View v) {
        if (v == activity.joinWorldButton) {
            // The same button opens the popup anchored on itself and closes it when the popup is
            // already showing.
            if (activity.addMenu.isPopupShowing()) {
                activity.addMenu.dismiss();
            } else {
                activity.addMenu.showAt(activity.joinWorldButton);
            }

        } else if (v == activity.meetingButton) {
            activity.joinMeeting();
        } else if (v == activity.titleView) {
            // The title refreshes the friends page only on tab index 1.
            if (activity.tabIndex == 1) {
                activity.getPangkerApp().getApiHelper().notifyRefresh(ContactsFriendsActivity.class.getName());
            }
        } else if (v == activity.moreButton) {
            // IS_CLICK_SELECTWORLD_KEY is saved before the guide starts, so the click is recorded
            // even if the guide is left at once.
            activity.preferences.putBoolean2("IS_CLICK_SELECTWORLD_KEY", true);
            Intent intent = new Intent(activity, WorldGuideActivity.class);
            activity.startActivity(intent);
        }
    }
}
