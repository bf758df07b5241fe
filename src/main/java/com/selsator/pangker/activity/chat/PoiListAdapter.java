/*
 * Feeds a list of map search results to a ListView, one row per PoiItem showing its title and
 * snippet; setPois swaps in a new list and redraws.
 */
package com.selsator.pangker.activity.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.selsator.pangker.activity.R;

import java.util.List;

public final class PoiListAdapter extends BaseAdapter {
	final MsgLoactionActivity activity;
	private List<PoiItem> pois;
	PoiViewHolder holder;

	public PoiListAdapter(MsgLoactionActivity locationActivity,
			List list) {
		activity = locationActivity;
		pois = list;
	}

	private PoiItem getPoiAt(int index) {
		return pois.get(index);
	}

	public final void setPois(List<PoiItem> list) {
		pois = list;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return pois.size();
	}

	public final Object getItem(int index) {
		return getPoiAt(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	/**
	 * Recycled rows carry their PoiViewHolder in the view tag, so view lookups happen only on
	 * inflation; the holder field is overwritten on each call and reflects only the row last
	 * bound.
	 */
	public final View getView(int index,
			View view, ViewGroup parent) {
		PoiItem poi = getPoiAt(index);
		if (view == null) {
			view = LayoutInflater.from(activity)
					.inflate(R.layout.poi_item_view, null);
			holder = new PoiViewHolder(this);
			holder.icon = (ImageView) view
					.findViewById(R.id.poi_icon);
			holder.nameView = (TextView) view
					.findViewById(R.id.poi_name);
			holder.addressView = (TextView) view
					.findViewById(R.id.poi_address);
			holder.distanceView = (TextView) view
					.findViewById(R.id.poi_distant);
			view.setTag(holder);
		} else {
			holder = (PoiViewHolder) view.getTag();
		}
		holder.nameView.setText(poi.getTitle());
		String s = poi.getSnippet();
		// A null or empty snippet falls back to the fixed text "中国" so the address line is never
		// empty.
		if (s == null || s.length() == 0) {
			s = "中国";
		}
		holder.addressView.setText(s);
		// Icon and distance are hidden on every bind, recycled rows included.
		holder.icon.setVisibility(View.GONE);
		holder.distanceView.setVisibility(View.GONE);
		return view;
	}
}
