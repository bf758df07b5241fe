/*
 * Lists the entries of one directory level. Each DirInfo is a file (isfile 1), a folder (0) or a
 * back row (-1), and the back row can be inserted at the top by the setters. The list is held by
 * reference, and removeDir and the back-row setters change the caller's list in place before
 * calling notifyDataSetChanged. getView chooses one of three layouts of the same recycled row by
 * isfile. countFiles and getFileItemCount give counts that leave out folders or the back row.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.util.CommonUtil;

import java.util.List;

public final class DirListAdapter extends AbstractImageAdapter {

	/**
	 * Holds the row that was bound most recently, because getView reassigns it on every call, so
	 * it only means something within that call.
	 */
	DirViewHolder2 holder;
	private List<DirInfo> dirs;
	/**
	 * Off by default. Once enableDeleteButton sets it, folder rows update their lock icon from the
	 * visit type.
	 */
	private boolean showDeleteButton = false;

	public DirListAdapter(Context context, List<DirInfo> dirs,
			ImageLoader imageLoader) {
		super(context, imageLoader);
		this.dirs = dirs;
	}

	/**
	 * The back row copies the given entry's dir and parent ids. Only its isfile value of -1 marks
	 * it, and hasBackItem and getView test for that value.
	 */
	private static DirInfo createBackItem(DirInfo dirInfo) {
		DirInfo info = new DirInfo();
		info.setDirId(dirInfo.getDirId());
		info.setParentDirId(dirInfo.getParentDirId());
		info.setDirName("返回上一层目录...");
		info.setIsfile(-1);
		return info;
	}

	/**
	 * Linear scan that keeps the setters from adding a second back row when the list already has
	 * one.
	 */
	private boolean hasBackItem() {
		for (DirInfo dirInfo : dirs) {
			if (dirInfo.getIsfile() == -1)
				return true;
		}
		return false;
	}

	/**
	 * Counts only isfile 1 entries, so folders and the back row are left out, and an empty list
	 * gives 0.
	 */
	public int countFiles() {
		int counts = 0;
		for (DirInfo info : dirs) {
			if (info.getIsfile() == 1)
				counts += 1;
		}
		return counts;
	}

	public void removeDir(DirInfo dirInfo) {
		// Matches by equals, and an entry that is not in the list is ignored without a redraw.
		if(dirs.contains(dirInfo)){
			dirs.remove(dirInfo);
			super.notifyDataSetChanged();
		}
	}

	public void setDirs(List<DirInfo> dirs) {
		this.dirs = dirs;
		super.notifyDataSetChanged();
	}

	/**
	 * Same as setDirs, but it puts a back row built from parentDirInfo at the top unless the
	 * parent is null, its dir id is "0", or the list already has a back row.
	 */
	public void setDirsWithBackItem(List<DirInfo> dirs, DirInfo parentDirInfo) {
		this.dirs = dirs;
		// 添加返回条目
		if (parentDirInfo != null && !"0".equals(parentDirInfo.getDirId())
				&& !hasBackItem()) {
			// Inserted into the caller's own list at index 0, so that list must allow adding.
			this.dirs.add(0, createBackItem(parentDirInfo));
		}
		super.notifyDataSetChanged();
	}

	public List<DirInfo> getDirs() {
		return dirs;
	}

	/**
	 * Differs from setDirsWithBackItem only in testing the parent's parent id against "0" instead
	 * of the parent's own dir id.
	 */
	public void setDirsWithParentBackItem(List<DirInfo> dirs,
			DirInfo parentDirInfo) {
		this.dirs = dirs;
		// 添加返回条目
		if (parentDirInfo != null && !"0".equals(parentDirInfo.getParentDirId())
				&& !hasBackItem()) {
			this.dirs.add(0, createBackItem(parentDirInfo));
		}
		super.notifyDataSetChanged();
	}

	public void enableDeleteButton() {
		showDeleteButton = true;
	}

	public int getFileItemCount() {
		// Row count minus one when a back row is present, so a back row plus 4 entries gives 4.
		return hasBackItem()?getCount() - 1:getCount();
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
		DirInfo dirInfo = dirs.get(position);
		if (convertView == null) {
			holder = new DirViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contr_app_item, null);
			holder.coverImage = (CubeImageView) convertView.findViewById(R.id.app_img);
			holder.nonAppImage = (ImageView) convertView.findViewById(R.id.non_app_img);
			holder.labelView = (EmojiconTextView) convertView.findViewById(R.id.app_label);// 标签
			holder.contentView = (TextView) convertView.findViewById(R.id.app_content);
			holder.shareImage = (ImageView) convertView.findViewById(R.id.app_share);
			holder.nextImage = (ImageView) convertView.findViewById(R.id.app_next);
			holder.lockImage = (ImageView) convertView.findViewById(R.id.app_lock);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_res_size);
			holder.uploadImage = (ImageView) convertView.findViewById(R.id.app_upload);
			convertView.setTag(holder);
		} else {
			holder = (DirViewHolder2) convertView.getTag();
		}
		if (dirInfo != null) {
			// Each branch sets the visibility of the views it uses, because the recycled row may
			// have shown a different kind of entry before.
			if (dirInfo.getIsfile() == 1) {// 1是文件0是文件夹-1是返回
				holder.shareImage.setVisibility(View.VISIBLE);
				holder.uploadImage.setVisibility(View.VISIBLE);
				holder.contentView.setVisibility(View.VISIBLE);
				holder.sizeView.setVisibility(View.VISIBLE);
				holder.uploadImage.setVisibility(View.VISIBLE);
				holder.nextImage.setVisibility(View.GONE);
				holder.lockImage.setVisibility(View.GONE);
				// Type 11 shows a fixed document icon instead of a cover loaded from the server.
				if (11 == dirInfo.getResType()) {
					holder.coverImage.setVisibility(View.GONE);
					holder.nonAppImage.setVisibility(View.VISIBLE);
					holder.nonAppImage.setImageResource(R.drawable.icon_doc);
				} else {
					// For example, dir id 42, type 13 and thumbWidth 120 append
					// "42&type=13&tn=120" to the cover URL prefix.
					String imgUrl = ServerUrls.getResCoverUrl() + dirInfo.getDirId() + "&type=" + dirInfo.getResType()
							+ "&tn=" + thumbWidth;
					holder.coverImage.setVisibility(View.VISIBLE);
					holder.nonAppImage.setVisibility(View.GONE);
					imageLoader.displayImage(imgUrl, holder.coverImage, photoOptions);
				}
				holder.labelView.setText(dirInfo.getDirName());
				// Type 14 files show no size. For other files getFileCount goes to formatFileSize
				// as bytes, so 2048 shows as about 2 KB.
				if (14 == dirInfo.getResType()) {
					holder.sizeView.setVisibility(View.GONE);
				} else {
					String size = Formatter.formatFileSize(context, dirInfo.getFileCount());
					holder.sizeView.setText(size);
					holder.sizeView.setVisibility(View.VISIBLE);
				}
				if (dirInfo.getDeal() == 1) {
					holder.shareImage.setImageResource(R.drawable.icon32_share);
				} else {
					holder.shareImage.setImageResource(R.drawable.icon32_unshare);
				}
				
				
				// Source 0 and source 1 each choose the upload icon and the time label. Any other
				// source hides the upload icon and leaves the share icon as it was set above.
				if (dirInfo.getSource() == 0) {
					holder.uploadImage.setImageResource(R.drawable.icon46_d);
					holder.shareImage.setVisibility(View.VISIBLE);
					holder.contentView.setText("上传时间:" + dirInfo.getAppraisement());
				} else if(dirInfo.getSource() == 1) {
					holder.uploadImage.setImageResource(R.drawable.icon24_keep);
					holder.shareImage.setVisibility(View.GONE);
					holder.contentView.setText("保存时间:" + dirInfo.getAppraisement());
				} else {
					holder.uploadImage.setVisibility(View.GONE);
					holder.contentView.setText("上传时间:" + dirInfo.getAppraisement());
				}
				
			} else if (dirInfo.getIsfile() == 0) {
				holder.contentView.setVisibility(View.VISIBLE);
				holder.nextImage.setVisibility(View.VISIBLE);
				holder.sizeView.setVisibility(View.GONE);
				holder.shareImage.setVisibility(View.GONE);
				holder.uploadImage.setVisibility(View.GONE);
				holder.coverImage.setVisibility(View.GONE);
				holder.nonAppImage.setVisibility(View.VISIBLE);
				holder.nonAppImage.setImageResource(R.drawable.icon_file);
				holder.labelView.setText(dirInfo.getDirName());
				// Folder rows use getFileCount as the number of items inside, with the wording
				// chosen by resource type.
				if (14 == dirInfo.getResType()) {
					holder.contentView.setText("有" + dirInfo.getFileCount()+ "个图文");
				}else if (13 == dirInfo.getResType()) {
					holder.contentView.setText("有" + dirInfo.getFileCount()+ "个音乐");
				} else {
					holder.contentView.setText("有" + dirInfo.getFileCount()+ "个文件");
				}
				holder.nextImage.setImageResource(R.drawable.sc_openablum);
				if (showDeleteButton) {//判断是否显示私密锁
					if (CommonUtil.isInCodeArray(dirInfo.getVisitType())) {
						holder.lockImage.setVisibility(View.VISIBLE);
					} else {
						holder.lockImage.setVisibility(View.GONE);
					}
				}
			} else {// 返回上一层
				holder.coverImage.setVisibility(View.GONE);
				holder.nonAppImage.setVisibility(View.VISIBLE);
				holder.nonAppImage.setImageResource(R.drawable.toolbar_uplevel);
				holder.shareImage.setVisibility(View.GONE);
				holder.sizeView.setVisibility(View.GONE);
				holder.lockImage.setVisibility(View.GONE);
				holder.uploadImage.setVisibility(View.GONE);
				holder.labelView.setText(dirInfo.getDirName());
				holder.contentView.setVisibility(View.GONE);
				holder.nextImage.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
