/*
 * Opens the embedded web screen when the help view is tapped, using element 0 of the activity's
 * policyIntroduce array as the title and element 1 as the url, so the array needs at least two
 * entries.
 */
package com.selsator.pangker.activity.resource.upload;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.root.EmbededWebActivity;

final class UploadDocHelpClickListener
    implements android.view.View.OnClickListener
{

    final UploadDocActivity activity;

    UploadDocHelpClickListener(UploadDocActivity uploaddocactivity)
    {
        super();
        activity = uploaddocactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, EmbededWebActivity.class);
        intent.putExtra("title", activity.policyIntroduce[0]);
        intent.putExtra("url", activity.policyIntroduce[1]);
        activity.startActivity(intent);
    }
}
