/*
 * Shows a detail dialog for the tapped upload job. The adapter item at the tapped position is cast
 * to UploadJob, so the list's adapter must hold UploadJob items.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UploadJob;

final class UploadJobItemClickListener implements AdapterView.OnItemClickListener {

	final UpDownLoadManagerActivity activity;

	UploadJobItemClickListener(UpDownLoadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UploadJob mUploadJob = (UploadJob) parent.getItemAtPosition(position);
		activity.showResDetailDialog(mUploadJob);
	}
}
