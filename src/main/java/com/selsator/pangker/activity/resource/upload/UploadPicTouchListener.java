/*
 * Hides the soft keyboard for the detail text field on any touch of the watched view, and returns
 * false so the touch still reaches its normal handling.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.MotionEvent;
import android.view.View;

final class UploadPicTouchListener
    implements android.view.View.OnTouchListener
{

    final UploadPicActivity activity;

    UploadPicTouchListener(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.hideSoftInput(activity.detailEditText);
        return false;
    }
}
