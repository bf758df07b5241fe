/*
 * Reloads the fragment's jobs from its data source into its items field and hands that same list
 * to the adapter.
 */
package com.selsator.pangker.activity.resource.upload;

final class DownloadFragmentRunnable implements Runnable {
	final DownloadFragment fragment;

	DownloadFragmentRunnable(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.items = fragment.dataSource.getJobs();
		// 刷新listview
		fragment.adapter.setJobs(fragment.items);
	}
}
