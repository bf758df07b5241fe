/*
 * Handles the back button of the music upload screen: it closes the soft keyboard for the focused
 * view's window, then performs the normal back action.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class UploadMusicBackClickListener
    implements android.view.View.OnClickListener
{

    final UploadMusicActivity activity;

    UploadMusicBackClickListener(UploadMusicActivity uploadmusicactivity)
    {
        super();
        activity = uploadmusicactivity;
    }

    @Override
    public final void onClick(View view)
    {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard step is skipped.
        if(focus != null)
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(focus.getWindowToken(), 2);
        activity.onBackPressed();
    }
}
