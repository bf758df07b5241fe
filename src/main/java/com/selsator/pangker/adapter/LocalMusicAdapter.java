/*
 * Lists DirInfo entries with a type icon, a name and a progress percentage, plus optional
 * checkboxes for multi-selection. Selection lives in checkedStates, a Boolean list kept parallel
 * to dirs by index. The constructor and setDirs rebuild it to all false, and getSelectedDirs walks
 * both lists together. A caller that grows the dir list must call addCheckedState once per added
 * entry to keep the two lists the same length.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.util.FileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class LocalMusicAdapter extends BaseAdapter {
	private List<DirInfo> dirs;

	private Context context;

	// 用于管理文件夹选择样式
	private List<Boolean> checkedStates;

	/**
	 * While this is false, getView hides every checkbox with INVISIBLE, so rows keep their layout
	 * width. setCheckable refreshes at once.
	 */
	private boolean checkable = false;

	public LocalMusicAdapter(Context context, List<DirInfo> dirs) {
		this.context = context;
		this.dirs = dirs;
		checkedStates = new ArrayList<Boolean>();
		for (int i = 0; i < dirs.size(); i++) {
			checkedStates.add(false);
		}
	}

	/**
	 * Resets every flag to false for the current list size but does not refresh the view.
	 */
	public void clearCheckedStates() {
		checkedStates.clear();
		int loop = dirs.size();
		for (int i = 0; i < loop; i++) {
			checkedStates.add(i, false);
		}
	}

	public void setChecked(int position, boolean isCheck) {
		checkedStates.set(position, isCheck);
		notifyDataSetChanged();
	}

	public void setDirs(List<DirInfo> dirs) {
		this.dirs = dirs;
		// A null list is replaced by an empty one so that getCount and the loops below stay valid.
		if (this.dirs == null) {
			this.dirs = new ArrayList<DirInfo>();
		}
		checkedStates.clear();
		for (int i = 0; i < this.dirs.size(); i++) {
			checkedStates.add(false);
		}
		notifyDataSetChanged();
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
		notifyDataSetChanged();
	}

	/**
	 * 全选列表
	 * 
	 * @param checkAll
	 * @return 返回选择的dir数
	 */
	public int selectAll(boolean checkAll) {
		// Sets every flag to checkAll. The returned count is the list size whether checking or
		// clearing.
		for (int i = 0; i < dirs.size(); i++) {
			checkedStates.set(i, checkAll);
		}
		notifyDataSetChanged();
		return dirs.size();
	}

	/**
	 * 获取选择的传输dir
	 * 
	 * @return
	 */
	public List<DirInfo> getSelectedDirs() {
		List<DirInfo> selectedUpDirs = new ArrayList<DirInfo>();
		for (int i = 0; i < dirs.size(); i++) {
			// Relies on checkedStates having at least as many entries as dirs.
			if (checkedStates.get(i)) {
				selectedUpDirs.add(dirs.get(i));
			}
		}
		return selectedUpDirs;
	}

	public void addCheckedState() {
		checkedStates.add(false);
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
		LocalMusicViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.local_music_item, null);
			viewHolder = new LocalMusicViewHolder(this);
			viewHolder.coverView = (ImageView) convertView.findViewById(R.id.ImageViewMusicCover);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_musicName);
			viewHolder.scoreView = (TextView) convertView.findViewById(R.id.tv_musicScore);
			convertView.findViewById(R.id.tv_musicPlayer).setVisibility(View.GONE);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.Music_CheckBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LocalMusicViewHolder) convertView.getTag();
		}
		if (dirInfo != null) {
			if (!checkable) {
				viewHolder.checkBox.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setChecked(checkedStates.get(position));
			}
			// The icon is chosen from the path's file type: documents, archives and videos each
			// get their own drawable.
			String fileType = FileUtil.getFileType(dirInfo.getPath());
			if (FileUtil.isDocFile(fileType)) {
				viewHolder.coverView.setImageResource(R.drawable.icon_doc);
			} else if (FileUtil.isRarFile(fileType)) {
				viewHolder.coverView.setImageResource(R.drawable.icon_rar);
			} else if (FileUtil.isVideoFile(fileType)) {
				viewHolder.coverView.setImageResource(R.drawable.icon_vedio);
			}
			viewHolder.nameView.setText(dirInfo.getDirName());

			// Progress is remark divided by file count, shown as a percentage with two decimals:
			// remark 3 of 4 files gives 0.75 and "75.00%". The division is in floating point, so a
			// zero file count does not throw.
			float percentFloat = (float) ((dirInfo.getRemark() * 1.0) / dirInfo.getFileCount());
			DecimalFormat decimalFormat = new DecimalFormat("#0.00");
			String p = decimalFormat.format(percentFloat * 100) + "%";
			viewHolder.scoreView.setText("文档进度:" + p);
		}
		return convertView;
	}
}
