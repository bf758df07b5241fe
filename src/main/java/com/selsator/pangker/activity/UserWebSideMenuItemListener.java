/*
 * Handles items of the home action menu on the user page, keyed by menu resource id. Recommend and
 * blacklist call static helpers on UserWebSideActivity. Visitors and report start screens with
 * extras built from the viewed user. Ids not listed are ignored.
 */
package com.selsator.pangker.activity;

import android.content.Intent;

import com.selsator.pangker.R;
import com.selsator.pangker.activity.pangker.RecentVisitorActivity;
import com.selsator.pangker.activity.resource.ReportActivity;
import com.selsator.pangker.ui.MenuActionListener;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

final class UserWebSideMenuItemListener implements MenuActionListener {

    final UserWebSideActivity activity;

    UserWebSideMenuItemListener(UserWebSideActivity tmp) {
        activity = tmp;
    }

    public void onAction(int actionID) {
        Intent i;
        switch (actionID) {
            case R.id.userweb_home_action_recommend:

                // 推荐
                UserWebSideActivity.recommendUser(activity);
                break;

            case R.id.userweb_home_action_visitors:

                i = new Intent(activity, RecentVisitorActivity.class);
                i.putExtra("lookUser", activity.userItem);
                activity.startActivity(i);
                break;

            case R.id.userweb_home_action_blacklist:

                UserWebSideActivity.openBlacklist(activity);
                break;

            case R.id.userweb_home_action_report:

                i = new Intent(activity, ReportActivity.class);
                // Arrays.asList returns a serializable list backed by popuMenuItems, which lets it
                // go into the intent as a Serializable extra for ReportActivity.
                List<?> reportMenus = Arrays.asList(activity.popuMenuItems);
                i.putExtra("menus", (Serializable) reportMenus);
                // The report target is identified by the type string together with the viewed
                // user's id.
                i.putExtra("reporttype", "report_type_user");
                i.putExtra("id", activity.userItem.getUserId());
                activity.startActivity(i);
                break;
        }
    }

}
