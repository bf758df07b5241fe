/*
 * Supplies PictureBrowseActivity's pager with pages inflated from the picturebrowse_item layout.
 * Each page shows a PhotoView, loaded through the activity's image loader for network pictures or
 * through loadFileImage for local ones, with a caption taken from the picture name. Tapping the
 * photo toggles the action bar, and each created position's path is recorded.
 */
package com.selsator.pangker.activity.gallery;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.ui.photoview.PhotoView;
import com.selsator.pangker.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PictureBrowsePagerAdapter extends PagerAdapter {
	// 所有图片的详细信息
	List<PictureViewInfo> pictureInfos;
	String tag = "BigPhotoShow";
	/**
	 * Filled in instantiateItem, keyed by position; an entry is overwritten when that position is
	 * created again.
	 */
	private Map<Integer, String> picPathsByPosition = new HashMap();
	final PictureBrowseActivity activity;

	public PictureBrowsePagerAdapter(
			PictureBrowseActivity activity,
			List pictureInfos) {
		this.activity = activity;
		this.pictureInfos = pictureInfos;
	}
	
	final void clearItems() {
		pictureInfos.clear();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		// The returned page is the inflated root, which holds the photo, progress bar and caption
		// views, so it is a ViewGroup and is removed here.
		if (object instanceof ViewGroup)
			((ViewPager) container).removeView((View) object);
	}

	@Override
	public final int getCount() {
		return this.pictureInfos.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// 创建图片item
		View v = activity.getLayoutInflater().inflate(
				R.layout.picturebrowse_item, container, false);
		PictureViewInfo localPictureInfo = this.pictureInfos.get(position);
		String filePath = localPictureInfo.getPicPath();
		this.picPathsByPosition.put(position, filePath);
		PhotoView photoView = (PhotoView) v.findViewById(R.id.photoview);
		photoView.setId(position);
		photoView.setOnViewTapListener(new PhotoTapListener(this));
		if (localPictureInfo.isNet()) {
			String uriString = localPictureInfo.getPicPath();
			ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.pb_image_loading);
			// The bar is shown before the request starts, and ImageLoadingListener hides it on
			// completion, failure or cancellation.
			progressBar.setVisibility(View.VISIBLE);
			activity.getImageLoader().displayImage(uriString, photoView,
					activity.displayOptions,
					new ImageLoadingListener(this, progressBar));
		} else
			activity.loadFileImage(localPictureInfo.getPicPath(), photoView);
			
		LinearLayout desc_layout =(LinearLayout)v.findViewById(R.id.desc_layout);
		EmojiconTextView photo_desc =(EmojiconTextView)v.findViewById(R.id.photo_desc);
		// A blank name hides the caption with INVISIBLE rather than GONE, which keeps its space in
		// the layout.
		if (CommonUtil.isBlank(localPictureInfo.getPicName())) {
			desc_layout.setVisibility(View.INVISIBLE);
		} else {
			desc_layout.setVisibility(View.VISIBLE);
			photo_desc.setText(localPictureInfo.getPicName()+" ");
		}
		((ViewPager) container).addView(v, 0);
		return v;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void setPrimaryItem(ViewGroup container, int position,
			Object object) {
		super.setPrimaryItem(container, position, object);
	}

}
