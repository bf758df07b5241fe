/*
 * Keeps a list of download jobs in step with the application's shared DownloadManager. The
 * lifecycle sets things up in order: onAttach gets the manager, a handler and an image holder,
 * onCreate registers for changes and takes the job list, and onCreateView binds that list to the
 * adapter. onDestroy cancels any pending redraw and unregisters, so no redraw runs after the
 * fragment is gone.
 */
package com.selsator.pangker.activity.resource.upload;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.DownloadAdapter;
import com.selsator.pangker.downupload.DownloadManager;
import com.selsator.pangker.downupload.DownloadStateListener;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.image.ContextHolder;

import java.util.List;

/**
 * Lists download jobs and redraws whenever the shared download manager reports a change.
 */
public class DownloadFragment extends Fragment implements DownloadStateListener {

	DownloadManager dataSource;
	List<DownloadJob> items;
	DownloadAdapter adapter;
	private ContextHolder imageCache;
	private Handler handler;

	/**
	 * A single instance is posted on every change, so removeCallbacks in onDestroy can cancel it.
	 */
	private Runnable refreshRunnable = new DownloadFragmentRunnable(this);

	@Override
	public final void onChanged() {
		// Progress comes from the download threads, so the list is redrawn on the main thread.
		handler.post(refreshRunnable);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataSource = ((PangkerApplication) activity.getApplication()).getFileUploader();
		// Bound to the thread that runs onAttach; onChanged posts the redraw to it.
		handler = new Handler();
		imageCache = new ContextHolder(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataSource.addListener(this);
		// The list is read once here; later changes reach the screen only through onChanged.
		items = dataSource.getJobs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_contact_follow);
		adapter = new DownloadAdapter(getActivity(), imageCache);
		listView.setAdapter(adapter);
		adapter.setJobs(items);
		return view;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(refreshRunnable);
		dataSource.removeListener(this);
		super.onDestroy();
	}
}
