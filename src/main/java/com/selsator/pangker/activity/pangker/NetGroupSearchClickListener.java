/*
 * Runs a group search from the query box, and a blank query only shows a toast. With fromType 0 it
 * sets searchType to "3", hides the load-more footer and requests net groups; otherwise it looks
 * groups up by account.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;

import com.selsator.pangker.util.CommonUtil;

final class NetGroupSearchClickListener implements android.view.View.OnClickListener {
    final NetGroupSearchActivity activity;

    NetGroupSearchClickListener(NetGroupSearchActivity netgroupsearchactivity) {
        super();
        this.activity = netgroupsearchactivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.keyword = this.activity.queryEdit.getText().toString();
        if (CommonUtil.isBlank(this.activity.keyword))
            this.activity.showToast("\u641C\u7D22\u6761\u4EF6\u4E0D\u80FD\u4E3A\u7A7A!");
        else if (this.activity.fromType == 0) {
            this.activity.searchType = "3";
            this.activity.hideLoadMore();
            // This passes true, while the load-more footer passes false.
            this.activity.requestNetGroups(this.activity.keyword, true);
        } else {
            this.activity.requestGroupsByAccount(this.activity.keyword);
        }
    }
}
