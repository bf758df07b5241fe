/*
 * Abstract base for image adapters. The constructor reads the application object once, derives
 * five pixel sizes from fractions of the screen width, and builds the image loader display
 * options. Subclasses inherit these together with the context and loader.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;

public abstract class AbstractImageAdapter extends BasePhotoAdapter {

	protected Context context;

	protected PangkerApplication application;
	
	protected ImageLoader imageLoader;
	

	protected int thumbWidth;
	
	protected int thumbHeight;
	
	protected int fullWidth;
	
	protected int fullHeight;
	
	protected int imageQuality;

	
	public AbstractImageAdapter(Context context, ImageLoader imageLoader){
        super(context);  
		this.context = context;
		this.imageLoader = imageLoader;
		// The cast requires the app's Application class to be PangkerApplication; any other class
		// raises ClassCastException here.
		application = (PangkerApplication) this.context
				.getApplicationContext();
		
		thumbWidth = application.getScreenWidthTenth();
		thumbHeight = application.getScreenWidthQuarter();
		fullWidth = application.getScreenWidthThird();
		fullHeight = application.getScreenWidthHalf();
		imageQuality = application.getScreenWidthTwoThirds();
    
		// The options show a placeholder while loading and a failure image for empty URIs or
		// errors. Images are cached in memory and on disk, EXIF orientation is honoured, and
		// bitmaps decode to RGB_565 at two bytes per pixel.
		photoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photolist_head)
				.showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
