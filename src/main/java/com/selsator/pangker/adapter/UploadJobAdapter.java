/*
 * Lists upload jobs as rows with name, date, a type-specific logo and a progress line. updateJobs
 * swaps in a new list and refreshes; getView reads each job's resource type to pick the logo and
 * picture count, then its upload type and status code to choose the progress text and whether the
 * progress bar shows. Rows are recycled through an UploadJobViewHolder stored as the view tag.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class UploadJobAdapter extends BasePhotoAdapter {

	private Activity activity;
	/**
	 * Starts empty, so getCount is 0 until updateJobs supplies a list.
	 */
	private List<UploadJob> jobs = new ArrayList<UploadJob>();
	private ContextHolder imageLoader;

	/**
	 * Holds the holder of the row bound last; getView reassigns it on every call.
	 */
	UploadJobViewHolder viewHolder = null;

	public UploadJobAdapter(Activity activity, ContextHolder imageLoader) {
		super(activity);
		this.activity = activity;
		this.imageLoader = imageLoader;
	}

	private UploadJob getJob(int position) {
		return jobs.get(position);
	}

	public void updateJobs(List<UploadJob> jobs) {
		this.jobs = jobs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	public Object getItem(int position) {
		return getJob(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		UploadJob uploadJob = getJob(position);
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.download_item, null);
			viewHolder = new UploadJobViewHolder(this);
			viewHolder.logo = (ImageView) view.findViewById(R.id.dwownload_logo);
			viewHolder.pauseIcon = (ImageView) view.findViewById(R.id.download_pause);
			viewHolder.timeText = (TextView) view.findViewById(R.id.download_time);
			viewHolder.nameText = (TextView) view.findViewById(R.id.download_name);
			viewHolder.countText = (TextView) view.findViewById(R.id.download_count);
			viewHolder.progressText = (TextView) view.findViewById(R.id.download_progress);
			viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.dwownload_pb);
			view.setTag(viewHolder);
		} else {
			viewHolder = (UploadJobViewHolder) view.getTag();
		}

		// A blank resource name falls back to a fixed label.
		String nameString = CommonUtil.isBlank(uploadJob.getResName()) ? "图片分享"
				: uploadJob.getResName();
		viewHolder.nameText.setText(nameString);
		viewHolder.timeText.setText(CommonUtil.formatDateDots(uploadJob.getUpTime()));
		// Types 11 and 13 show fixed icons and type 12 loads the picture from its file path; for
		// any other type the logo is not set here.
		switch (uploadJob.getResType()) {
		case 11: {
			viewHolder.logo.setImageResource(R.drawable.icon_doc);// 文档
			break;
		}
		case 12: {
			loadUserHeadByName(uploadJob.getPicFilepath(), viewHolder.logo);
			break;
		}
		case 13: {
			viewHolder.logo.setImageResource(R.drawable.icon_music);// 音乐
			break;
		}
		case 14: {
			uploadJob.getFilePath();
			uploadJob.getFilePath();
			break;
		}
		}

		// Only picture jobs, type 12, show a picture count.
		if (uploadJob.getResType() == 12) {
			viewHolder.countText.setVisibility(View.VISIBLE);
			viewHolder.countText.setText(String.valueOf(uploadJob.getPictureCounts()));
		} else {
			viewHolder.countText.setVisibility(View.GONE);
		}

		// Upload type 0 shows text by status code; any other upload type shows the waiting text
		// with the pause icon.
		if (uploadJob.getUploadType() == 0) {
			viewHolder.pauseIcon.setVisibility(android.view.View.GONE);
			// Status 11 with a file part shows progress, and the size check keeps the divisions
			// below from dividing by zero.
			if (uploadJob.getStatus() == 11 && uploadJob.getFilePart() != null) {
				if (uploadJob.getFileSize() != 0) {

					String downLoadedFormatSize = Formatter.formatFileSize(activity,
							uploadJob.getProgress());
					String totalSize = Formatter.formatFileSize(activity,
							uploadJob.getFileSize());
					// The percentage uses whole-number division, so 1023 of 4096 bytes shows 24%.
					String progressMsg = downLoadedFormatSize + "/" + totalSize + "("
							+ uploadJob.getProgress() * 100 / uploadJob.getFileSize()
							+ "%" + ")";
					viewHolder.progressText.setText(progressMsg);
					// Float division scaled to 0 to 100 and truncated by the cast, so the same
					// 1023 of 4096 sets 24.
					int progress = (int) ((float) uploadJob.getProgress()
							/ uploadJob.getFileSize() * 100);

					viewHolder.progressBar.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setProgress(progress);
				}
			} else if (uploadJob.getStatus() == 13) {
				// Each remaining status maps to a fixed message with the bar hidden: 13, 14, 12
				// and 10 have their own text, and any other status, including 11 without a file
				// part, falls to the in-progress text.
				viewHolder.progressText.setText("上传失败");
				viewHolder.progressBar.setVisibility(android.view.View.GONE);
			} else if (uploadJob.getStatus() == 14) {
				viewHolder.progressText.setText("取消上传");
				viewHolder.progressBar.setVisibility(android.view.View.GONE);
			} else if (uploadJob.getStatus() == 12) {
				viewHolder.progressText.setText("上传成功");
				viewHolder.progressBar.setVisibility(android.view.View.GONE);
			} else if (uploadJob.getStatus() == 10) {
				viewHolder.progressText.setText("等待上传");
				viewHolder.progressBar.setVisibility(android.view.View.GONE);
			} else {
				viewHolder.progressText.setText("正在上传中");
				viewHolder.progressBar.setVisibility(android.view.View.GONE);
			}
		} else {
			// Non-zero upload types show the waiting text whatever their status.
			viewHolder.progressText.setText("等待上传");
			viewHolder.progressBar.setVisibility(android.view.View.GONE);
			viewHolder.pauseIcon.setVisibility(android.view.View.VISIBLE);
			viewHolder.pauseIcon.setImageResource(R.drawable.date_icon_lv);
		}
		return view;
	}
}
