/*
 * Feeds a list of worlds into world_item rows, each showing a background image with the world's
 * name, creator and description. The adapter keeps the caller's list by reference, so clearWorlds,
 * removeWorld and addWorlds change that list itself and then notify observers, while setWorlds
 * swaps in another list. getView reuses rows through a CubeViewHolder kept in the view tag. It
 * loads images with the shared ImageLoader, using options built once in the constructor.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.ui.CubeImageView;

import java.util.List;

public final class WorldCubeAdapter extends AbstractImageAdapter {
	private Context context;
	private List<WorldInfo> worlds;
	private DisplayImageOptions displayOptions;

	public WorldCubeAdapter(Context context, List<WorldInfo> list) {
		super(context, null);
		this.worlds = list;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// One drawable stands in while loading, for an empty URI and on failure. Images are cached
		// in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_failed).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private WorldInfo getWorld(int position) {
		return worlds.get(position);
	}

	/**
	 * 清除数据
	 */
	public void clearWorlds() {
		worlds.clear();
		notifyDataSetChanged();
	}

	public void removeWorld(WorldInfo worldInfo) {
		worlds.remove(worldInfo);
		notifyDataSetChanged();
	}

	public void setWorlds(List<WorldInfo> worlds) {
		this.worlds = worlds;
		notifyDataSetChanged();
	}

	public void addWorlds(List<WorldInfo> worlds) {
		// The current list must be mutable, since addAll, clear and remove act on it in place.
		this.worlds.addAll(worlds);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null; neither the constructor nor setWorlds checks it.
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
		CubeViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.world_item, null);
			viewHolder = new CubeViewHolder(this);
			viewHolder.icon = (CubeImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.creator = (TextView) convertView.findViewById(R.id.tv_creator);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_delail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CubeViewHolder) convertView.getTag();
		}
		// The URL is the background base URL with the world id appended; base B and id 42 give
		// B42.
		String worldUrl = ServerUrls.getWorldBackgroundUrl() + world.getId();
		imageLoader.displayImage(worldUrl, viewHolder.icon, displayOptions);
		viewHolder.name.setText(world.getName());
		viewHolder.creator.setText(world.getNickName());
		viewHolder.desc.setText(world.getWorldDesc());
		return convertView;

	}
}
