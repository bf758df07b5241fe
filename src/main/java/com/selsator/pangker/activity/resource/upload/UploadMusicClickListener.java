/*
 * Dispatches taps on the music upload screen by view id: clear empties the file name, the upload
 * button starts the upload, and the type row and type button both open dialog 1. The directory
 * views open directory selection with code 13, the upload info views pick a local music file, and
 * unknown ids are ignored.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;

import com.selsator.pangker.activity.R;

final class UploadMusicClickListener
    implements android.view.View.OnClickListener
{

    final UploadMusicActivity activity;

    UploadMusicClickListener(UploadMusicActivity uploadmusicactivity)
    {
        super();
        activity = uploadmusicactivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.btn_clear:
            activity.fileNameEdit.setText("");
            return;

        case R.id.iv_more:
            // The upload starts only when the agreement box is checked and a music file has been
            // chosen. With no file a toast is shown, and with the box unchecked nothing happens
            // here.
            if (activity.isAgreementChecked())
                if (activity.musicFile != null)
                    activity.checkAndUpload();
                else
                    activity.showToast("\u8BF7\u9009\u62E9\u672C\u5730\u97F3\u4E50\u6587\u4EF6!");
            return;

        case R.id.type_layout:
            activity.showDialog(1);
            return;

        case R.id.btn_type_select:
            activity.showDialog(1);
            return;

        case R.id.ly_dirinfo:
        case R.id.selectLayout:
            activity.selectDirectory(13);
            return;

        case R.id.uploadinfo:
        case R.id.uploadLayout:
            UploadMusicActivity.selectLocalMusic(activity);
            return;

        default:
            return;
        }
    }
}
