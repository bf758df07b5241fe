/*
 * Shows a grid of local images, each with a toggle. A cell counts as selected when its image path
 * is in the selectedPaths list the caller supplies. getView reuses a ToggleItemHolder through the
 * cell's tag, sizes the icon to a third of the screen width, and loads the image through the base
 * class. It tags the toggle and delete icon with the cell's position and attaches a
 * ToggleCheckListener.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.uploadspeak.ImageItem;

import java.util.ArrayList;

/**
 * @Description 图片选择Adapter
 */
public final class ImageSelectAdapter extends BasePhotoAdapter  {
	
    final String tag = getClass().getSimpleName();
    ArrayList<ImageItem> imageItems;
    /**
     * Held by reference. getView reads it on every bind, so changes the caller makes appear on the
     * next refresh.
     */
    private ArrayList<String> selectedPaths;
    OnItemToggleListener selectionListener;

    public ImageSelectAdapter(Context context, ArrayList<ImageItem> imageItems, ArrayList<String> selectedPaths) {
    	super(context);
        this.imageItems = imageItems;
        this.selectedPaths = selectedPaths;
    }
    
    public void setSelectionListener(OnItemToggleListener selectionListener) {
		this.selectionListener = selectionListener;
	}
  
	@Override
	public int getCount() {
		return imageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item gets id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {  	
		final ToggleItemHolder holder;
		if(convertView == null){
			holder=new ToggleItemHolder(this);
			// Inflated with the parent but not attached, so the root's layout params come from the
			// XML.
			convertView=LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, viewGroup,false);
			holder.icon=(ImageView)convertView.findViewById(R.id.image_view);
			holder.toggle=(ToggleButton)convertView.findViewById(R.id.toggle_button);
			holder.deleteIcon=(ImageView)convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		}else{
			holder=(ToggleItemHolder)convertView.getTag();
		}
		
		String imagePath = null;
		if (imageItems != null && imageItems.size() > position) {
			imagePath = imageItems.get(position).imagePath;
		} else {
			imagePath = "camera_default";
		}
		// Any path containing the marker, and any position past the list, shows the no-pictures
		// drawable.
		if (imagePath.contains("camera_default")) {
			holder.icon.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			ImageItem item = imageItems.get(position);
			holder.icon.setTag(item.imagePath);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
			// The icon is square: for example, a 1080px-wide screen gives 1080/3 = 360 for both
			// width and height.
			params.width = app.getScreenWidth()/3;
			params.height = app.getScreenWidth()/3;
			holder.icon.setLayoutParams(params);
			loadUserHeadByName(item.imagePath,holder.icon);
		}
		// The position tags are reset on each bind because a recycled cell now stands for a
		// different position.
		holder.toggle.setTag(Integer.valueOf(position));
		holder.deleteIcon.setTag(Integer.valueOf(position));
		holder.toggle.setOnClickListener(new ToggleCheckListener(this, holder.deleteIcon));
		// The checked state and the delete icon are worked out again from selectedPaths on each
		// bind, so a recycled cell does not keep the previous cell's state.
		if(selectedPaths.contains(imageItems.get(position).imagePath)){
			holder.toggle.setChecked(true);
			holder.deleteIcon.setVisibility(View.VISIBLE);
		}else{
			holder.toggle.setChecked(false);
			holder.deleteIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
}
