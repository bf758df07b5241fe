/*
 * Binds a list of resources the user collected to list rows. getView inflates a row or reuses one,
 * caches its views in a CollectResViewHolder kept in the row's tag, and fills in the owner, the
 * collect time and a layout chosen by resource type. The click listeners are separate classes that
 * read this adapter's activity and app fields. The list is held by reference: removeCollect and
 * appendCollects change the caller's list, setCollectList replaces it, and each of them calls
 * notifyDataSetChanged so the view redraws.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.CollectResInfo;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.util.List;

/**
 * 收藏资源Adapter
 */
public final class CollectResAdapter extends BaseImageAdapter {
	/**
	 * Used to inflate rows, and read by the listener classes to start activities from.
	 */
	protected Activity activity;
	/**
	 * Read by ResourceClickListener to pass the chosen resource to the next screen.
	 */
	PangkerApplication app;
	/**
	 * Overwritten on every getView call, so it only ever refers to the holder of the row bound
	 * last.
	 */
	CollectResViewHolder viewHolder;
	private List<CollectResInfo> collectList = null;
	/**
	 * Attached to each row as it is bound. Rows bound before setLongClickListener keep the old
	 * listener until they are bound again.
	 */
	private View.OnLongClickListener longClickListener;

	public CollectResAdapter(Activity context, List<CollectResInfo> reslist,
			ImageLoader imageLoader) {
		super(context, imageLoader);
		this.viewHolder = null;
		this.activity = context;
		this.app = (PangkerApplication) this.activity.getApplicationContext();
		this.collectList = reslist;
	}

	public void setLongClickListener(View.OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * 删除收藏
	 * 
	 * @param resinfo
	 */
	public void removeCollect(CollectResInfo resinfo) {
		// Removes by equals. If the item is absent the list is unchanged, but the view is still
		// told to refresh.
		collectList.remove(resinfo);
		this.notifyDataSetChanged();
	}

	/**
	 * 追加收藏列表
	 * 
	 * @param resInfos
	 */
	public void appendCollects(List<CollectResInfo> resInfos) {
		collectList.addAll(resInfos);
		this.notifyDataSetChanged();
	}

	/**
	 * 设置收藏列表
	 * 
	 * @param collectlist
	 */
	public void setCollectList(List<CollectResInfo> collectlist) {
		collectList = collectlist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collectList.size();
	}

	@Override
	public Object getItem(int position) {
		return collectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id shifts whenever an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectResInfo item = collectList.get(position);
		// A new row is inflated with a null parent, so the layout_ attributes on the XML root are
		// not applied.
		if (convertView == null) {

			viewHolder = new CollectResViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.res_recommend_item, null);
			// 用户信息
			viewHolder.userIcon = (ImageView) convertView
					.findViewById(R.id.iv_user_icon);
			viewHolder.resDetail = (EmojiconTextView) convertView
					.findViewById(R.id.tv_res_detail);
			viewHolder.resTypeText = (TextView) convertView
					.findViewById(R.id.tv_restype);
			// 资源列表显示
			viewHolder.resName = (EmojiconTextView) convertView
					.findViewById(R.id.tv_res_name);
			viewHolder.resIcon = (CubeImageView) convertView
					.findViewById(R.id.iv_res_icon);
			viewHolder.resImage = (ImageView) convertView
					.findViewById(R.id.iv_res_resource);
			viewHolder.photoWrapper = (RelativeLayout) convertView
					.findViewById(R.id.photo_wrapper);
			
			// 其他信息
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.res_tv_time);
			// 图片图集信息
			viewHolder.picLayout = (LinearLayout) convertView
					.findViewById(R.id.ly_pic);
			viewHolder.resInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.ly_resinfo);
			viewHolder.picName = (EmojiconTextView) convertView
					.findViewById(R.id.tv_pic_name);
			viewHolder.zoomIcon = (ImageView) convertView
					.findViewById(R.id.iv_zoom);
			viewHolder.talkButton = (TextView) convertView
					.findViewById(R.id.btn_talk);
			viewHolder.reasonText = (TextView) convertView
					.findViewById(R.id.tv_reson_show);
			viewHolder.openButton = (TextView) convertView
					.findViewById(R.id.btn_open);
			viewHolder.tablePicMulti = (TableLayout) convertView
					.findViewById(R.id.table_pic_multi);
			// Must run after photoWrapper is looked up, because bindViews points resContent at it.
			bindViews(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CollectResViewHolder) convertView.getTag();
		}

		loadUserIcon(item.getUid() + "", viewHolder.userIcon);
		viewHolder.userIcon.setOnClickListener(new UserAvatarClickListener(this, item));

		// 用户信息设置
		viewHolder.userName.setText(item.getUserName());
		viewHolder.userName.setOnClickListener(new UserNameClickListener(this, item));
		// Clears or hides the views that only some types use, because a recycled row may still
		// show a different type's state.
		viewHolder.resDetail.setText("");
		viewHolder.reasonText.setVisibility(View.GONE);
		viewHolder.openButton.setVisibility(View.GONE);
		viewHolder.tablePicMulti.setVisibility(View.GONE);
		viewHolder.resTypeText.setVisibility(View.GONE);

		viewHolder.timeText.setText(CommonUtil.formatRelativeDate(CommonUtil
				.parseDateTime(item.getCollectTime())));

		// The tag carries the item, so the shared long-click listener can tell which collect was
		// pressed.
		viewHolder.resInfoLayout.setTag(item);
		viewHolder.resInfoLayout.setOnLongClickListener(longClickListener);
		viewHolder.resInfoLayout.setOnClickListener(new ResourceClickListener(this, item));
		
		// getResType is unboxed here, so a null type throws. Types outside 11 to 14 fall to
		// default and leave the recycled row's visibility as it was.
		switch (item.getResType()) {
		case 11: // 文档
			viewHolder.picLayout.setVisibility(View.GONE);
			viewHolder.resIcon.setVisibility(View.GONE);
			viewHolder.resImage.setVisibility(View.VISIBLE);
			viewHolder.resContent.setVisibility(View.GONE);
			viewHolder.resImage.setImageResource(R.drawable.icon_doc);
			viewHolder.resName.setSingleLine(true);
			viewHolder.resName.setText(item.getResName());
			break;
		case 12: // 图片
			viewHolder.picLayout.setVisibility(View.VISIBLE);
			viewHolder.resIcon.setVisibility(View.GONE);
			viewHolder.resImage.setVisibility(View.GONE);
			viewHolder.resContent.setVisibility(View.VISIBLE);
			viewHolder.picName.setVisibility(View.GONE);
			viewHolder.resDetail.setVisibility(View.VISIBLE);
			viewHolder.resDetail.setText(item.getResName());
			// Loads the picture set by resource id and the item's list of picture names.
			loadMultiPictures(viewHolder, String.valueOf(item.getResId()),
					item.getMultipicnames());
			viewHolder.zoomIcon
					.setOnClickListener(new PictureClickListener(this, item));
			break;
		case 13: // 音乐
			viewHolder.picLayout.setVisibility(View.GONE);
			viewHolder.resIcon.setVisibility(View.GONE);
			viewHolder.resImage.setVisibility(View.VISIBLE);
			viewHolder.resContent.setVisibility(View.GONE);
			viewHolder.resImage.setImageResource(R.drawable.icon_music);
			viewHolder.resName.setSingleLine(true);
			viewHolder.resName.setText(item.getResName());
			break;
		case 14: // 链接
			viewHolder.picLayout.setVisibility(View.GONE);
			viewHolder.resIcon.setVisibility(View.VISIBLE);
			viewHolder.resImage.setVisibility(View.GONE);
			viewHolder.resContent.setVisibility(View.GONE);
			// The thumbnail URL is built from the id, the type and the base class's thumbSize.
			String picurl = ImageUtil.buildTypedThumbUrl(
					item.getResId(), item.getResType(), thumbSize);
			// An OutOfMemoryError while loading is caught, so the row is still returned without
			// its icon.
			try {
				imageLoader.displayImage(picurl, viewHolder.resIcon, displayOptions);
			} catch (OutOfMemoryError e) {
			}
			// Links may wrap to two lines; documents and music use one.
			viewHolder.resName.setSingleLine(false);
			viewHolder.resName.setMaxLines(2);
			viewHolder.resName.setText(item.getResName());
			break;
		default:
			break;
		}
		return convertView;
	}
	

	/** The picture part of a row is its photo frame, at the thumbnail size. */
	private void bindViews(CollectResViewHolder holder) {
		holder.resContent = holder.photoWrapper;
		setSize(holder);
	}
}
