/*
 * Sends the picture screen's share menu item IDs to the activity's share, save and forward
 * actions. It builds the intent for the report screen itself, and unknown IDs are ignored.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.MenuActionListener;

import java.io.Serializable;
import java.util.Arrays;

final class PictureInfoShareMenuListener implements MenuActionListener {

    final PictureInfoActivity activity;

    PictureInfoShareMenuListener(PictureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int id) {
        switch (id) {
            case R.id.action_share_to_pk:
                activity.shareToUser();
                break;
            case R.id.action_share_to_wx:
                // The second argument to shareToWeixin is 1 for this item and 0 for the next,
                // passed through unchanged.
                activity.shareToWeixin(activity.resInfo, 1);
                break;
            case R.id.action_share_to_wxfriends:
                activity.shareToWeixin(activity.resInfo, 0);
                break;
            case R.id.action_share_to_more:
                activity.shareToOthers(activity.resInfo);
                break;
            case R.id.action_share_to_report:
                Intent reportIntent = new Intent(activity, ReportActivity.class);
                // Arrays.asList gives a Serializable list, so the report menu items can be sent as
                // an intent extra; the resource ID is sent as a String.
                reportIntent.putExtra("menus", (Serializable) Arrays.asList(activity.reportMenuItems));
                reportIntent.putExtra("reporttype", "report_type_res");
                reportIntent.putExtra("id", String.valueOf(activity.resShowEntity.getResID()));
                activity.startActivity(reportIntent);
                break;
            case R.id.action_res_save:
                activity.saveToAlbum();
                break;
            case R.id.action_res_trans:
                activity.forwardResource();
                break;
            default:
                break;
        }
    }
}
