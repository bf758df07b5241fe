/*
 * Routes taps on the picture upload screen by comparing the tapped view with the activity's view
 * fields. The checks are independent ifs, not a chain, so a view that matches none of them does
 * nothing.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;

final class UploadPicClickListener
    implements android.view.View.OnClickListener
{

    final UploadPicActivity activity;

    UploadPicClickListener(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(view == activity.locationLayout)
            activity.openLocationSelect();
        // Both directory views open directory selection with code 12, and both type views open
        // dialog 1.
        if(view == activity.dirLayout || view == activity.dirLayoutInfo)
            activity.selectDirectory(12);
        if(view == activity.typeLayout || view == activity.typeButton)
            activity.showDialog(1);
        if(view == activity.clearButton)
            activity.nameEditText.setText("");
        if(view == activity.locationInfo)
            activity.showLocationEditDialog();
    }
}
