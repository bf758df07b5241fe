/*
 * Feeds one page of emoticon icons into a grid, one ImageView per icon resource id. Each cell's
 * image is tagged with its index across all pages, and clicks go to the owning EmoView, which
 * receives that tagged view. A recycled cell keeps its ImageView in the view tag, so only the
 * index tag, listener and image are reset.
 */
package com.selsator.pangker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selsator.pangker.activity.R;

final class EmoGridAdapter extends BaseAdapter {
	private int page;
    private int[] emoIcons;
    final EmoView emoView;

    public EmoGridAdapter(EmoView emoview, int page, int[] emoIcons) {
    	super();
    	this.emoView = emoview;
        this.emoIcons = emoIcons;
        this.page = page;
    }
    private Integer getIcon(int index) {
        return Integer.valueOf(this.emoIcons[index]);
    }
    @Override
    public final int getCount() {
        return this.emoIcons.length;
    }
    @Override
    public final Object getItem(int paramInt) {
        return getIcon(paramInt);
    }
    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }
    @Override
    public final View getView(int index, View view, ViewGroup paramViewGroup) {
        if (view == null) {
            view = LayoutInflater.from(emoView.getContext()).inflate(
                    R.layout.popup_express_item, null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.iv_item);
            // Index across all pages: page 1, cell 3 gives 1 * 28 + 3 = 31.
            imageView.setTag(Integer.valueOf(page * 28 + index));
            imageView.setOnClickListener(emoView);
            imageView.setImageResource(getIcon(index));
            view.setTag(imageView);
        } else {
            // A recycled cell is rebound in full, since it may still hold another position's icon
            // and index.
            ImageView imageView = (ImageView) view.getTag();
            imageView.setTag(Integer.valueOf(page * 28 + index));
            imageView.setOnClickListener(emoView);
            imageView.setImageResource(getIcon(index));
        }
        return view;
    }
}
