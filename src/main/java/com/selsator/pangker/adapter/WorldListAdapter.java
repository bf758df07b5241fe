/*
 * Lists worlds in two row kinds chosen by clientflag. Flag 1 gives a full world_item row with a
 * background image, name, creator and description; any other flag gives a friend_contact_layout
 * row with only an icon and a name. getItemViewType and getView apply the same test, so each
 * recycled view belongs to the same kind, and its WorldViewHolder carries the fields that kind
 * sets.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.WorldInfo;

import java.util.List;

public final class WorldListAdapter extends BasePhotoAdapter {
	private Context context;
	private PangkerApplication app;

	private List<WorldInfo> worlds;

	public WorldListAdapter(Context context, List<WorldInfo> list) {
		super(context);
		this.worlds = list;
		this.context = context;
		app = (PangkerApplication) this.context.getApplicationContext();
	}

	private WorldInfo getWorld(int position) {
		return worlds.get(position);
	}

	public void setWorlds(List<WorldInfo> worlds) {
		this.worlds = worlds;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// worlds must be non-null, since its size is read without a check.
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
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns; ListView recycles views only within
		// one type, which keeps the holder casts valid.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		WorldInfo world = getWorld(position);
		if (world.getClientflag() == 1) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorldInfo world = getWorld(position);
		WorldViewHolder viewHolder = null;
		if (world.getClientflag() == 1) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.world_item, null);
				viewHolder = new WorldViewHolder(this);
				viewHolder.hintLayout = (LinearLayout) convertView.findViewById(R.id.hint_layout);
				viewHolder.hintText = (TextView) convertView.findViewById(R.id.text1);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.creator = (TextView) convertView.findViewById(R.id.tv_creator);
				viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_delail);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (WorldViewHolder) convertView.getTag();
			}
			// Position 3 carries a section header with a fixed label. Every other row hides it, so
			// a recycled view does not keep a header it showed before.
			if (position == 3) {
				viewHolder.hintLayout.setVisibility(View.VISIBLE);
				viewHolder.hintText.setText("我访问过的圈子");
			} else {
				viewHolder.hintLayout.setVisibility(View.GONE);
			}
			// Same URL rule as WorldCubeAdapter: the base URL followed by the world id.
			String worldUrl = ServerUrls.getWorldBackgroundUrl() + world.getId();
			loadImageUrl(worldUrl, viewHolder.icon);
			viewHolder.name.setText(world.getName());
			viewHolder.creator.setText("秘书长：" + world.getNickName());
			viewHolder.desc.setText(world.getWorldDesc());
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.friend_contact_layout, null);
				viewHolder = new WorldViewHolder(this);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (WorldViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(world.getName());
			// Flags 5, 6 and 2 pick fixed drawables; a world with flag 5 at any position gets the
			// top icon in a contact-style row.
			if (world.getClientflag() == 5) {
				viewHolder.icon.setImageResource(R.drawable.icon46_world_top);
			} else if (world.getClientflag() == 6) {
				viewHolder.icon.setImageResource(R.drawable.icon46_world_new);
			} else if (world.getClientflag() == 2) {
				viewHolder.icon.setImageResource(R.drawable.icon46_world_favourite);
			}
		}

		return convertView;
	}

}
