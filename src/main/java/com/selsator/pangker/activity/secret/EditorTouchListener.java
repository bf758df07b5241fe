/*
 * Takes over touches on the comment editor while the activity's locked flag is false. It hides the
 * soft keyboard, shows the locked-comment notice and consumes the event.
 */
package com.selsator.pangker.activity.secret;

import android.view.MotionEvent;
import android.view.View;

final class EditorTouchListener implements View.OnTouchListener {
  final SecretCommentInput owner;
  
  EditorTouchListener(SecretCommentInput commentinput) {
    owner = commentinput;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent motionevent) {
    if(!owner.activity.locked){
        owner.activity.hideSoftInput(owner.editor);
        owner.activity.showCommentLocked();
        return true;
    }
    // Returning false lets the editor handle the touch normally.
    return false;
  }
}
