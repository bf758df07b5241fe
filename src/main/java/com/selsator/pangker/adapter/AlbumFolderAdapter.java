/*
 * Binds a list of image buckets to album-folder cells: each cell shows the bucket's first image as
 * a cover, its name and its image count. Tapping the cover opens the album screen for that bucket.
 * The constructor reads the launching activity's Intent once, and that same Intent is handed to
 * every OpenAlbumListener it creates. setBuckets must be called before the list asks for a count,
 * since getCount reads buckets directly.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.uploadspeak.ImageBucket;
import com.selsator.pangker.util.uploadspeak.ImageItem;

import java.util.List;

public final class AlbumFolderAdapter extends BasePhotoAdapter {
    final String tag = getClass().getSimpleName();
    private Intent intent;
    FolderViewHolder holder = null;
    Context context6;// 上下文
    public List<ImageBucket> buckets;

    public AlbumFolderAdapter(Context context6) {
	super(context6);
	this.context6 = context6;
	// Requires the context to be an Activity; every OpenAlbumListener later modifies and reuses
	// the Intent fetched here.
	intent = ((Activity) this.context6).getIntent();
    }

    public void setBuckets(List<ImageBucket> buckets) {
	this.buckets = buckets;
    }

    public int getCount() {
	return buckets.size();
    }

    public Object getItem(int position) {

	// Returns the position itself rather than the bucket.
	return position;
    }

    public long getItemId(int position) {

	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	    LayoutInflater inflater = LayoutInflater.from(context6);
	    convertView = inflater.inflate(
		    R.layout.plugin_camera_select_folder, null);
	    holder = new FolderViewHolder(this, (byte) 0);
	    holder.fileBack = (ImageView) convertView
		    .findViewById(R.id.file_back);
	    holder.fileImage = (ImageView) convertView
		    .findViewById(R.id.file_image);
	    holder.chooseBack = (ImageView) convertView
		    .findViewById(R.id.choose_back);
	    holder.nameView = (TextView) convertView.findViewById(R.id.name);
	    holder.fileCountView = (TextView) convertView
		    .findViewById(R.id.filenum);
	    holder.fileImage.setAdjustViewBounds(true);
	    holder.fileImage.setScaleType(ImageView.ScaleType.FIT_XY);
	    convertView.setTag(holder);
	} else {
	    holder = (FolderViewHolder) convertView.getTag();
	}
	String path = "android_hybrid_camera_default";
	// A non-null imageList must hold at least one item, because its first entry supplies the cover
	// path.
	if (buckets.get(position).imageList != null) {
	    path = buckets.get(position).imageList.get(0).imagePath;
	    holder.nameView.setText(buckets.get(position).bucketName);
	    holder.fileCountView.setText("" + buckets.get(position).count);
	}
	// The default marker is still in path only when imageList was null, so such a bucket gets the
	// no-pictures drawable.
	if (path.contains("android_hybrid_camera_default")) {
	    holder.fileImage
		    .setImageResource(R.drawable.plugin_camera_no_pictures);
	} else {
	    ImageItem imageItem = buckets.get(position).imageList.get(0);
	    holder.fileImage.setTag(imageItem.imagePath);
	    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.fileImage
		    .getLayoutParams();// 必须在父布局为FrameLayout才管用
	    // The cover is square and sized to a third of the screen width, e.g. 1080 px wide gives
	    // 360 by 360.
	    layoutParams.width = app.getScreenWidth() / 3;
	    layoutParams.height = app.getScreenWidth() / 3;
	    holder.fileImage.setLayoutParams(layoutParams);
	    loadUserHeadByName(imageItem.imagePath, holder.fileImage);
	}
	// A new listener is made on each bind, so a recycled cell opens the bucket at its current
	// position.
	OpenAlbumListener openAlbumListener = new OpenAlbumListener(this, position,
		intent, holder.chooseBack);
	holder.fileImage.setOnClickListener(openAlbumListener);
	return convertView;
    }

}
