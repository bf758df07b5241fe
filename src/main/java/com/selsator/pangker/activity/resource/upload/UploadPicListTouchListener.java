/*
 * On each touch of the picture list, tells the scroll view and its parents not to intercept the
 * gesture; returning false lets the touch continue to normal handling.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.MotionEvent;
import android.view.View;

final class UploadPicListTouchListener
    implements android.view.View.OnTouchListener
{

    final UploadPicActivity activity;

    UploadPicListTouchListener(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
