/*
 * Opens the embedded web screen from the help view, taking the title from policyIntroduces[0] and
 * the url from policyIntroduces[1], so that array needs at least two entries.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.root.EmbededWebActivity;

final class UploadPicHelpClickListener
    implements android.view.View.OnClickListener
{

    final UploadPicActivity activity;

    UploadPicHelpClickListener(UploadPicActivity uploadpicactivity)
    {
        super();
        activity = uploadpicactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, EmbededWebActivity.class);
        intent.putExtra("title", activity.policyIntroduces[0]);
        intent.putExtra("url", activity.policyIntroduces[1]);
        activity.startActivity(intent);
    }
}
