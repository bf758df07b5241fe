package com.selsator.pangker.activity.secret;

import android.view.View;

final class EditorClickListener implements View.OnClickListener {
  final SecretCommentInput owner;

  EditorClickListener(SecretCommentInput commentinput) {
        owner = commentinput;
  }

  @Override
  public final void onClick(View view) {
    // Does nothing while the activity is locked. Otherwise it hides the keyboard and tells why
    // commenting is not open.
    if(!owner.activity.locked){
    	owner.activity.hideSoftInput(owner.editor);
        owner.activity.showCommentLocked();
    }
  }
}
