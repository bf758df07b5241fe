/*
 * Closes the friend-group screen. It first reports RESULT_OK (-1) to the caller when the
 * activity's hasChanged flag equals 1; any other flag value finishes without setting a result
 * here.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

/**
 * 关闭窗口，有修改时返回成功结果
 *
 */
final class FriendGroupCloseListener implements View.OnClickListener {
    final FriendGroupActivity activity;

    FriendGroupCloseListener(FriendGroupActivity friendgroupactivity) {
        super();
        activity = friendgroupactivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.hasChanged == 1) {
            activity.setResult(-1);
        }
        activity.finish();
    }
}
