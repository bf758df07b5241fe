/*
 * Switches the recommendation pager when a radio button is checked: downloadsys shows screen 0 and
 * uploadsys shows screen 1. The first time uploadsys is checked, the sent list is loaded. A stored
 * sum is read from preferences. Then, if the local box holds no sent rows for the user, a fresh
 * request is sent; otherwise loadMoreSend is called.
 */
package com.selsator.pangker.activity.resource;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

final class RecommendCheckChangeListener implements
        RadioGroup.OnCheckedChangeListener {
    final ResRecommendActivity host;

    RecommendCheckChangeListener(ResRecommendActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        switch (checkedId) {
            case R.id.uploadsys: {
                // firstLoad is cleared before loading, so later switches to this tab only move the
                // pager.
                if (this.host.firstLoad) {
                    this.host.firstLoad = false;
                    final int count = this.host.boxResDao.countBoxRes(this.host.userId, false);
                    this.host.sendSum = this.host.getSharedPreferencesUtil().getInt(
                            "KEY_RecommendSend_SUM", Integer.valueOf(0));
                    if (count == 0) {
                        this.host.refreshSend = true;
                        this.host.requestSendList("");
                    } else {
                        this.host.loadMoreSend();
                    }
                }
            }
                // The uploadsys case falls out of its block to this line, so the pager moves on
                // every check, first or not.
                this.host.horizontalPager.setCurrentScreen(1);
                break;
            case R.id.downloadsys:
                this.host.horizontalPager.setCurrentScreen(0);
                break;
            default:
                break;
        }
    }
}
