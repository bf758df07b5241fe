/*
 * Gives list adapters one way to show user heads, group icons and album pictures through the
 * ImageLoader singleton. The constructor builds three option sets that differ only in their
 * placeholder drawables. Each load helper turns an id, a name or a URL into a URI through
 * ImageUtil and pairs it with one of those sets. Subclasses can call the helpers but cannot
 * override them, because they are final.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.ImageUtil;

public abstract class BasePhotoAdapter extends BaseAdapter {

	protected Context context;
	protected PangkerApplication app;
	protected DisplayImageOptions photoOptions;// 头像参数配置
	protected DisplayImageOptions navHeadOptions;// 头像参数配置
	protected DisplayImageOptions groupIconOptions;// 头像参数配置

	public BasePhotoAdapter(Context context) {
		// The application object must be a PangkerApplication, since any other application class
		// makes this cast throw ClassCastException.
		this.app = (PangkerApplication) context.getApplicationContext();
		this.context = context;
		// Unlike the other two sets, this set shows a head placeholder while loading but the
		// load-failed image for empty URIs and failures.
		photoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photolist_head)
				.showImageForEmptyUri(R.drawable.load_failed)
				.showImageOnFail(R.drawable.load_failed)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		navHeadOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.nav_head)
				.showImageForEmptyUri(R.drawable.nav_head)
				.showImageOnFail(R.drawable.nav_head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		groupIconOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.group_icon)
		.showImageForEmptyUri(R.drawable.group_icon)
		.showImageOnFail(R.drawable.group_icon)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}
	
	protected final void loadUserHead(int userId, ImageView iv) {
		ImageLoader.getInstance().displayImage(ImageUtil.toDrawableUri(userId), iv, photoOptions);
	}
	
	/** The icon of a user, by user id. */
	protected final void loadUserHead(String userId, ImageView iv) {
		// A string id takes the nav-head path with its options, while the int overload builds a
		// drawable URI and uses the photo options.
		loadNavHeadByName(userId, iv);
	}

	protected final void loadUserHead(long userId, ImageView iv) {
		// The long id becomes its decimal string and then follows the same route as the String
		// overload.
		loadNavHeadByName(String.valueOf(userId), iv);
	}

	/** The icon of a group, by group id. */
	protected final void loadGroupIcon(String groupId, ImageView iv) {
		// Looks the icon up by name through the cache-path URL, not through the id-based URL that
		// loadGroupIcon(long) uses.
		loadGroupIconByName(groupId, iv);
	}

	protected final void loadNavHead(long sid, ImageView iv) {
		ImageLoader.getInstance().displayImage(ImageUtil.buildMediaUrl(sid), iv, navHeadOptions);
	}
	
	protected final void loadNavHeadByName(String name, ImageView iv) {
		ImageLoader.getInstance().displayImage(ImageUtil.buildPathUrl(name), iv, navHeadOptions);
	}
	
	protected final void loadGroupIcon(long resid, ImageView iv) {
		ImageLoader.getInstance().displayImage(ImageUtil.buildCacheUrlForId(resid), iv, groupIconOptions);
	}
	
	protected final void loadGroupIconByName(String name, ImageView iv) {
		ImageLoader.getInstance().displayImage(ImageUtil.buildCacheUrlForPath(name), iv, groupIconOptions);
	}

	/**
	 * 加载相册图片
	 * 
	 * @param url
	 * @param iv
	 */
	protected final void loadImageUrl(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, photoOptions);
	}

	protected final void loadUserHeadByName(String name, ImageView iv) {
		ImageLoader.getInstance().displayImage(ImageUtil.toFileUri(name), iv, photoOptions);
	}
}
