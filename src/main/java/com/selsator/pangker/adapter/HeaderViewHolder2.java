/*
 * Caches the title view of one section header built by SelectableUserAdapter.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

final class HeaderViewHolder2 {
    TextView titleText;
    final SelectableUserAdapter adapter;

    HeaderViewHolder2(SelectableUserAdapter adapter) {
        this.adapter = adapter;
    }
}
