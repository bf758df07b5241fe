/*
 * Click handler bound to one comment tip: a click passes that captured tip to the owning
 * CommentTipAdapter's removeTip.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.CommentTip;

final class CommentTipClickListener implements View.OnClickListener {

	private final CommentTip tip;
	final CommentTipAdapter owner;

	CommentTipClickListener(CommentTipAdapter adapter, CommentTip tip) {
		this.owner = adapter;
		
		this.tip = tip;
	}

	public final void onClick(View view) {
		
		this.owner.removeTip(this.tip);
	}
}
