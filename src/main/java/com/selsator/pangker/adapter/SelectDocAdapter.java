/*
 * Lists DirInfo entries in select_doc_item rows with an optional checkbox, keeping a parallel list
 * of checked flags indexed like dirs. The constructor and setDirs rebuild the flags as all
 * unchecked, and addItem appends one flag. setChecked, setAllChecked and the checked-count and
 * checked-list getters change or read the flags. setCheckable shows or hides the checkboxes on all
 * rows, and getView binds the name, size and checkbox through a SelectDocHolder kept in the row's
 * tag.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.image.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档选取列表
 */
public final class SelectDocAdapter extends BaseAdapter{

	private List<DirInfo> dirs;
	/**
	 * Must stay as long as dirs, since getCheckedDirs and getView index it by a dir's position.
	 */
	private List<Boolean> checkedStates;
	private Activity activity;
	private ContextHolder imageLoader;
	private boolean checkable=false;
		

	public SelectDocAdapter(Activity activity, List<DirInfo> dirs,
			ContextHolder imageLoader) {
		super();
		this.activity = activity;
		this.dirs = dirs;
		this.checkedStates = new ArrayList<Boolean>();
		this.imageLoader = imageLoader;
		resetChecks();
	}

	/**
	 * Adds only an unchecked flag. The matching DirInfo must already be in the list this adapter
	 * holds, or the indexes no longer line up.
	 */
	public void addItem() {
		checkedStates.add(false);
		notifyDataSetChanged();
	}

	/**
	 * Changes the flag without a redraw, so the checkbox shows the new state the next time the row
	 * is bound.
	 */
	public void setChecked(int position, boolean ischecked) {
		checkedStates.set(position, ischecked);
	}

	public void setDirs(List<DirInfo> dirs) {
		this.dirs = dirs;
		resetChecks();
		notifyDataSetChanged();
	}

	public void setAllChecked(boolean ischecked){
		for(int i=0;i<dirs.size();i++){
			checkedStates.set(i, ischecked);
		}
		notifyDataSetChanged();
	}

	/**
	 * The constructor calls this, so dirs must be non-null there. Afterwards checkedStates holds
	 * one false per dir.
	 */
	public void resetChecks(){
		checkedStates.clear();
		int size=dirs.size();
		for(int i=0; i<size; i++){
			checkedStates.add(i, false);
		}
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
		notifyDataSetChanged();
	}

	public int getCheckedCount(){
		int count=0;
		for(Boolean ischecked:checkedStates){
			if (ischecked) {
				count+=1;
			}
		}
		return count;
	}

	public List<DirInfo> getCheckedDirs(){
		List<DirInfo> list=new ArrayList<DirInfo>();
		for(int i=0;i<dirs.size();i++){
			if (checkedStates.get(i)) {
				list.add(dirs.get(i));
			}
		}
		return list;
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
		DirInfo dirInfo=(DirInfo) getItem(position);
		SelectDocHolder holder;
		// 判断convertView是否有缓存，若有则直接使用缓存中的convertView
		if (convertView == null) {
			holder=new SelectDocHolder(this);
			LayoutInflater inflater = LayoutInflater.from(activity);

			convertView = inflater.inflate(R.layout.select_doc_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.ImageViewMusicCover);

			holder.nameText = (TextView) convertView.findViewById(R.id.tv_musicName);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_musicPlayer);

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.Music_CheckBox);

			convertView.setTag(holder);
		} else {
			holder = (SelectDocHolder) convertView.getTag();
		}
		holder.icon.setImageResource(R.drawable.icon_apk);
		dirInfo.getPath();
		dirInfo.getPath();

		// INVISIBLE rather than GONE keeps the checkbox's space, so rows line up the same whether
		// checking is on or off.
		if (!checkable) {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}else{
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(checkedStates.get(position));
		}
		String dirName=dirInfo.getDirName();
		// Cuts the name at the first ".apk", so "game.apk" shows as "game" and "a.apk.bak" shows
		// as "a".
		if (dirInfo.getDirName().contains(".apk")) {
			dirName=dirInfo.getDirName().subSequence(0, dirInfo.getDirName().indexOf(".apk")).toString();
		}
		holder.nameText.setText(dirName);
		String fileSizeStr = Formatter.formatFileSize(activity, dirInfo.getFileCount());
		holder.sizeText.setText("文件大小:" + fileSizeStr);
		return convertView;
	}


}
