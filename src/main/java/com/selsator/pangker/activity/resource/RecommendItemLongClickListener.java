/*
 * Long-press handler that takes the BoxResInfo stored as the view's tag, makes it the host's
 * current item and opens the delete dialog with argument 0. The press is always consumed.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.entity.BoxResInfo;

final class RecommendItemLongClickListener implements View.OnLongClickListener {
    final ResRecommendActivity host;

    RecommendItemLongClickListener(ResRecommendActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final boolean onLongClick(final View view) {
        this.host.curBoxRes = (BoxResInfo) view.getTag();
        this.host.showDeleteDialog(0);
        return true;
    }
}
