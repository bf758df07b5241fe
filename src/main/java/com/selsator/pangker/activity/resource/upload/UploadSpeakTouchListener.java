/*
 * Hides the emoticon panel whenever the watched view is touched, returning false so the touch
 * still goes on to the view's own handling.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.MotionEvent;
import android.view.View;

final class UploadSpeakTouchListener
    implements android.view.View.OnTouchListener
{

    final UploadSpeakActivity activity;

    UploadSpeakTouchListener(UploadSpeakActivity uploadspeakactivity)
    {
        super();
        activity = uploadspeakactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.emoView.hide();
        return false;
    }
}
