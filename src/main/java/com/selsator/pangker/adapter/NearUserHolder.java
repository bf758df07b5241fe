/*
 * Caches the views of one NearUserAdapter row so getView finds them once per inflated row; owner
 * is that adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class NearUserHolder {
	ImageView avatar;
	ImageView wifiIcon;
	TextView nameText;
	TextView ageText;
	TextView signText;
	TextView distanceText;
	TextView timeText;
	TextView roleText;
	final NearUserAdapter owner;
	
	public NearUserHolder(NearUserAdapter owner) {
		this.owner = owner;
	}
}
