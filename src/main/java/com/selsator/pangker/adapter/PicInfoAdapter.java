/*
 * Shows a picture list two per row. getCount reports half the picture count rounded up, and
 * getView maps row p to pictures 2p and 2p+1. Each row view is built once as a TableLayout holding
 * a TableRow of two inflated cells, whose views are cached in a PhotoRowHolder set as the view's
 * tag; recycled rows reuse that holder. Thumbnails load through loadImageUrl, and each image view
 * is tagged with its absolute picture index for the shared click and long-click listeners. Set the
 * listeners before rows are bound, since getView copies whichever listener is current onto each
 * image.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.PicInfo;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.util.ImageUtil;

import java.util.List;

/**
 * PICINFO适配器
 */
public final class PicInfoAdapter extends AbstractImageAdapter {

	private Activity activity;
	protected ImageLoader imageLoader2;
	DisplayImageOptions displayOptions;
	private List<PicInfo> pics = null;

	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;

	final int unsetIndex = -2;
	final int defaultIndex = -1;

	public PicInfoAdapter(Activity activity, List<PicInfo> pics,
			ImageLoader imageLoader2) {
		super(activity, imageLoader2);
		this.activity = activity;
		this.pics = pics;
		this.imageLoader2 = imageLoader2;

		// Loader options: a placeholder while loading, the failure image for an empty URI or a
		// failed load, caching in memory and on disk, EXIF orientation honoured, and RGB_565
		// decoding, which uses two bytes per pixel and has no alpha.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photolist_head)
				.showImageForEmptyUri(R.drawable.load_failed)
				.showImageOnFail(R.drawable.load_failed)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Indexes the flat picture list, not rows. Any index at or past the end returns null, which
	 * getView treats as an empty slot.
	 */
	private PicInfo getPic(int position) {
		if (position >= pics.size()) {
			return null;
		} else {
			return this.pics.get(position);
		}
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemLongClickListener(
			View.OnLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public void setPics(List<PicInfo> pics) {
		this.pics = pics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Dividing by 2.0 keeps the half: 5 pictures gives ceil(2.5) = 3 rows, 4 gives 2, and 0
		// gives 0.
		return (int) Math.ceil(pics.size() / 2.0);
	}

	@Override
	public Object getItem(int position) {
		// The position goes straight to getPic, so it is read as a picture index rather than a row
		// index.
		return getPic(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PhotoRowHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.pangkershare_photo_tablelayout, null, false);

			holder = new PhotoRowHolder(this);
			holder.table = (TableLayout) view
					.findViewById(R.id.table_pic_multi);
			// The row is created in code rather than inflated, then filled with one inflated cell
			// per entry of holder.cells.
			holder.row = new TableRow(activity);

			for (int i = 0; i < holder.cells.length; i++) {
				View rowView = LayoutInflater.from(activity).inflate(
						R.layout.pangkershare_photo_item, null, false);
				// Padding is in pixels, leaving a 2 px gap on every side of each cell.
				rowView.setPadding(2, 2, 2, 2);
				PhotoCellHolder cell = new PhotoCellHolder(this);

				cell.image = (CubeImageView) rowView.findViewById(R.id.iv_image);
				cell.shareIcon = (ImageView) rowView
						.findViewById(R.id.iv_share1);
				cell.keepIcon = (ImageView) rowView.findViewById(R.id.iv_keep1);
				cell.nameView = (EmojiconTextView) rowView
						.findViewById(R.id.tv_imagename);

				holder.row.addView(rowView);
				holder.cells[i] = cell;
			}

			// The row spans the table's width and takes only the height its cells need.
			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT);
			holder.table.addView(holder.row, lp);
			view.setTag(holder);
		} else {
			holder = (PhotoRowHolder) view.getTag();
		}
		// There are two slots per row. Row 2 covers pictures 4 and 5, so with 5 pictures slot 1
		// finds nothing.
		for (int i = 0; i <= 1; i++) {
			PicInfo pic = getPic(position * 2 + i);
			// 奇数张图片时最后一行的空位
			if (pic == null) {
				// INVISIBLE rather than GONE keeps the empty slot's space, so a lone last picture
				// stays at half width. Visibility is set back to VISIBLE below when a recycled row
				// gets a full pair.
				holder.cells[i].image.setVisibility(View.INVISIBLE);
				holder.cells[i].nameView.setVisibility(View.INVISIBLE);
				continue;
			}
			holder.cells[i].image.setVisibility(View.VISIBLE);
			holder.cells[i].nameView.setVisibility(View.VISIBLE);
			String url = ImageUtil.buildThumbUrl(pic.getSid(), fullWidth);
			loadImageUrl(url, holder.cells[i].image);

			holder.cells[i].image.setOnClickListener(itemClickListener);
			// The tag is the absolute picture index, which the click listeners can read to find
			// the picture.
			holder.cells[i].image.setTag(position * 2 + i);
			holder.cells[i].image.setOnLongClickListener(itemLongClickListener);
			holder.cells[i].nameView.setText(pic.getResName());
		}
		return view;
	}
}
