/*
 * Receives text from the location edit dialog and passes it to onAddressChanged only when
 * CommonUtil.isBlank reports it is not blank, so blank input leaves the address as it was.
 */
package com.selsator.pangker.activity.resource.upload;

import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.util.CommonUtil;

final class UploadPicInputListener
    implements InputListener
{

    final UploadPicActivity activity;

    UploadPicInputListener(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final void onSubmit(String s)
    {
        if(!CommonUtil.isBlank(s))
            activity.onAddressChanged(s);
    }
}
