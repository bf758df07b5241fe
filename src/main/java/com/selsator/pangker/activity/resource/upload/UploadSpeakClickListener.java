/*
 * Handles the speak screen's buttons by id: the emoticon button closes the keyboard for the
 * content field and then shows the emoticon panel, while the back button closes the keyboard for
 * itself and goes back. Other ids do nothing.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;

import com.selsator.pangker.activity.R;

final class UploadSpeakClickListener
    implements android.view.View.OnClickListener
{

    final UploadSpeakActivity activity;

    UploadSpeakClickListener(UploadSpeakActivity uploadspeakactivity)
    {
        super();
        activity = uploadspeakactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.btn_emov:
            activity.hideSoftInput(activity.contentEditText);
            activity.emoView.show();
            break;

        case R.id.btn_back:
            activity.hideSoftInput(view);
            activity.onBackPressed();
            break;

        default:
            break;
        }
    }
}
