/*
 * On each touch of the watched view, tells the scroll view and its parents not to intercept the
 * gesture, so the view keeps it; returning false leaves the event to normal handling.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.MotionEvent;
import android.view.View;

final class UploadMusicTouchListener
    implements android.view.View.OnTouchListener
{

    final UploadMusicActivity activity;

    UploadMusicTouchListener(UploadMusicActivity uploadmusicactivity)
    {
        super();
        activity = uploadmusicactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
