/*
 * Shows channel names from a list of WorldInfo, one guide_world_item cell each, and reuses the
 * WorldItemHolder kept in each cell's tag. A newly inflated cell gets the full width and a height
 * taken from the grid_item_height dimension.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.WorldInfo;

import java.util.List;

/**
 * 频道 适配器
 */
public final class WorldInfoAdapter extends BaseAdapter{
	
	private Context context;
	
	private List<WorldInfo> worlds=null;
	
	public WorldInfoAdapter(Context context, List<WorldInfo> worlds) {
		super();
		this.context = context;
		this.worlds = worlds;
	}


    private WorldInfo getWorld(int position){
		return worlds.get(position);
	}
	
	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the caller must trigger
	 * the redraw.
	 */
	public void setWorlds(List<WorldInfo> worlds) {
		this.worlds = worlds;
	}

	@Override
	public int getCount() {
		// worlds must be non-null, because size() is called on it without a check.
		return worlds.size();
	}

	@Override
	public Object getItem(int position) {
		return getWorld(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorldInfo world = getWorld(position);
		WorldItemHolder holder;
		if (convertView == null) {
			holder = new WorldItemHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.guide_world_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_world_name);
			convertView.setTag(holder);
			// The height is a dimension resource in pixels, cast to int. It is set only when a
			// cell is inflated, and reused cells keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int)context.getResources().getDimension(R.dimen.grid_item_height)));
		}else {
			holder = (WorldItemHolder) convertView.getTag();
		}
		
		holder.nameText.setText(world.getName());
		return convertView;
	}

}
