/*
 * Long-press handler that stores the pressed row's BoxResInfo tag as curBoxRes, opens the delete
 * dialog with argument 1, and returns true to consume the press.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

final class RecommendLongClickListener implements View.OnLongClickListener {
    final ResRecommendActivity activity;

    RecommendLongClickListener(ResRecommendActivity activity) { // 定义接收的对象
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.curBoxRes = (BoxResInfo) view.getTag();
        activity.showDeleteDialog(1);
        return true;
    }
}
