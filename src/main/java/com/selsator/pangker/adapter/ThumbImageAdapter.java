/*
 * Abstract adapter base that fixes at construction the image loader (the given one or the shared
 * singleton), a thumbnail width of a quarter of the screen width, and one DisplayImageOptions set
 * for subclasses to use when binding pictures.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.ImageUtil;

/**
 * Base of the lists that show thumbnails: the image loader, the thumbnail width (a quarter of the
 * screen) and the display options of the pictures.
 */
public abstract class ThumbImageAdapter extends BaseAdapter {

	protected ImageLoader imageLoader;
	protected DisplayImageOptions photoOptions;
	protected int thumbWidth;

	public ThumbImageAdapter(Context context, ImageLoader loader) {
		this.imageLoader = loader != null ? loader : ImageLoader.getInstance();
		// Integer division: a 1080-pixel-wide screen gives 270.
		this.thumbWidth = ImageUtil.getScreenWidth(context) / 4;
		// One placeholder serves while loading, for an empty URI and on failure; images are cached
		// in memory and on disk, EXIF orientation is applied, and RGB_565 decodes at 2 bytes per
		// pixel, half of ARGB_8888.
		photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_failed).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
