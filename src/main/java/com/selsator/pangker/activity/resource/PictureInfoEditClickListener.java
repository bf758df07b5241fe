/*
 * Routes clicks on the picture edit screen by view ID: the location field starts locating, the
 * type row or its text opens dialog 1, the location picker row opens the location chooser, the
 * more icon opens the menu, and any other ID is ignored.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgLoactionActivity;

final class PictureInfoEditClickListener implements View.OnClickListener {

    final PictureInfoEditActivity activity;

    PictureInfoEditClickListener(PictureInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case R.id.location_info:
                activity.locate();
                break;

            case R.id.type_layout:
            case R.id.tv_type:
                activity.showDialog(1);
                break;

            case R.id.location_select_layout:
                Intent mldIntent = new Intent();
                mldIntent.setClass(activity, MsgLoactionActivity.class);
                mldIntent.putExtra("msg_type", 1);
                // The chooser's result comes back to this activity under request code 17, and
                // msg_type 1 is passed to the chooser as an extra.
                activity.startActivityForResult(mldIntent, 17);
                break;

            case R.id.iv_more:
                activity.showMoreMenu();
                break;
        }
    }
}
