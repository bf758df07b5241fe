/*
 * Holds the text view of the single no-comment placeholder row.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

final class NoCommentViewHolder {
      public TextView contentView;

	final NoCommentAdapter owner;

	NoCommentViewHolder(NoCommentAdapter owner) {
		this.owner = owner;
	}
}
