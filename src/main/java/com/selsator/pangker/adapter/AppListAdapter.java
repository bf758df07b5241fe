/*
 * Shows a list of AppInfo entries as rows that each hold an icon loaded asynchronously through the
 * shared ImageLoader, the app name and a share marker. The list given to the constructor or to
 * setApps is kept by reference and read on every getCount and getView call, so it must not be
 * null. setApps swaps the list and asks the list view to redraw. Each row is inflated once and
 * then recycled, with its views cached in an AppViewHolder stored as the view tag.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.AppInfo;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.util.ImageUtil;

import java.util.List;

public final class AppListAdapter extends AbstractImageAdapter{
    List<AppInfo> apps;
    DisplayImageOptions appIconOptions;
	
	public AppListAdapter(Context context,List<AppInfo> apps ,ImageLoader imageLoader) {
		super(context, imageLoader);
		this.apps=apps;
		// One placeholder drawable serves while loading, for an empty URI and on failure; RGB_565
		// uses half the bitmap memory of ARGB_8888 but drops alpha.
		appIconOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.load_failed)
		.showImageForEmptyUri(R.drawable.load_failed)
		.showImageOnFail(R.drawable.load_failed)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	public void setApps(List<AppInfo> apps){
		this.apps=apps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		AppInfo appInfo=apps.get(position);
		// A recycled row already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView==null) {
			holder=new AppViewHolder(this);
			convertView=LayoutInflater.from(context).inflate(R.layout.res_app_list_item, null);
			holder.iconImage=(CubeImageView) convertView.findViewById(R.id.iv_appicon);
			holder.shareImage=(ImageView) convertView.findViewById(R.id.iv_forward);
			holder.contentView=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else{
			holder=(AppViewHolder) convertView.getTag();
		}
		// The URL comes from ImageUtil, built from the entry's sid, the constant 14 and the
		// thumbnail width inherited from the base adapter.
		String imgurl=ImageUtil.buildTypedThumbUrl(appInfo.getSid(), 14, thumbWidth);
		imageLoader.displayImage(imgurl, holder.iconImage, appIconOptions);
		// Both branches set visibility because a recycled row may still show the marker from an
		// earlier item.
		if (appInfo.getIsShare()) {
			holder.shareImage.setVisibility(View.VISIBLE);
		}else {
			holder.shareImage.setVisibility(View.GONE);
		}
		holder.contentView.setText(appInfo.getAppname());
		return convertView;
	}

}
