/*
 * Lists installed-app entries in local_music_item rows, each with a checkbox, and keeps a parallel
 * list of checked flags at the same indexes. addApp appends an app and an unchecked flag together,
 * which keeps both lists the same length. setChecked and setAllChecked change flags and redraw,
 * while getCheckedApps and isAllChecked read them back. getView binds the icon, name, size and
 * checkbox state through a MusicSelectViewHolder kept in the row's tag.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.LocalAppInfo;

import java.util.ArrayList;
import java.util.List;

public final class LocalAppAdapter extends BaseAdapter {

	private Context context;
	private List<LocalAppInfo> apps;
	/**
	 * Index i holds the checked state of apps.get(i). Only addApp grows it, always in step with
	 * apps.
	 */
	private List<Boolean> checkedStates;

	public LocalAppAdapter(Context context) {
		super();
		this.context = context;
		this.apps = new ArrayList<LocalAppInfo>();
		this.checkedStates = new ArrayList<Boolean>();
	}
	
	public List<LocalAppInfo> getCheckedApps(){
		List<LocalAppInfo> checks = new ArrayList<LocalAppInfo>();
		for (int i=0;i<apps.size();i++) {
			if (checkedStates.get(i)) {
				checks.add(apps.get(i));
			}
		}
		return checks;
	}

	public void setChecked(int index, boolean isChecked) {
		checkedStates.set(index, isChecked);
		notifyDataSetChanged();
	}

	public void addApp(LocalAppInfo appInfo) {
		apps.add(appInfo);
		checkedStates.add(false);
		notifyDataSetChanged();
	}

	public void setAllChecked(boolean checked) {
		for (int i = 0; i < apps.size(); i++) {
			checkedStates.set(i, checked);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns true for an empty list, since no flag is false.
	 */
	public boolean isAllChecked() {
		for (boolean isChecked :checkedStates) {
			if (!isChecked) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalAppInfo appInfo = (LocalAppInfo) getItem(position);
		MusicSelectViewHolder holder;
		// 判断convertView是否有缓存，若有则直接使用缓存中的convertView
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.local_music_item, null);
			holder = new MusicSelectViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.ImageViewMusicCover);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_musicName);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_musicPlayer);
			holder.artistText = (TextView) convertView.findViewById(R.id.tv_musicScore);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.Music_CheckBox);
			convertView.setTag(holder);
		} else {
			holder = (MusicSelectViewHolder) convertView.getTag();
		}
		// The artist line is hidden and the checkbox is set from checkedStates on every bind, so a
		// reused row never keeps another app's state.
		if (appInfo != null) {
			holder.artistText.setVisibility(View.GONE);
			holder.checkBox.setChecked(checkedStates.get(position));
			holder.icon.setImageDrawable(appInfo.appIcon);

			holder.nameText.setText(appInfo.appName);
			// Formatter.formatFileSize turns the byte count from getSize into a short localized
			// size string, which is shown after the "文件大小:" label.
			String fileSizeStr = Formatter.formatFileSize(context, appInfo.getSize());
			holder.sizeText.setText("文件大小:" + fileSizeStr);
		}
		return convertView;
	}
}
