/*
 * Caches the number and name views of one P2PUserAdapter row, along with its owning adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

final class MicItemHolder {

	TextView numberView;
	EmojiconTextView nameView;

	final P2PUserAdapter owner;

	MicItemHolder(P2PUserAdapter adapter) {
		this.owner = adapter;
	}
}
