/*
 * Opens the picture browser at the tapped cell's index, which setPaths stores as an Integer tag on
 * every picture cell; a missing tag would make the cast fail.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;

final class UploadPicGridItemClickListener
    implements android.view.View.OnClickListener
{

    final UploadPicGrid grid;

    UploadPicGridItemClickListener(UploadPicGrid uploadpicgrid)
    {
        super();
        grid = uploadpicgrid;
    }

    @Override
    public final void onClick(View view)
    {
        int i = ((Integer)view.getTag()).intValue();
        grid.activity.showPictureBrowser(i);
    }
}
