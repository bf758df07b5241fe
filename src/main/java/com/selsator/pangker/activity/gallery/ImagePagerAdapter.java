/*
 * Supplies the pages of PictureOBrowseActivity's pager. Each page is a PhotoView built in code and
 * loaded from the network or from a file, depending on its info, and tapping it toggles the
 * activity's top bar. The page view is itself the key object returned to the pager, so
 * isViewFromObject compares by identity and destroyItem removes that same view after cleaning it
 * up.
 */
package com.selsator.pangker.activity.gallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.ui.photoview.PhotoView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ImagePagerAdapter extends PagerAdapter {

	// 所有图片的详细信息
	List<PictureViewInfo> pictureInfos;
	String tag = "ImagePagerAdapter";

	final PictureOBrowseActivity activity;

	Map<String, WeakReference<PhotoView>> photoViews = new HashMap();

	public ImagePagerAdapter(PictureOBrowseActivity activity,
			List pictureInfos) {
		this.activity = activity;
		this.pictureInfos = pictureInfos;
	}

	/**
	 * The list is the one passed to the constructor, not a copy, so the caller's list is emptied
	 * too, and getCount then reports zero.
	 */
	final void clearItems() {
		pictureInfos.clear();
		photoViews.clear();
	}

	@Override
	public final void destroyItem(ViewGroup container,
			int position, Object object) {
		String message = "destroyItem>>>position=" + position + ";view="
				+ object;
		if (object instanceof PhotoView)
			((PhotoView) object).cleanup();
		container.removeView((View) object);
	}

	@Override
	public final int getCount() {
		return this.pictureInfos.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		String tag = this.tag;
		PictureViewInfo pictureInfo = pictureInfos.get(position);
		PhotoView photoView = new PhotoView(container.getContext());
		photoView.setId(position);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photoView.setOnViewTapListener(new ToggleBarsListener(this));
		// Passing -1 for both width and height is MATCH_PARENT, so the photo fills the page.
		container.addView(photoView, -1, -1);
		// 加载图片
		if (pictureInfo.isNet()) {
			activity.loadHttpImage(pictureInfo.getPicPath(), photoView);
		} else
			activity.loadFileImage(pictureInfo.getPicPath(), photoView);
		return photoView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
