/*
 * Lays out a flat list of PicInfo as a grid with three pictures in each list row. getCount rounds
 * the picture count up to whole rows, and getView maps row n to pictures 3n, 3n+1 and 3n+2.
 * bindPic fills each of the three cells or blanks a cell that lies past the end of the list.
 * Thumbnails load through the inherited loadImageUrl. Each image view carries its flat index as a
 * tag for the click and long-click listeners.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.PicInfo;
import com.selsator.pangker.util.ImageUtil;

import java.util.List;

/**
 * 图片列表(三列)
 * 
 */
public final class PicGridAdapter extends BasePhotoAdapter {

	private List<PicInfo> pics;
	private Activity activity;
	private PangkerApplication pangkerApp;
	private View.OnClickListener clickListener;// view点击器
	private View.OnLongClickListener longClickListener;// view长击
	private int sideLength;
	private boolean showDivider = true;

	public PicGridAdapter(Activity activity, List<PicInfo> pics) {
		super(activity);
		this.activity = activity;
		this.pics = pics;
		pangkerApp = (PangkerApplication) activity.getApplicationContext();
		// Thumbnail side length in pixels, read once from the dimension resource and used in every
		// thumbnail URL.
		sideLength = (int) activity.getResources().getDimension(R.dimen.photo_side_length_middle);
	}

	/**
	 * Takes effect only for cells bound after this call, because bindPic attaches the listener to
	 * each image.
	 */
	public void setItemClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setItemLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public void setPics(List<PicInfo> pics) {
		this.pics = pics;
		super.notifyDataSetChanged();
	}

	private PicInfo getPic(int index) {
		return pics.get(index);
	}
	
	/**
	 * 绑定数据
	 * 
	 * @param pic
	 * @param ly
	 * @param iv
	 * @param score
	 * @param title
	 * @param index
	 */
	private void bindPic(PicInfo pic, LinearLayout ly, ImageView iv,
			TextView score, TextView title, int index) {
		// A null pic marks a cell past the end of the list. Such a cell is blanked: its image and
		// title are hidden and its layout takes the main background.
		if (pic != null) {
			ly.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);

			String imgUrl = ImageUtil.buildThumbUrl(pic.getSid(), sideLength);
			loadImageUrl(imgUrl, iv);

			// The tag holds the flat list index for the listeners, for example 7 for the second
			// cell of row 2.
			iv.setTag(index);
			iv.setOnClickListener(clickListener);
			iv.setOnLongClickListener(longClickListener);
			title.setText(pic.getResName());
		} else {
			ly.setBackgroundResource(R.drawable.main_bg);
			iv.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		}
		// The score view is hidden for both filled and empty cells.
		score.setVisibility(View.GONE);
	}

	@Override
	public int getCount() {
		String str = "getCount=" + ((pics.size() + 2) / 3);
		// Ceiling division, so 7 pictures give (7+2)/3 = 3 rows, 6 give 2 and 0 give 0.
		return (pics.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		return getPic(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicInfo pic1 = null;
		PicInfo pic2 = null;
		PicInfo pic3 = null;
		// 第一个显示的数据在数据源中的索引
		int index = position * 3;
		// Row 2 starts at index 6. Each of the three pictures is read only if its index falls
		// within the list, and otherwise it stays null.
		if (index <= pics.size() - 1) {
			pic1 = getPic(index);
		}

		if (index + 1 <= pics.size() - 1) {
			pic2 = getPic(index + 1);
		}

		if (index + 2 <= pics.size() - 1) {
			pic3 = getPic(index + 2);
		}

		PicViewHolder holder = null;
		if (convertView == null) {
			holder = new PicViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.pk_res_pic, null);

			holder.layout1 = (LinearLayout) convertView
					.findViewById(R.id.ly_gridview_item1);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item1);
			holder.title1 = (TextView) convertView
					.findViewById(R.id.tv_gridview_item1);
			holder.score1 = (TextView) convertView
					.findViewById(R.id.tv_gridview_score1);

			holder.layout2 = (LinearLayout) convertView
					.findViewById(R.id.ly_gridview_item2);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item2);
			holder.title2 = (TextView) convertView
					.findViewById(R.id.tv_gridview_item2);
			holder.score2 = (TextView) convertView
					.findViewById(R.id.tv_gridview_score2);

			holder.layout3 = (LinearLayout) convertView
					.findViewById(R.id.ly_gridview_item3);
			holder.image3 = (ImageView) convertView
					.findViewById(R.id.iv_gridview_item3);
			holder.title3 = (TextView) convertView
					.findViewById(R.id.tv_gridview_item3);
			holder.score3 = (TextView) convertView
					.findViewById(R.id.tv_gridview_score3);

			convertView.setTag(holder);
		} else {
			holder = (PicViewHolder) convertView.getTag();
		}
		// All three cells are rebound on every call, because a recycled row may still show
		// pictures from another row.
		bindPic(pic1, holder.layout1, holder.image1, holder.score1,
				holder.title1, index);
		bindPic(pic2, holder.layout2, holder.image2, holder.score2,
				holder.title2, index + 1);
		bindPic(pic3, holder.layout3, holder.image3, holder.score3,
				holder.title3, index + 2);

		return convertView;
	}
}
