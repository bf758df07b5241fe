/*
 * Opens the activity's photo source dialog when the grid's add cell is tapped; setPaths attaches
 * this listener only to the cell after the last picture.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;

final class UploadPicGridAddClickListener
    implements android.view.View.OnClickListener
{

    final UploadPicGrid grid;

    UploadPicGridAddClickListener(UploadPicGrid uploadpicgrid)
    {
        super();
        grid = uploadpicgrid;
    }

    @Override
    public final void onClick(View view)
    {
        grid.activity.showPhotoSourceDialog();
    }
}
