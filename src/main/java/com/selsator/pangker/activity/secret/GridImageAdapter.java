/*
 * Feeds one page of background thumbnails to a grid: each cell shows a resource id from gridResIds
 * and is tagged with its index across all pages, so a click handler can tell which background was
 * chosen.
 */
package com.selsator.pangker.activity.secret;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selsator.pangker.activity.R;

final class GridImageAdapter extends BaseAdapter {

	final SecretEditActivity activity;
	private int[] gridResIds;
	/**
	 * Page number multiplied into each cell's tag.
	 */
	private int page;

	public GridImageAdapter(SecretEditActivity activity, int page, int[] gridResIds) {
		this.activity = activity;
		this.gridResIds = gridResIds;
		this.page = page;
	}

	@Override
	public int getCount() {
		return gridResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return getImageResource(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;
		// A recycled cell keeps its ImageView as the row tag, so only a freshly inflated cell
		// needs the view lookups and hiding the album checkbox.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.album_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.Album_img);
			convertView.findViewById(R.id.Album_CheckBox).setVisibility(View.GONE);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		// Tag is page * 15 + position, e.g. page 2, position 3 gives 33; a listener that casts it
		// to Integer, as GridClickListener does, receives that index.
		imageView.setTag(page * 15 + position);
		imageView.setOnClickListener(this.activity.inviteClickListener);
		imageView.setImageResource(getImageResource(position));
		return convertView;
	}

	/**
	 * Position must be below gridResIds.length or this throws ArrayIndexOutOfBoundsException.
	 */
	private Integer getImageResource(int positon) {
		return gridResIds[positon];
	}

}
