/*
 * Lists the application's upload jobs and refreshes whenever the upload manager reports an update.
 * onAttach takes the manager from the application and creates the handler and the image holder.
 * onCreate registers this fragment as a listener and takes the job list. onCreateView builds the
 * adapter and an empty-state view. Updates are funnelled through the handler into refreshRunnable.
 * Listening stops in onPause and resumes in onResume.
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
import com.selsator.pangker.adapter.UploadJobAdapter;
import com.selsator.pangker.downupload.UploadJobManager;
import com.selsator.pangker.downupload.UploadListener;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.ui.EmptyView;

import java.util.List;

public class UploadFragment extends Fragment implements UploadListener {

	private PangkerApplication application;
	private ContextHolder imageCache;
	private ListView listView;
	UploadJobManager uploadManager;
	List<UploadJob> uploadJobs;

	UploadJobAdapter adapter;
	private Handler handler;

	private Runnable refreshRunnable = new UploadFragmentLoader(this);

	/**
	 * Whatever thread calls onUpdate, the refresh runs on the handler's thread. That is the thread
	 * where onAttach created the handler.
	 */
	@Override
	public final void onUpdate() {
		handler.post(refreshRunnable);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		application = (PangkerApplication) activity.getApplication();
		uploadManager = application.getResourceDownloader();
		handler = new Handler();
		imageCache = new ContextHolder(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadManager.addListener(this);
		uploadJobs = uploadManager.getJobs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview, container, false);
		listView = (ListView) view.findViewById(R.id.lv_contact_follow);
		adapter = new UploadJobAdapter(getActivity(), imageCache);
		listView.setAdapter(adapter);
		adapter.updateJobs(uploadJobs);
		EmptyView emptyView = new EmptyView(getActivity());
		emptyView.attachTo(listView);
		emptyView.showEmpty(R.drawable.emptylist_icon, "您还没有上传过任何资源");
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending refreshes are dropped and the listener removed on pause. The listener is
		// re-added in onResume, so live updates continue after resuming.
		handler.removeCallbacks(refreshRunnable);
		uploadManager.removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is removed before it is added because onCreate already registered it and
		// the first onResume follows without an onPause. Adding it twice would deliver each update
		// twice. The posted refresh picks up changes made while paused.
		uploadManager.removeListener(this);
		uploadManager.addListener(this);
		handler.post(refreshRunnable);
	}

}
