/*
 * Hides the soft keyboard for whichever view is touched. It then returns false, so the touch still
 * reaches that view's own handling.
 */
package com.selsator.pangker.activity.secret;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardHideTouchListener implements View.OnTouchListener {
  final SecretCommentController owner;

  KeyboardHideTouchListener(SecretCommentController controller) {
    owner = controller;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent motionevent) {
    owner.activity.hideSoftInput(view);
    return false;
  }
}
