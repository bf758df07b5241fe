/*
 * Feeds a grid of picked album images followed by an add tile, shown while fewer than nine paths
 * are held. The caller's path list is kept by reference, addImage appends to it and recomputes
 * canAddMore, and getCount and getView use that size and flag to decide whether the last cell is
 * the add button. Each image cell is a square a quarter of the screen wide, loaded through the
 * base class's loader and wired to the shared click listener.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsator.pangker.activity.R;

import java.util.List;

public final class AlbumImageAdapter extends BasePhotoAdapter {

	private List<String> imagePaths;
	private Activity activity;
	/**
	 * Width of the default display in pixels, read once at construction; each image cell is
	 * screenWidth / 4 on each side, e.g. 1080 gives 270.
	 */
	private int screenWidth;

	/**
	 * getView reads this to decide whether the last position is the add tile; only addImage
	 * changes it, setting it false once nine or more paths are held.
	 */
	private boolean canAddMore = true;

	private View.OnClickListener clickListener;

	private View.OnTouchListener touchListener;

	public AlbumImageAdapter(Activity activity, List<String> imagePaths,
			View.OnClickListener clickListener) {
		super(activity);
		this.activity = activity;
		this.imagePaths = imagePaths;
		this.clickListener = clickListener;

		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Returns null for a position at or past the end of the list, which is where the add tile
	 * sits.
	 */
	private String getImagePath(int position) {
		return position >= imagePaths.size() ? null : imagePaths.get(position);
	}

	public List<String> getImagePaths() {
		return imagePaths;
	}

	/**
	 * Appends to the caller's own list, so the caller sees the new path too.
	 */
	public void addImage(String filePath) {
		imagePaths.add(filePath);
		if (imagePaths.size() >= 9) {
			canAddMore = false;
		} else {
			canAddMore = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Nine or more paths show only images; below that one extra cell holds the add tile, e.g.
		// 3 paths give 4 cells.
		return imagePaths.size() >= 9 ? imagePaths.size() : imagePaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getImagePath(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.upload_album_item,
				null);

		ImageView imgbtn = (ImageView) view.findViewById(R.id.uploadphoto_item_image);
		view.setTag(imgbtn);
		// The position is stored on the image view so a shared click listener can read which cell
		// was tapped.
		imgbtn.setTag(position);
		String filePath = null;

		if (canAddMore) {
			// With canAddMore set the final cell, getCount() - 1, is the add tile; with 3 paths,
			// positions 0 to 2 show images and position 3 shows the add button.
			if (position < getCount() - 1) {
				String mstr = "mCanMore=true;图片;position=" + position;
				filePath = getImagePath(position);
			} else {
				String mstr = "mCanMore=true;加号;position=" + position;
				imgbtn.setImageResource(R.drawable.btn_addpic_selector);
				imgbtn.setOnClickListener(clickListener);
				imgbtn.setOnTouchListener(touchListener);
				// Returns before the sizing below, so the add tile keeps its layout size and loads
				// no image.
				return view;
			}
		} else {
			filePath = getImagePath(position);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgbtn
				.getLayoutParams();
		params.width = screenWidth / 4;
		params.height = screenWidth / 4;
		imgbtn.setLayoutParams(params);
		loadUserHeadByName(filePath, imgbtn);
		imgbtn.setOnClickListener(clickListener);
		imgbtn.setOnTouchListener(touchListener);
		return view;
	}
}
