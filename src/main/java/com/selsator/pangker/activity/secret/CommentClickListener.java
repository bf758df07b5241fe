/*
 * Resets the detail activity's comment input to type 0 when the content text is tapped, restoring
 * the default comment hint and clearing the editor, then hides the soft keyboard.
 */
package com.selsator.pangker.activity.secret;

import android.view.View;

import com.selsator.pangker.activity.R;

final class CommentClickListener implements View.OnClickListener {
	final SecretInfoViewHolder holder;

	CommentClickListener(SecretInfoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// Only a non-zero type is reset, so text typed while already in type 0 is kept.
		if (holder.activity.commentInput.getCommentType() != 0) {
			holder.activity.commentInput.setCommentType(0);
			holder.activity.commentInput.setHint(holder.activity.getString(R.string.comment));
			holder.activity.commentInput.editor.setText("");
		}
		holder.activity.hideSoftInput(view);
	}
}
