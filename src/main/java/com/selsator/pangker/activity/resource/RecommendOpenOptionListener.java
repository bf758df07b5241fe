/*
 * Saves the chosen open option. The typeIds entry at the picked index is stored in preferences
 * under KEY_RECOMMEND_OPEN followed by the user id, so each user keeps a separate value. The
 * dialog then closes.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.DialogClickListener;

final class RecommendOpenOptionListener implements DialogClickListener {
    final ResRecommendActivity host;

    RecommendOpenOptionListener(ResRecommendActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onClick(final int which) {
        this.host.getSharedPreferencesUtil().putInt2(
                "KEY_RECOMMEND_OPEN"
                        + this.host.mApplication.getUserId2(), this.host.typeIds[which]);
        this.host.typeDialog.dismiss();
    }
}
