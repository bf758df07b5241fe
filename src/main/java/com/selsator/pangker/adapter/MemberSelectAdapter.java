/*
 * Shows a pinyin-sorted member list with avatars, signatures and selection checkboxes, and
 * supplies letter headers and letter-to-position lookups for an index. The list is sorted by
 * PinyinComparator and letterPositions is rebuilt in the constructor and again on every
 * notifyDataSetChanged, so every mutator that refreshes also re-sorts. Selection state lives on
 * each UserItem, and the constructor clears it for all members.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.HashMap;
import java.util.List;

/**
 * 用于好友选择列表
 *
 */
public final class MemberSelectAdapter extends BasePhotoAdapter implements SectionIndexer, PinyinSectionProvider {
	private List<UserItem> members;
	private boolean showCheckBox = true;
	private Context context4;

	/**
	 * Reassigned on every getView call, so it only refers to the row most recently bound.
	 */
	MemberViewHolder holder;
	
	/**
	 * Maps an upper-cased first letter to the index of the first member with that letter in the
	 * sorted list.
	 */
	private HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
	
	private Comparator<UserItem> pinyinComparator = new PinyinComparator(this);

	public MemberSelectAdapter(Context context, List<UserItem> members) {
		super(context);
		this.members = members;
		this.context4 = context;

		// Clearing happens before sorting so every member starts unselected, whatever state the
		// caller's items carried.
		clearSelection(this.members);
		// 排序
		Collections.sort(this.members, pinyinComparator);
		updateLetterPositions();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return getUserItem(position);
	}

	private UserItem getUserItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 更新字母当前位置
	 */
	private void updateLetterPositions() {
		letterPositions.clear();
		// Only the first index of each run of equal letters is stored: headers "an", "bo", "bu",
		// "chen" give A→0, B→1, C→3.
		for (int i = 0; i < members.size(); i++) {
			// 当前编目
			String currentLetter = CommonUtil.firstLetterUpper(members.get(i).getPinyinHeader());
			if (i > 0) {
				// 上一个编目
				String previousLetter = CommonUtil.firstLetterUpper(getUserItem(i - 1).getPinyinHeader());
				// Compares the upper-cased first letters of the previous and current headers.
				if (!previousLetter.equals(currentLetter)) {
					letterPositions.put(currentLetter, i);
				}
			} else
				letterPositions.put(currentLetter, i);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItem user = members.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context4).inflate(R.layout.tracegroup_member_item, null);
			holder = new MemberViewHolder(this);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.mtrace_checkbox);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.signView = (TextView) convertView.findViewById(R.id.tv_left_bottom);
			holder.rightBottomView = (TextView) convertView.findViewById(R.id.tv_right_bottom);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_usericon);
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		// Checkbox visibility follows showCheckBox. disableCheckBox turns it off for good and does
		// not notify, so the change shows on the next refresh.
		if (showCheckBox) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		if (user != null) {
			holder.nameView.setText(user.getAvailableName() + " ");
			holder.checkBox.setChecked(user.isSelected());

			holder.signView.setText(user.getSign() == null ? "" : user.getSign());
			holder.checkBox.setChecked(getUserItem(position).isSelected());
			loadNavHeadByName(user.getUserId(), holder.iconView);
		}
		return convertView;
	}

	public void disableCheckBox() {
		showCheckBox = false;
	}

	/**
	 * 设置联系人列表
	 * 
	 * @param members
	 */
	public void setMembers(List<UserItem> members) {
		// The overridden notifyDataSetChanged sorts the new list in place, so the caller's list
		// order changes too.
		this.members = members;
		notifyDataSetChanged();
	}

	/**
	 * 切换好友的选中状态
	 * 
	 * @param user
	 * @return 切换后的状态
	 */
	public boolean toggleSelection(UserItem user) {
		// Flips the flag on the given item and refreshes, which also re-sorts the list.
		boolean state = user.isSelected() ? false : true;
		user.setSelected(state);
		notifyDataSetChanged();
		return state;
	}

	/**
	 * 切换指定好友的选中状态
	 * 
	 * @param userId
	 */
	public void selectByUserId(String userId) {
		for (int i = 0; i < members.size(); i++) {
			// Toggles only the first member whose id matches. An unmatched id changes nothing and
			// triggers no refresh.
			if (members.get(i).getUserId().equals(userId)) {
				boolean state = members.get(i).isSelected() ? false : true;
				members.get(i).setSelected(state);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 清除已选状态
	 */
	private static void clearSelection(List<UserItem> members) {
		if (members != null) {
			for (UserItem member : members) {
				member.setSelected(false);
			}
		}
	}

	/**
	 * Every refresh sorts and then recomputes letter positions, so positions reflect the sorted
	 * order.
	 */
	@Override
	public void notifyDataSetChanged() {
		// 排序
		Collections.sort(members, pinyinComparator);

		// 更新字母当前位置
		updateLetterPositions();
		super.notifyDataSetChanged();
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
	
	public int getPositionForLetter(String letter) {
		// Returns -1 when no member starts with the letter, so callers must check the result
		// before scrolling.
		return letterPositions.get(letter) == null ? -1 : letterPositions.get(letter);
	}

	@Override
	public long getSectionId(int position) {
		// The id is the character code of the header's first character as stored, not upper-cased:
		// a header "li" gives 108.
		return getUserItem(position).getPinyinHeader().subSequence(0, 1).charAt(0);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		UserItem currentItem = getUserItem(position);
		if (convertView == null) {
			holder = new HeaderViewHolder(this);
			convertView = LayoutInflater.from(context4).inflate(R.layout.header, null);
			holder.letterView = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Unlike getSectionId, the header label is upper-cased, so "li" shows "L".
		char c = currentItem.getPinyinHeader().toUpperCase().subSequence(0, 1).charAt(0);
		String letter = new StringBuilder(c+"").toString();
		holder.letterView.setText(letter);
		
		// Returns null instead of the view when CommonUtil.isBlank reports the one-character label
		// blank.
		return CommonUtil.isBlank(letter)?null:convertView;
	}

}
