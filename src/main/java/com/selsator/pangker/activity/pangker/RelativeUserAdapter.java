/*
 * Feeds the relatives list. Rows show each relative's name, sign and avatar, and section headers
 * show the upper-cased first letter of the pinyin header. setItems sorts the list with
 * UserItemPinyinComparator before notifying the view, so rows with the same first letter sit
 * together under one header. Avatar taps go to the listener set through setItemClickListener, and
 * icons are loaded through the owning ShowRelativeActivity. The SectionIndexer methods return
 * fixed values; headers come from getSectionId and getHeaderView.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.indices.PinyinSectionProvider;
import com.selsator.pangker.util.CommonUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 亲友列表适配器
 */
final class RelativeUserAdapter extends BaseAdapter implements SectionIndexer, PinyinSectionProvider {

	private List<UserItem> items;
	private Context context;
	/**
	 * Holds the holder of the row most recently bound in getView; it is overwritten on every call.
	 */
	RelativeUserHolder holder;
	OnClickListener clickListener;
	final ShowRelativeActivity activity;
	
	/**
	 * The list given here is used as is and is not sorted. Only setItems sorts, so header grouping
	 * holds from the start only if the list is already in pinyin order.
	 */
	public RelativeUserAdapter(ShowRelativeActivity activity, Context context, List items) {
		super();
		this.activity = activity;
		this.items = items;
		this.context = context;
	}

	private UserItem getUserItem(int position) {
		return items.get(position);
	}

	private Comparator<UserItem> comparator = new UserItemPinyinComparator(this);
	
	@Override
	public long getSectionId(int position) {
		// 获取位置id
		return getUserItem(position).getPinyinHeader().subSequence(0, 1).charAt(0);
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// 获取位置视图
		RelativeHeaderHolder headerHolder;
		if (convertView == null) {
			headerHolder = new RelativeHeaderHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.header, parent, false);
			headerHolder.text = (TextView) convertView
					.findViewById(R.id.text1);
			convertView.setTag(headerHolder);
		} else {
			headerHolder = (RelativeHeaderHolder) convertView.getTag();
		}
		UserItem item = getUserItem(position);
		char headchars = item.getPinyinHeader().toUpperCase().subSequence(0, 1).charAt(0);
		String headword = String.valueOf(headchars);
		headerHolder.text.setText(headword);
		// When CommonUtil reports the letter as blank, null is returned instead of a header view,
		// although the text has already been set on the holder.
		if (CommonUtil.isBlank(headword)) {
			convertView = null;
		}
		return convertView;
	}

	public void setItemClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setItems(List<UserItem> items) {
		this.items = items;
		// Sorts the caller's list in place. This must happen before notifyDataSetChanged so the
		// list redraws in pinyin order.
		Collections.sort(this.items, comparator);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getUserItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItem item = getUserItem(position);
		// A row is inflated only when no recycled view is given. The checkbox and right-bottom
		// text of the shared member layout are hidden, leaving the name, sign and avatar.
		if (convertView == null) {
			holder = new RelativeUserHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tracegroup_member_item, null);
			CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.mtrace_checkbox);
			checkBox.setVisibility(View.GONE);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.signView = (TextView) convertView.findViewById(R.id.tv_left_bottom);
			TextView groupsView = (TextView) convertView.findViewById(R.id.tv_right_bottom);
			groupsView.setVisibility(View.GONE);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_usericon);
			convertView.setTag(holder);
		} else {
			holder = (RelativeUserHolder) convertView.getTag();
		}
		// The avatar carries the item as its tag so the shared click listener can tell which
		// relative was tapped. A null sign shows as empty text, and a space is appended to the
		// name.
		if (item != null) {
			holder.nameView.setText(item.getAvailableName() + " ");
			holder.signView.setText(item.getSign() == null ? "" : item.getSign());
			holder.iconView.setTag(item);
			holder.iconView.setOnClickListener(clickListener);
			activity.loadUserIcon(item.getUserId(), holder.iconView);
		}
		return convertView;
	}
	
}
