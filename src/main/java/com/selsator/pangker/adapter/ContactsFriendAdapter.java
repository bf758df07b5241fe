/*
 * setUserItems copies the given list, sorts the copy by first letter and rebuilds the caller's
 * indexMap, which serves the letter index. Rows and section headers both come from letterOf, which
 * stores a computed pinyin header back on the UserItem. getSectionId and getHeaderView make rows
 * with the same letter share one header. The list is meant to change only through setUserItems, so
 * indexMap stays in step with the row positions.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.indices.PinyinSectionProvider;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 好友列表适配器：按拼音首字母排序分组，indexMap 记录每个字母的第一行位置，供字母索引跳转。
 * 头像点击交给 setOnAvatarClickListener 设置的监听，头像的 tag 为该行的 UserItem。
 */
public final class ContactsFriendAdapter extends BasePhotoAdapter implements PinyinSectionProvider {

	private List<UserItem> userItems;
	/**
	 * Owned by the caller; it is cleared and refilled on every setUserItems.
	 */
	private final HashMap<String, Integer> indexMap;
	private View.OnClickListener avatarClickListener;

	private final Comparator<UserItem> comparator = new Comparator<UserItem>() {
		@Override
		public int compare(UserItem u1, UserItem u2) {
			// Only the letter is compared. Collections.sort is stable, so users with the same
			// letter keep their incoming order.
			return letterOf(u1).compareTo(letterOf(u2));
		}
	};

	public ContactsFriendAdapter(Context context, List<UserItem> userItems, HashMap<String, Integer> indexMap) {
		super(context);
		this.indexMap = indexMap;
		setUserItems(userItems);
	}

	public void setOnAvatarClickListener(View.OnClickListener listener) {
		this.avatarClickListener = listener;
	}

	public List<UserItem> getUserItems() {
		return userItems;
	}

	public void setUserItems(List<UserItem> items) {
		// The copy is sorted, so the caller's list keeps its own order.
		this.userItems = new ArrayList<UserItem>(items);
		Collections.sort(this.userItems, comparator);
		indexMap.clear();
		// Only the first position of each letter is kept: sorted letters #, A, A, C give {#=0,
		// A=1, C=3}.
		for (int i = 0; i < userItems.size(); i++) {
			String letter = letterOf(userItems.get(i));
			if (!indexMap.containsKey(letter)) {
				indexMap.put(letter, i);
			}
		}
		notifyDataSetChanged();
	}

	/** 首字母（大写），没有拼音时为 "#" */
	static String letterOf(UserItem user) {
		String header = user.getPinyinHeader();
		if (CommonUtil.isBlank(header)) {
			// Written back onto the UserItem, so later calls, including those from the comparator,
			// skip the conversion.
			header = CommonUtil.getPinyinHeader(user.getAvailableName());
			user.setPinyinHeader(header);
		}
		// Headers that start with a non-letter fall under "#". Because '#' sorts before 'A', these
		// rows come first.
		if (CommonUtil.isBlank(header) || !Character.isLetter(header.charAt(0))) {
			return "#";
		}
		// Only the first character is used, upper-cased, so "zs" gives "Z".
		return header.substring(0, 1).toUpperCase();
	}

	@Override
	public int getCount() {
		return userItems == null ? 0 : userItems.size();
	}

	@Override
	public Object getItem(int position) {
		return userItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long getSectionId(int position) {
		// The section id is the letter's char code ('A' gives 65), so rows with the same letter
		// share one header.
		return letterOf(userItems.get(position)).charAt(0);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text1)).setText(letterOf(userItems.get(position)));
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItem user = userItems.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_address_item, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_username);
		TextView hintView = (TextView) convertView.findViewById(R.id.tv_hint);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_usericon);
		// 有备注名时显示备注名，括号内为昵称
		if (CommonUtil.isBlank(user.getrName())) {
			nameView.setText(user.getUserName() + " ");
			hintView.setVisibility(View.GONE);
		} else {
			nameView.setText(user.getrName() + " ");
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("(" + user.getUserName() + ")");
		}
		((TextView) convertView.findViewById(R.id.tv_usersign)).setText(user.getSign());
		convertView.findViewById(R.id.tv_distance).setVisibility(View.GONE);
		// The tag carries this row's UserItem to avatarClickListener. It is set on every bind
		// because row views are recycled.
		iconView.setTag(user);
		// Also set on every bind, so a listener given later reaches rows as they are redrawn.
		iconView.setOnClickListener(avatarClickListener);
		loadUserHead(user.getUserId(), iconView);
		return convertView;
	}
}
