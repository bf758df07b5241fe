/*
 * Reloads the fragment's upload jobs from its upload manager, keeps them on the fragment and
 * pushes them to its adapter; as a Runnable it can be posted for a later refresh.
 */
package com.selsator.pangker.activity.resource.upload;

final class UploadFragmentLoader
    implements Runnable
{

    final UploadFragment fragment;

    UploadFragmentLoader(UploadFragment uploadfragment)
    {
        super();
        fragment = uploadfragment;
    }

    @Override
    public final void run()
    {
        fragment.uploadJobs = fragment.uploadManager.getJobs();
        fragment.adapter.updateJobs(fragment.uploadJobs);
    }
}
