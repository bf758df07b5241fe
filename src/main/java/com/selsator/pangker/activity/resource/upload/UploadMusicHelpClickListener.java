/*
 * Opens the embedded web screen from the help view, taking the title from policyTexts[0] and the
 * url from policyTexts[1], so that array needs at least two entries.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.root.EmbededWebActivity;

final class UploadMusicHelpClickListener
    implements android.view.View.OnClickListener
{

    final UploadMusicActivity activity;

    UploadMusicHelpClickListener(UploadMusicActivity uploadmusicactivity)
    {
        super();
        activity = uploadmusicactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, EmbededWebActivity.class);
        intent.putExtra("title", activity.policyTexts[0]);
        intent.putExtra("url", activity.policyTexts[1]);
        activity.startActivity(intent);
    }
}
