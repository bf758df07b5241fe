/*
 * Opens a picture directory when a list row is tapped. The row item is cast to DirInfo and handed,
 * together with the host activity, to the static ResLocalPicActivity.openPicDir.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

final class LocalPicDirItemClickListener implements AdapterView.OnItemClickListener {
    final ResLocalPicActivity host;
    
    LocalPicDirItemClickListener(ResLocalPicActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, 
            final View view, final int position, final long id) {
        final DirInfo dirInfo = (DirInfo) parent.getItemAtPosition(position);
        ResLocalPicActivity.openPicDir(this.host, dirInfo );
    }
}
