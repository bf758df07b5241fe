/*
 * Lists files with a check box each and reports the ticked files. files and checkedStates are
 * parallel lists kept the same length by addFile, so the state at index n belongs to the nth file;
 * setChecked, setAllChecked, isAllChecked and getSelectedFiles all read or write them by that
 * index. getView picks an icon from the file extension and shows the name and size.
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
import com.selsator.pangker.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SelectDocAdapter2 extends BaseAdapter {
	private boolean showCheckBox = true;
	private List<File> files;
	private Context context;
	private List<Boolean> checkedStates;

	public SelectDocAdapter2(Context context) {
		this.context = context;
		this.showCheckBox = true; // 显示复选框
		this.files = new ArrayList<File>();
		this.checkedStates = new ArrayList<Boolean>();
	}

	public final List<File> getSelectedFiles() {
		List<File> docList = new ArrayList<File>();
		// Walks both lists by index and returns a new list of the ticked files in their added
		// order.
		for (int n = 0; n < this.files.size(); n++) {
			if (checkedStates.get(n)) {
				docList.add(this.files.get(n));
			}
		}
		return docList;
	}

	public final void setChecked(int postion, boolean checked) {
		this.checkedStates.set(postion, checked);
		notifyDataSetChanged();
	}

	public final void addFile(File file) {
		this.files.add(file);
		this.checkedStates.add(false);
		notifyDataSetChanged();
	}
	/**
	 * Sets every stored state to the same value with one redraw at the end, instead of one redraw
	 * per file.
	 */
	public final void setAllChecked(boolean checked){
		for (int n = 0; n < this.files.size(); n++) {
			checkedStates.set(n, checked);
		}
		notifyDataSetChanged();
	}
	public final boolean isAllChecked() {
		// An empty list counts as all checked, since the loop finds no unticked entry and the flag
		// stays true.
		boolean _AllChecked=true;
		for (Boolean _temp : checkedStates) {
			if (!_temp) {
				_AllChecked=false;
				break;
			}
		}
		return _AllChecked;
	}
	@Override
	public final int getCount() {
		return files.size();
	}
	@Override
	public final Object getItem(int position) {
		return files.get(position);
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		File item = (File) getItem(position);
        SelectDocViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.select_doc_item, null);
            holder = new SelectDocViewHolder(this);
            // The layout ids carry music names, but here they hold the file's icon, name and size.
            holder.icon = (ImageView) convertView.findViewById(R.id.ImageViewMusicCover);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_musicName);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tv_musicPlayer);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.Music_CheckBox);
            convertView.setTag(holder);
        } else {
            holder = (SelectDocViewHolder) convertView.getTag();
        }	
        if (item != null) {
            if (!showCheckBox) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedStates.get(position));
            }
            // isType stops later checks once a category matched, so the order document, video,
            // archive decides; for example an extension FileUtil reports as both document and
            // video gets the document icon.
            boolean isType=false;
            String extendedName = FileUtil.getExtension(item.getName());
            if (!isType&&FileUtil.isDocument(extendedName)) {
				isType=true;
				holder.icon.setImageResource(R.drawable.icon_doc);
			}
            if (!isType&&FileUtil.isVideo(extendedName)) {
            	isType=true;
            	holder.icon.setImageResource(R.drawable.icon_vedio); 	
			} 
            if (!isType&&FileUtil.isArchive(extendedName)) {
            	holder.icon.setImageResource(R.drawable.icon_rar);	
			}
    		holder.nameText.setText(item.getName());
    		// File.length returns 0 for a missing file, so such a row shows a zero size rather
    		// than failing.
    		String size = Formatter.formatFileSize(context, item.length());
    		holder.sizeText.setText("文件大小:"+size);
		}
		return convertView;
	}	
}
