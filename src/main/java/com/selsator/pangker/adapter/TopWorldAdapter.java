/*
 * A pager adapter that shows WorldInfo pages with a name, a description and a background image
 * loaded by id. When infiniteLoop is set, getCount reports Integer.MAX_VALUE and each position
 * wraps modulo the list size, so the pager can keep scrolling. Page views are reused through a
 * TopWorldViewHolder kept in the view's tag.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.ui.scrollviewpager.RecyclingPagerAdapter;

import java.util.List;

public class TopWorldAdapter extends RecyclingPagerAdapter {

	private Context context;

	private List<WorldInfo> worldList;

	private boolean infiniteLoop;

	private View.OnClickListener itemClickListener;
	
	protected DisplayImageOptions displayOptions;

	public TopWorldAdapter(Context context, List<WorldInfo> worldList) {
		this.context = context;
		this.worldList = worldList;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 in either mode. For example, 3 items give Integer.MAX_VALUE when
		// looping and 3 when not.
		return worldList.size() == 0 ? 0 : infiniteLoop ? Integer.MAX_VALUE
				: worldList.size();
	}

	/**
	 * get real position
	 */
	private int getPosition(int position) {
		// For example, with 3 items position 7 maps to 7 % 3 = 1. When not looping, the position
		// is returned unchanged.
		return infiniteLoop ? position % worldList.size() : position;
	}

	@Override
	public View getView(int position, View view) {
		WorldInfo photoInfo = null;
		if (infiniteLoop) {
			List<WorldInfo> photolist = worldList;
			if (worldList == null || worldList.size() == 0) {
				position = 0;
			} else {
				position = getPosition(position);
			}
			photoInfo = photolist.get(position);
		} else {
			photoInfo = worldList.get(position);
		}
		TopWorldViewHolder viewHolder;
		if (view == null) {
			viewHolder = new TopWorldViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.top_worlds_item, null);
			viewHolder.photo  = (ImageView) view.findViewById(R.id.iv_top_world_icon);
			viewHolder.nameText  =  (TextView) view.findViewById(R.id.tv_top_world_name);
			viewHolder.timeText  = (TextView) view.findViewById(R.id.tv_top_world_desc);
			view.setTag(viewHolder);
		} else {
			viewHolder = (TopWorldViewHolder) view.getTag();
		}
		// The holder records which WorldInfo this page shows, and the view's tag is that holder.
		viewHolder.worldInfo = photoInfo;
		// The listener is only set when it is non-null, so a recycled view keeps any listener it
		// already had.
		if (itemClickListener != null) {
			view.setOnClickListener(itemClickListener);
		}
		if (photoInfo != null) {
			viewHolder.nameText.setText(photoInfo.getName());
			viewHolder.timeText.setText(photoInfo.getWorldDesc());
			//设置背景
			ImageLoader.getInstance().displayImage(ServerUrls.getWorldBackgroundUrl() + photoInfo.getId(),
					viewHolder.photo, displayOptions);
		}
		return view;
	}

}
