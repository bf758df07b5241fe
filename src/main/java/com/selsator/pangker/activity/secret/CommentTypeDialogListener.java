/*
 * Passes the comment-type dialog's answer on as a join type: the comment is submitted with 1 when
 * the result is true and with 0 otherwise.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class CommentTypeDialogListener implements ButtonResultListener {
  final SecretCommentInput owner;
  
  CommentTypeDialogListener(SecretCommentInput commentinput) {
    owner = commentinput;
  }
  
  @Override
  public final void buttonResult(boolean buttonresult) {
    owner.submitComment(buttonresult ? 1 : 0);
  }
}
