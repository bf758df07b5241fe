package com.selsator.pangker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.ImageUtil;

/**
 * Base of the lists that show resource pictures and user icons through the image loader: the
 * display options, the thumbnail size (a quarter of the screen width) and the loading of icons
 * and of the pictures of a multi-picture resource.
 */
public abstract class BaseImageAdapter extends BaseAdapter {

	protected Activity context;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	protected DisplayImageOptions iconOptions;
	protected int thumbSize;

	public BaseImageAdapter(Activity context, ImageLoader loader) {
		this.context = context;
		this.imageLoader = loader != null ? loader : ImageLoader.getInstance();
		this.thumbSize = ImageUtil.getScreenWidth(context) / 4;
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_failed).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.nav_head).showImageForEmptyUri(R.drawable.nav_head).showImageOnFail(R.drawable.nav_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Shows the expand button with its label when the text runs past ten lines, else hides it. The
	 * lines are counted on the handler, once the list has laid the row out: a newly inflated row has
	 * no lines before that.
	 */
	static void showExpandPastTenLines(Handler handler, final TextView text, final TextView button, final String label) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (text.getLineCount() > 10) {
					button.setText(label);
					button.setVisibility(View.VISIBLE);
				} else {
					button.setVisibility(View.GONE);
				}
			}
		});
	}

	/** The icon of a user. */
	protected final void loadUserIcon(String userId, ImageView view) {
		imageLoader.displayImage(ImageUtil.getIconUrl(userId), view, iconOptions);
	}

	/** The pictures of a multi-picture resource (names separated by ";"), three to a row. */
	protected final void loadMultiPictures(BaseHolder holder, String resId, String picNames) {
		TableLayout table = holder.tablePicMulti != null ? holder.tablePicMulti : holder.multiPicTable;
		if (table == null) {
			return;
		}
		table.removeAllViews();
		if (picNames == null || picNames.trim().length() == 0) {
			table.setVisibility(View.GONE);
			return;
		}
		table.setVisibility(View.VISIBLE);
		String[] names = picNames.split(";");
		TableRow row = null;
		for (int i = 0; i < names.length; i++) {
			if (i % 3 == 0) {
				row = new TableRow(context);
				table.addView(row);
			}
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(image, new TableRow.LayoutParams(thumbSize, thumbSize));
			imageLoader.displayImage(ImageUtil.buildNamedThumbUrl(resId, names[i].trim(), thumbSize), image, displayOptions);
		}
	}

	/** Gives the picture cover of a row the thumbnail size. */
	protected final void setSize(BaseHolder holder) {
		if (holder.picIcon != null && holder.picIcon.getLayoutParams() != null) {
			holder.picIcon.getLayoutParams().width = thumbSize;
			holder.picIcon.getLayoutParams().height = thumbSize;
		}
	}

	/** The map picture of a location resource. */
	protected final void loadGpsImage(long resId, ImageView view) {
		imageLoader.displayImage(ImageUtil.buildThumbUrl(resId, thumbSize), view, displayOptions);
	}

	/** The cover of an e-book. */
	protected final void loadEBookImage(String resId, ImageView view) {
		imageLoader.displayImage(ImageUtil.buildThumbUrl(resId, thumbSize), view, displayOptions);
	}

	/** The icon of a user shown as the cover of a row. */
	protected final void setUserImage(long userId, ImageView view) {
		loadUserIcon(String.valueOf(userId), view);
	}
}
