/*
 * Handles a pick in the action sheet opened by the more button, and the meaning of each index
 * depends on startForm. With 10, indexes 0, 1 and 2 finish the web side activities, recommend the
 * user, and open the blacklist. Otherwise they recommend the user, show recent visitors, and open
 * the blacklist.
 */
package com.selsator.pangker.activity;

import android.content.Intent;

import com.selsator.pangker.activity.pangker.RecentVisitorActivity;
import com.selsator.pangker.ui.dialog.ItemClickCallback;

final class UserWebSideMenuListener implements ItemClickCallback {

    final UserWebSideClickListener parent;

    UserWebSideMenuListener(UserWebSideClickListener tmp) {
        parent = tmp;
    }

    public void onClick(int which) {
        // These index checks must follow the order of optionLabels and actionLabels chosen in
        // UserWebSideClickListener; any other index does nothing.
        if (parent.activity.startForm == 10) {
            if (which == 0) {
                // 返回首页
                parent.activity.mApplication.getActivityStackManager().finishWebSideActivities();
            } else if (which == 1) {
                // 推荐
                UserWebSideActivity.recommendUser(parent.activity);
            } else if (which == 2) {
                // 黑名单
                UserWebSideActivity.openBlacklist(parent.activity);
            }
        } else {
            if (which == 0) {
                // 推荐用户
                UserWebSideActivity.recommendUser(parent.activity);
            } else if (which == 1) {
                // 最近来访
                Intent i = new Intent(parent.activity, RecentVisitorActivity.class);
                i.putExtra("lookUser", parent.activity.userItem);
                parent.activity.startActivity(i);
            } else if (which == 2) {
                // 黑名单
                UserWebSideActivity.openBlacklist(parent.activity);
            }
        }
    }

}
