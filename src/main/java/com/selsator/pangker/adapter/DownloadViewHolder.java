/*
 * Holds the widgets of one download row so DownloadAdapter can rebind a recycled row through its
 * tag without looking the views up again.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder {
	
	public ImageView icon;
	public TextView timeView;
	public TextView nameView;
	public TextView progressView;
	public ProgressBar progressBar;
	public TextView actionButton;
	
	final DownloadAdapter adapter;
	
	 DownloadViewHolder(DownloadAdapter adapter2) {
		 adapter=adapter2;
	}

}
