/*
 * Handles the photo source dialog: item 0 starts the camera, and item 1 opens the image file
 * picker and waits for its result under request code 2. Other items do nothing.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.Intent;

import com.selsator.pangker.activity.gallery.ImageFileActivity;
import com.selsator.pangker.ui.dialog.ItemClickCallback;

import java.io.Serializable;

final class UploadPicDialogListener
    implements ItemClickCallback
{

    final UploadPicActivity activity;

    UploadPicDialogListener(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final void onClick(int i)
    {
        if(i == 0)
            activity.startCamera();
        if(i == 1)
        {
            Intent intent = new Intent(activity, ImageFileActivity.class);
            // The cast picks the Serializable overload of putExtra, so the current path list must
            // be serializable at run time.
            intent.putExtra("selected_photo", (Serializable)activity.picAdapter.getPaths());
            activity.startActivityForResult(intent, 2);
        }
    }
}
