/*
 * Renders the download job list: each row shows the job's name and date, an icon chosen by job
 * type, and a progress line and action button chosen by job status. Action buttons get listeners
 * from this package; all but the pause listener post their work to the handler field. Those tasks
 * either resume the job's own download task or start PangkerService with the job id. The listeners
 * read activity and handler from this adapter, and rows change only when setJobs or another
 * notifyDataSetChanged call rebinds them.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务列表
 * 
 */
public final class DownloadAdapter extends BasePhotoAdapter {

	private List<DownloadJob> jobs = new ArrayList<DownloadJob>();
	/**
	 * Bound to the Looper of the thread that constructs the adapter; tasks posted by the row
	 * listeners run on that thread.
	 */
	Handler handler = new Handler();
	Activity activity;// 上下文

	private ContextHolder imageLoader;

	public DownloadAdapter(Activity activity, ContextHolder ide) {
		super(activity);
		this.activity = activity;
		this.imageLoader = ide;
	}

	private DownloadJob getJob(int index) {
		return jobs.get(index);
	}

	private void updateProgress(DownloadJob job, ProgressBar pb, TextView nameView) {

		// An end position of 0 is shown as 0/0, which also avoids dividing by zero below.
		if (job.getEndPos() == 0) {
			nameView.setText("0/0");
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(0);
		} else {
			String doneSize = Formatter.formatFileSize(activity, job.getDoneSize());
			String endPos = Formatter.formatFileSize(activity, job.getEndPos());
			// The percent text uses integer arithmetic on the sizes: 1500 done of 6000 gives
			// 1500*100/6000 = 25%.
			nameView.setText(doneSize + "/" + endPos + "(" + (job.getDoneSize() * 100 / job.getEndPos()) + "%)");
			// The bar uses a float ratio truncated to an int, so 1500/6000 = 0.25 sets progress
			// 25.
			float s = (float) job.getDoneSize() / job.getEndPos();
			int p = (int) (s * 100);
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(p);
		}
	}

	public void setJobs(List<DownloadJob> jobs) {
		this.jobs = jobs;
		notifyDataSetChanged();
	}

	public int getCount() {
		return jobs.size();
	}

	public Object getItem(int position) {
		return getJob(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		DownloadJob job = getJob(position);

		DownloadViewHolder view;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.download_item, null);
			view = new DownloadViewHolder(this);

			view.icon = (ImageView) convertView.findViewById(R.id.dwownload_logo);
			view.timeView = (TextView) convertView.findViewById(R.id.download_time);
			view.nameView = (TextView) convertView.findViewById(R.id.download_name);
			view.progressView = (TextView) convertView.findViewById(R.id.download_progress);
			view.progressBar = (ProgressBar) convertView.findViewById(R.id.dwownload_pb);
			view.actionButton = (TextView) convertView.findViewById(R.id.btn_pause_resume);

			convertView.setTag(view);
		} else {
			view = (DownloadViewHolder) convertView.getTag();
		}

		view.nameView.setText(job.getName());
		view.timeView.setText(CommonUtil.formatDateDots(job.getDwonTime()));

		// The cover URL is the server base followed by the resource id and type, e.g. id 42 of
		// type 13 appends 42&type=13.
		String coveUrl = ServerUrls.getResCoverUrl() + job.getmResID() + "&type=" + job.getType();// 封面

		// Types 11 and 12 use fixed drawables, 13 and 14 load the cover URL, and any other type
		// leaves the icon as it was.
		switch (job.getType()) {
		case 11:
			view.icon.setImageResource(R.drawable.icon_doc);
			break;
		case 12:
			view.icon.setImageResource(R.drawable.icon_photo);
			break;
		case 13:
			loadImageUrl(coveUrl, view.icon);
			break;
		case 14:
			loadImageUrl(coveUrl, view.icon);
			break;
		default:
			break;
		}
		// Branches are tested in order, and status 1 matches only together with a download task; a
		// status-1 job with no task matches none of the named cases and ends in the final branch.
		if (job.getStatus() == 1 && job.getmDownloadAsyncTask() != null) {// 正在下载
			updateProgress(job, view.progressBar, view.progressView);
			view.actionButton.setVisibility(View.VISIBLE);
			view.actionButton.setText("暂停");
			view.actionButton.setOnClickListener(new PauseDownloadListener(this, view.actionButton, job));
		} else if (job.getStatus() == 9) {// 下载失败
			// This runs before the failure text is set, so the failure text replaces the progress
			// text written by updateProgress.
			updateProgress(job, view.progressBar, view.progressView);
			view.progressView.setText("下载失败");
			view.actionButton.setVisibility(View.VISIBLE);
			view.actionButton.setText("继续");
			view.actionButton.setOnClickListener(new ResumeDownloadListener(this, view.actionButton, job));
		} else if (job.getStatus() == 4) {
			view.progressView.setText("取消下载");
			view.progressBar.setVisibility(View.GONE);
			view.actionButton.setVisibility(View.GONE);
		} else if (job.getStatus() == 3) {// 下载完成
			view.progressView.setText("下载成功");
			view.progressBar.setVisibility(View.GONE);
			view.actionButton.setVisibility(View.GONE);
			if (job.getType() == 12) {
				// A finished type-12 job shows its downloaded file decoded down to the avatar side
				// length.
				int sideLength = (int) activity.getResources().getDimension(R.dimen.avatar_side_length);
				view.icon.setImageBitmap(ImageUtil.decodeFileScaled(job.getAbsolutePath(), sideLength, sideLength));
			} else if (job.getType() == 14) {
				job.getAbsolutePath();
				job.getAbsolutePath();
			}
		} else if (job.getStatus() == 0) {// 等待下载
			view.progressView.setText("等待下载");
			view.progressBar.setVisibility(View.GONE);
			view.actionButton.setVisibility(View.GONE);
		} else if (job.getStatus() == 2 && job.getmDownloadAsyncTask() != null) {// 暂停下载
			updateProgress(job, view.progressBar, view.progressView);
			view.actionButton.setVisibility(View.VISIBLE);
			view.actionButton.setText("继续");
			view.actionButton.setOnClickListener(new ContinueDownloadListener(this, job));
		} else if (job.getStatus() == 2 && job.getmDownloadAsyncTask() == null) {
			updateProgress(job, view.progressBar, view.progressView);
			view.actionButton.setVisibility(View.VISIBLE);
			view.actionButton.setText("继续");
			view.actionButton.setOnClickListener(new RestartDownloadListener(this, view.actionButton, job));// 继续下载（没有下载线程）
		} else if (job.getStatus() == 8) {
			updateProgress(job, view.progressBar, view.progressView);
			view.actionButton.setVisibility(View.VISIBLE);
			view.actionButton.setText("继续");
			view.actionButton.setOnClickListener(new RetryDownloadListener(this, view.actionButton, job));
		} else {
			view.progressView.setText("下载异常");
			view.progressBar.setVisibility(View.GONE);
			view.actionButton.setVisibility(View.GONE);
		}
		return convertView;
	}

}
