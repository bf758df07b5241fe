/*
 * Caches the logo, pause icon, text views and progress bar of one upload row so UploadJobAdapter
 * can rebind a recycled row through its tag.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class UploadJobViewHolder {
    public ImageView logo;
    public TextView timeText;
    public TextView nameText;
    public TextView progressText;
    public TextView countText;
    public ProgressBar progressBar;
    public ImageView pauseIcon;
    final UploadJobAdapter adapter;

    UploadJobViewHolder(UploadJobAdapter adapter) {
        this.adapter = adapter;
    }
}
