/*
 * Shows local files as rows of item_file_show with an icon, name and size. getView keeps a
 * LocalFileViewHolder in each row's tag and shows a picture file through the inherited
 * loadUserHeadByName with its path, and any other file through its own icon resource. setFiles
 * swaps in a new list by reference and redraws.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.LocalFileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示文件夹中的文件
 * 
 */
public final class LocalFileAdapter extends BasePhotoAdapter {

	private Activity activity;
	/**
	 * The empty list set here is always replaced by the constructor's argument.
	 */
	private List<LocalFileItem> files = new ArrayList<LocalFileItem>();

	public LocalFileAdapter(Activity activity, List<LocalFileItem> files) {
		super(activity);
		this.activity = activity;
		this.files = files;
	}

	private LocalFileItem getFile(int position) {
		return (LocalFileItem) files.get(position);
	}

	public final void setFiles(List<LocalFileItem> files) {
		this.files = files;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return files.size();
	}

	@Override
	public final Object getItem(int position) {
		return getFile(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LocalFileItem file = getFile(position);
		LocalFileViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_file_show,
					null);
			holder = new LocalFileViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_fileicon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_filename);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_filesize);
			convertView.setTag(holder);
		} else {
			holder = (LocalFileViewHolder) convertView.getTag();
		}
		if (file.isPic()) {
			loadUserHeadByName(file.getFilePath(), holder.icon);
		} else {
			holder.icon.setImageResource(file.getIconResID());
		}
		holder.nameText.setText(file.getFileName());
		// File type 0 hides the size with INVISIBLE, so the line keeps its space; other types show
		// the byte count formatted with units by Formatter.formatFileSize.
		if (file.getFileType() == 0) {
			holder.sizeText.setVisibility(View.INVISIBLE);
		} else {
			String size = Formatter.formatFileSize(activity, file.getFileSize());
			holder.sizeText.setVisibility(View.VISIBLE);
			holder.sizeText.setText("文件大小:" + size);
		}
		return convertView;
	}
}
