package com.selsator.pangker.activity.pangker;

import android.view.View;

import com.selsator.pangker.util.CommonUtil;

/**
 * A blank query shows a toast. Mode 0 loads groups with request type "3"; any other mode runs a
 * search with the text.
 */
final class NetGroupSearchClickListener implements android.view.View.OnClickListener {
    final NetGroupSearchActivity activity;

    NetGroupSearchClickListener(NetGroupSearchActivity netgroupsearchactivity) {
        super();
        this.activity = netgroupsearchactivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchText = this.activity.searchInput.getText().toString();
        if (CommonUtil.isBlank(this.activity.searchText))
            this.activity.showToast("\u641C\u7D22\u6761\u4EF6\u4E0D\u80FD\u4E3A\u7A7A!");
        else if (this.activity.searchMode == 0) {
            this.activity.requestType = "3";
            this.activity.loadGroups();
        } else {
            this.activity.search(this.activity.searchText);
        }
    }
}
