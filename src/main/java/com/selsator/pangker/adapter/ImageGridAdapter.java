/*
 * Keeps a grid of selected users' avatars, with a placeholder item kept as the last cell.
 * Additions are inserted before the placeholder, removeItem refuses to remove it, and getView
 * draws a default background for it instead of an avatar. getItems strips the placeholder before
 * handing the list out.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description: 已选用户头像列表
 * 
 */
public final class ImageGridAdapter extends BasePhotoAdapter {
	private List<UserItem> items;
	private Context context5;

	private boolean showPlaceholder = false;
	// 占位符
	private UserItem placeholderItem;

	public ImageGridAdapter(Context context) {
		super(context);
		this.context5 = context;
		this.items = new ArrayList<UserItem>();

		placeholderItem = new UserItem();
		placeholderItem.setUserId(null);
		items.add(placeholderItem);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	private UserItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 删除指定位置的item
	 * 
	 * @param position
	 * @return 用户ID
	 */
	public String removeItem(int position) {
		String url = getItemAt(position).getUserId();
		// A blank id identifies the placeholder, which cannot be removed. In that case the method
		// returns null and leaves the list unchanged.
		if (!CommonUtil.isBlank(url)) {
			items.remove(position);
			notifyDataSetChanged();
		} else {
			url = null;
		}
		return url;
	}

	/**
	 * 清空数据
	 */
	public void clearItems() {
		items.clear();
		items.add(placeholderItem);
		notifyDataSetChanged();
	}

	/**
	 * 添加或移除选中的用户
	 * 
	 * @param item
	 * @param isOption
	 */
	public void updateItem(UserItem item, boolean isOption) {
		if (isOption) {
			// 判断是否已经存在
			boolean exist = false;
			for (UserItem item1 : items) {
				// The check compares by userId, so a different UserItem object for a user already
				// in the list is not added again. The new item's userId must be non-null.
				if (item.getUserId().equals(item1.getUserId())) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				// Inserting at size-1 keeps the placeholder last: with [A, placeholder], adding B
				// gives [A, B, placeholder].
				if (items.size() > 0)
					items.add(items.size() - 1, item);
				else
					items.add(item);
				notifyDataSetChanged();
			}

		} else {
			if (items.contains(item)) {
				items.remove(item);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置item列表
	 * 
	 * @param itemlist
	 */
	public void setItems(List<UserItem> itemlist) {
		// The given list is kept and the placeholder is appended to it, so the caller's own list
		// gains the placeholder.
		this.items = itemlist;
		items.add(placeholderItem);
		notifyDataSetChanged();
	}

	public List<UserItem> getItems() {
		// 去除占位符
		items.remove(placeholderItem);
		return items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItem item = getItemAt(position);
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context5).inflate(R.layout.image_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.imgitem_usericon);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		// 隐藏关注标签
		View follow = convertView.findViewById(R.id.iv_follow);
		follow.setVisibility(View.GONE);
		// An id of "-1" is drawn like the placeholder, with the default background instead of a
		// loaded avatar.
		if (!CommonUtil.isBlank(item.getUserId()) && !"-1".equals(item.getUserId())) {
			loadNavHeadByName(item.getUserId(), imageView);
		} else {
			imageView.setImageResource(R.drawable.table_selectcontents_bg);
		}
		return convertView;
	}

}
