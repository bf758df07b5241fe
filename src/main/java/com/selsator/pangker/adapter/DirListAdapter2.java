/*
 * Backs a list of DirInfo entries where isfile 0 is a folder, 1 is a photo and -1 is a made-up "go
 * up one level" row. When hasMore is true, getCount adds one footer slot past the list; getItem
 * returns null for it, and getView draws it as "显示更多" or "正在加载". Every bound row gets a
 * LoadMoreClickListener, which either asks loadMoreListener for the next page (footer) or passes
 * the tap to itemClickListener. New pages arrive through setDirsByDirId or setDirsByParentId,
 * which clear loading and may put an up-level row first.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.util.List;

/**
 * 
 *@Description: 目录列表
 *
 */
public final class DirListAdapter2 extends BasePhotoAdapter {

	private Activity activity;
	private List<DirInfo> dirs;
	View.OnClickListener itemClickListener;
	/**
	 * Set to true by LoadMoreClickListener when the footer is tapped; only setDirsByDirId and
	 * setDirsByParentId set it back to false.
	 */
	boolean loading = false;
	boolean hasMore;
	LoadMoreListener loadMoreListener;
	private View.OnLongClickListener itemLongClickListener;
	/**
	 * Pixel size read from a dimension resource, passed into every thumbnail URL so the server
	 * returns a suitably sized image.
	 */
	private int thumbSize;

	public DirListAdapter2(Activity activity, List<DirInfo> dirs) {
		super(activity);
		this.activity = activity;
		this.dirs = dirs;
		thumbSize = (int) activity.getResources().getDimension(
				R.dimen.photo_side_length_middle);
	}

	/**
	 * Copies both ids so a click handler can tell which directory the row leads back from; isfile
	 * -1 is the marker the rest of the adapter looks for.
	 */
	private static DirInfo createUplevelItem(DirInfo initViewNode) {
		DirInfo tmpNode = new DirInfo();
		tmpNode.setDirId(initViewNode.getDirId());
		tmpNode.setParentDirId(initViewNode.getParentDirId());
		tmpNode.setDirName("返回上一层目录...");
		tmpNode.setIsfile(-1);
		return tmpNode;
	}

	/**
	 * Linear scan, used so the setters never add a second up-level row to a list that already has
	 * one.
	 */
	private boolean hasUplevelItem() {
		for (DirInfo shareDir : dirs) {
			if (shareDir.getIsfile() == -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts only isfile 1 entries, so folders and the up-level row are left out.
	 */
	public int getPhotoCount() {
		int count = 0;
		for (DirInfo dir : dirs) {
			if (dir.getIsfile() == 1) {
				count++;
			}
		}
		return count;
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemLongClickListener(View.OnLongClickListener longClickListener) {
		this.itemLongClickListener = longClickListener;
	}

	/**
	 * Relies on DirInfo equality; the list is refreshed only when something was removed.
	 */
	public void removeDir(DirInfo dir) {
		if (dirs.contains(dir)) {
			dirs.remove(dir);
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置Load more事件监听.
	 * 
	 * @param loadMoreListener the loadMoreListener to set
	 */
	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Unlike the two setDirsBy methods, this leaves hasMore and loading as they were and adds no
	 * up-level row.
	 */
	public void setDirs(List<DirInfo> dirs) {
		this.dirs = dirs;
		notifyDataSetChanged();
	}

	/**
	 * 通过Id设置目录项
	 * 
	 * @param dirs
	 * @param currentDir
	 * @param hasMore
	 */
	public void setDirsByDirId(List<DirInfo> dirs, DirInfo currentDir,
			boolean hasMore) {
		this.dirs = dirs;
		// this.dirs is set first so hasUplevelItem checks the new list; dirId "0" is the root, so
		// a root directory gets no up row. The row is inserted into the caller's list, which must
		// therefore be modifiable.
		if (currentDir != null && !"0".equals(currentDir.getDirId())
				&& !hasUplevelItem()) {// uplevelItem不存在且当前目录不是根目录，需添加上层目录选项
			this.dirs.add(0, createUplevelItem(currentDir));
		}
		this.hasMore = hasMore;
		this.loading = false;
		notifyDataSetChanged();
	}

	/** 重新显示列表及其“加载更多”条目 */
	public void refreshFooter() {
		notifyDataSetChanged();
	}

	/**
	 * Assumes at most one up-level row, which the setters keep true; with 6 entries including it,
	 * this returns 5.
	 */
	public int getDirCount() {
		if (hasUplevelItem())
			return dirs.size() - 1;
		else
			return dirs.size();
	}

	/**
	 * 通过父节点设置目录项
	 * 
	 * @param dirs
	 * @param parentDir
	 * @param hasMore
	 */
	public void setDirsByParentId(List<DirInfo> dirs, DirInfo parentDir,
			boolean hasMore) {
		this.dirs = dirs;
		// Here the test is on the parent id: the up row is added unless parentDir's parentDirId is
		// "0".
		if (parentDir != null && !"0".equals(parentDir.getParentDirId())
				&& !hasUplevelItem()) {// 同上
			this.dirs.add(0, createUplevelItem(parentDir));
		}
		this.hasMore = hasMore;
		this.loading = false;
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {

		// With 5 entries and hasMore true this returns 6, and position 5 is the footer.
		if (!hasMore)
			return dirs.size();
		else
			return dirs.size() + 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// The footer position is past the list, so it yields null, which getView reads as "draw
		// the footer".
		if (position >= dirs.size())
			return null;
		else
			return dirs.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemHolder itemHolder = null;
		// Rows are recycled: the holder is built once per inflated view and kept as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.store_photo_item, null);
			itemHolder = new PhotoItemHolder(this);
			itemHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.view_layout);
			itemHolder.countText = (TextView) convertView
					.findViewById(R.id.tv_counts);
			itemHolder.photoView = (ImageView) convertView
					.findViewById(R.id.iv_gridview1);
			itemHolder.loadMoreIcon = (ImageView) convertView
					.findViewById(R.id.load_more_icon);
			itemHolder.loadingBar = (ProgressBar) convertView
					.findViewById(R.id.loading_pb);
			itemHolder.shareIcon = (ImageView) convertView
					.findViewById(R.id.iv_share1);
			itemHolder.keepIcon = (ImageView) convertView
					.findViewById(R.id.iv_keep1);
			itemHolder.nameText = (EmojiconTextView) convertView
					.findViewById(R.id.tv_gridview1);
			convertView.setTag(itemHolder);

		} else {
			itemHolder = (PhotoItemHolder) convertView.getTag();
		}
		// 第position项信息
		DirInfo shareDir = (DirInfo) getItem(position);
		// rootLayout:根视图
		// nameText:目录名称
		// loadMoreIcon:“目录/文件”icon
		// loadingBar为进度条
		itemHolder.rootLayout.setVisibility(View.VISIBLE);
		// A fresh listener per bind captures this position's DirInfo, or null for the footer, so a
		// recycled view never acts on an old entry.
		itemHolder.rootLayout.setOnClickListener(new LoadMoreClickListener(this,
				itemHolder.loadingBar, itemHolder.loadMoreIcon,
				itemHolder.nameText, shareDir));
		if (shareDir != null) {
			// These tags let the click and long-click listeners read the position and entry from
			// the tapped view.
			itemHolder.rootLayout.setTag(R.id.tag_index, position);
			itemHolder.rootLayout.setTag(R.id.tag_shareinfo, shareDir);
			itemHolder.rootLayout.setOnLongClickListener(itemLongClickListener);
			// A recycled footer may have left the progress bar visible.
			itemHolder.loadingBar.setVisibility(View.GONE);

			if (shareDir.getIsfile() == 0) {
				// 显示文件夹icon和文件夹的名字
				itemHolder.photoView.setVisibility(View.GONE);
				itemHolder.loadMoreIcon.setVisibility(View.VISIBLE);
				itemHolder.keepIcon.setVisibility(View.GONE);
				itemHolder.loadMoreIcon.setImageResource(R.drawable.icon_file);
				if (CommonUtil.isInCodeArray(shareDir.getVisitType())) {
					itemHolder.shareIcon
							.setImageResource(R.drawable.icon46_lock);
					itemHolder.shareIcon.setVisibility(View.VISIBLE);
				} else
					itemHolder.shareIcon.setVisibility(View.GONE);

				itemHolder.nameText.setVisibility(View.VISIBLE);
				// Shows the name with the file count, e.g. "Photos(12)".
				itemHolder.nameText.setText(shareDir.getDirName() + "("
						+ shareDir.getFileCount() + ")");
				itemHolder.countText.setVisibility(View.GONE);

			} else if (shareDir.getIsfile() == 1) {
				// 显示图片，以及对图片的一些处理
				itemHolder.photoView.setVisibility(View.VISIBLE);
				itemHolder.loadMoreIcon.setVisibility(View.GONE);
				itemHolder.shareIcon.setVisibility(View.VISIBLE);
				itemHolder.keepIcon.setVisibility(View.VISIBLE);
				// The thumbnail URL is built from the entry's dirId, so for photos dirId
				// identifies the image.
				loadImageUrl(
						ImageUtil.buildPathThumbUrl(shareDir.getDirId(),
								thumbSize), itemHolder.photoView);

				if (shareDir.getDeal() == 1) {
					itemHolder.shareIcon
							.setImageResource(R.drawable.icon32_share);
				} else {
					itemHolder.shareIcon
							.setImageResource(R.drawable.icon32_unshare);
				}

				itemHolder.nameText.setText(shareDir.getDirName());
				// 多张图片显示共多少张，
				if (shareDir.getMultisize() > 1) {
					itemHolder.countText.setVisibility(View.VISIBLE);
					itemHolder.countText.setText("（共" + shareDir.getMultisize()
							+ "张）");
				} else
					itemHolder.countText.setVisibility(View.GONE);

				// Source 1 shows the keep icon and hides the share icon set just above; 0 and any
				// other value hide the keep icon.
				if (shareDir.getSource() == 0)
					itemHolder.keepIcon.setVisibility(View.GONE);
				else if (shareDir.getSource() == 1) {
					itemHolder.keepIcon.setVisibility(View.VISIBLE);
					itemHolder.keepIcon.setImageResource(R.drawable.icon24_keep);
					itemHolder.shareIcon.setVisibility(View.GONE);
				} else {
					itemHolder.keepIcon.setVisibility(View.GONE);
				}

			} else if (shareDir.getIsfile() == -1) {
				// 返回上一层目录项
				itemHolder.photoView.setVisibility(View.GONE);
				itemHolder.loadMoreIcon.setVisibility(View.VISIBLE);
				itemHolder.loadMoreIcon
						.setImageResource(R.drawable.toolbar_uplevel);
				itemHolder.nameText.setVisibility(View.VISIBLE);
				itemHolder.nameText.setText(shareDir.getDirName());
				itemHolder.shareIcon.setVisibility(View.GONE);
				itemHolder.keepIcon.setVisibility(View.GONE);
			}
		} else {
			// Clears the entry tag so a recycled footer does not carry a previous row's DirInfo.
			itemHolder.rootLayout.setTag(R.id.tag_shareinfo, (DirInfo) null);
			itemHolder.photoView.setVisibility(View.GONE);
			itemHolder.keepIcon.setVisibility(View.GONE);
			// 正在加载
			if (loading) {
				itemHolder.loadMoreIcon.setVisibility(View.GONE);
				itemHolder.loadingBar.setVisibility(View.VISIBLE);
				itemHolder.nameText.setVisibility(View.VISIBLE);
				itemHolder.nameText.setText("正在加载");
			}
			// 有更多 图片
			if (hasMore) {
				itemHolder.loadMoreIcon.setVisibility(View.VISIBLE);
				itemHolder.loadMoreIcon
						.setImageResource(R.drawable.talkgroup_crew_get);
				itemHolder.nameText.setVisibility(View.VISIBLE);
				itemHolder.nameText.setText("显示更多");
				itemHolder.shareIcon.setVisibility(View.GONE);
				itemHolder.countText.setText("");
			} else
				itemHolder.rootLayout.setVisibility(View.GONE);

		}
		return convertView;
	}
}
