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
        // The button toggles the add menu on each click.
        if (v == activity.joinWorldButton) {
            if (activity.addMenu.isShowing()) {
                activity.addMenu.dismiss();
            } else {
                activity.addMenu.show(activity.joinWorldButton);
            }

        } else if (v == activity.meetingButton) {
            activity.joinMeeting();
        } else if (v == activity.titleView) {
            // The title opens the friends page only on tab index 1.
            if (activity.tabIndex == 1) {
                activity.getPangkerApp().getNavigator().openPage(ContactsFriendsActivity.class.getName());
            }
        } else if (v == activity.moreButton) {
            // The flag is stored before the guide opens, marking that world selection has been
            // clicked.
            activity.preferences.put("IS_CLICK_SELECTWORLD_KEY", true);
            Intent intent = new Intent(activity, WorldGuideActivity.class);
            activity.startActivity(intent);
        }
    }
}
