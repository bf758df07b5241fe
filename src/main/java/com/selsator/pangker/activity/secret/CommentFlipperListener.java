/*
 * Switches the comment input back to a plain comment with the default hint when the editor fires
 * its release callback.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.OnReleaseListener;

final class CommentFlipperListener implements OnReleaseListener {
  final SecretCommentInput owner;

  CommentFlipperListener(SecretCommentInput commentinput) {
    owner = commentinput;
  }
  
  @Override
  public final void onRelease() {
    owner.setCommentType(0);
    owner.setHint(owner.activity.getString(R.string.comment));
  }
}
