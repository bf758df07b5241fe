/*
 * Shows a list of directories by name, marking the root entry and giving other entries their file
 * count. Rows reuse a DirViewHolder that also records the DirInfo it currently shows.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;

import java.util.List;

/**
 * 文件目录
 *
 */
public final class DirAdapter extends BaseAdapter {

	private List<DirInfo> dirs;
	private Context context;

	public DirAdapter(Context context, List<DirInfo> dirs) {
		this.context = context;
		this.dirs = dirs;
	}

	/**
	 * Returns the adapter's own list, so changes made to it appear after the next refresh.
	 */
	public List<DirInfo> getDirs() {
		return dirs;
	}

	/**
	 * 增加一个文件夹
	 * 
	 * @param dir
	 */
	public void addDir(DirInfo dir) {
		// Appends to the list held by the adapter, which is the caller's own list when it came
		// from the constructor or setDirs.
		dirs.add(dir);
		notifyDataSetChanged();
	}

	/**
	 * 设置文件夹列表
	 * 
	 * @param dirs
	 */
	public void setDirs(List<DirInfo> dirs) {
		this.dirs = dirs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dirs.size();
	}

	@Override
	public Object getItem(int position) {
		return dirs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirInfo dirInfo = (DirInfo) getItem(position);
		DirViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new DirViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.dir_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.app_label);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DirViewHolder) convertView.getTag();
		}
		if (dirInfo != null) {
			// The bound directory is stored on the holder so it travels with the row view.
			viewHolder.dir = dirInfo;
			// A parent id of "0" marks the root, shown as the name plus the root suffix. Otherwise
			// a directory "Music" with 12 files reads "Music(12)".
			if ("0".equals(dirInfo.getParentDirId()))
				viewHolder.nameView.setText(dirInfo.getDirName() + "根目录");
			else
				viewHolder.nameView.setText(dirInfo.getDirName() + "(" + dirInfo.getFileCount() + ")");
		}
		return convertView;
	}
}
