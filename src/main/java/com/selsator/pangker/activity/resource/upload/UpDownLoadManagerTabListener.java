/*
 * The reverse of the radio listener: when the pager moves to screen 0 or 1 it checks the matching
 * download or upload radio button, so tabs and screens agree; other screen indexes are ignored.
 */
package com.selsator.pangker.activity.resource.upload;

import com.selsator.pangker.activity.R;

final class UpDownLoadManagerTabListener
    implements com.selsator.pangker.ui.TabChangeListener
{

    final UpDownLoadManagerActivity activity;

    UpDownLoadManagerTabListener(UpDownLoadManagerActivity updownloadmanageractivity)
    {
        super();
        activity = updownloadmanageractivity;
    }

    @Override
    public final void onTabChanged(int i)
    {
        switch (i)
        {
        default:
            return;

        case 0:
            activity.tabGroup.check(R.id.downloadsys);
            return;

        case 1:
            activity.tabGroup.check(R.id.uploadsys);
            break;
        }
    }
}
