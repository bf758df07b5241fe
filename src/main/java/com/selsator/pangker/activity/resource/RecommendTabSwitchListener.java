/*
 * Keeps the radio group in step with the pager: tab 0 checks downloadsys and tab 1 checks
 * uploadsys. When the selection changes, this fires the group's checked-change listener, which can
 * start the first load of the sent list. Other indexes are ignored.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.TabChangeListener;

final class RecommendTabSwitchListener implements TabChangeListener {
    final ResRecommendActivity host;

    RecommendTabSwitchListener(ResRecommendActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onTabChanged(final int index) {
        switch (index) {
            case 0:// receive
                this.host.searchRadioGroup.check(R.id.downloadsys);
                break;
            case 1:// send
                this.host.searchRadioGroup.check(R.id.uploadsys);
                break;
            default:
                break;
        }
    }

}
