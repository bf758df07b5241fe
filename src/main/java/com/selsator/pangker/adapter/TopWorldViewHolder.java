/*
 * Holds the photo, name and time views of one TopWorldAdapter row, together with the WorldInfo
 * that row shows and the adapter that built it.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.entity.WorldInfo;

public final class TopWorldViewHolder {
    ImageView photo;
    TextView nameText;
    TextView timeText;
    WorldInfo worldInfo;
    final TopWorldAdapter adapter;

    public TopWorldViewHolder(TopWorldAdapter adapter) {
        this.adapter = adapter;
    }
}
