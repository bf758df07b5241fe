/*
 * Shows users with checkboxes in pinyin-grouped sections, keeping a parallel checkedStates list
 * whose index i holds the checked flag of users.get(i). Methods that read checkedStates by a user
 * index rely on both lists having the same length, which the constructor and updateUsers set up.
 * updateUsers carries checks across a list replacement by user id, sorts with PinyinComparator2
 * and rebuilds sectionPositions from upper-cased first letters for getSectionPosition. Header text
 * is the upper-cased first character of each pinyin header.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class SelectableUserAdapter extends BasePhotoAdapter implements SectionIndexer, PinyinSectionProvider {

    private List<UserItem> users;
    private Context context;
    /**
     * Kept the same length as users; index i belongs to users.get(i).
     */
    private List<Boolean> checkedStates; // 选中状态列表

    /**
     * Maps an upper-cased first letter to the index of the first user whose header starts with it;
     * rebuilt only by updateUsers.
     */
    private HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();

    private Comparator<UserItem> pinyinComparator = new PinyinComparator2(this);
    
    /**
     * Holds the holder of the row bound last; getView reassigns it on every call.
     */
    UserViewHolder2 viewHolder = null;

    /**
     * The list must be non-null; every user starts unchecked.
     */
    public SelectableUserAdapter(Context context, List<UserItem> users) {
        super(context);
        this.users = users;
        this.context = context;
        this.checkedStates = new ArrayList<Boolean>();
        for (int i = 0; i < users.size(); i++) {
            this.checkedStates.add(false);
        }
    }

    private UserItem getUser(int position) {
        return users.get(position);
    }

    public int getCheckedCount() {
        int count = 0;
        for (Boolean checked : checkedStates) {
            if (checked == true) {
                count++;
            }
        }
        return count;
    }

    @Override
    public long getSectionHeaderId(int position) {
        // Uses the first character as stored, not upper-cased, e.g. header "Li" gives 76.
        return getUser(position).getPinyinHeader().subSequence(0, 1).charAt(0);
    }

    @Override
    public View createHeaderView(int position, View headerView, ViewGroup parent) {
        HeaderViewHolder2 headerHolder = null;
        if (headerView == null) {
            headerHolder = new HeaderViewHolder2(this);
            headerView = LayoutInflater.from(context).inflate(R.layout.header, parent, false);
            headerHolder.titleText = (TextView) headerView.findViewById(R.id.text1);
            headerView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderViewHolder2) headerView.getTag();
        }
        // Upper-cased before the first character is taken, so "li" shows as "L".
        char headerChar = getUser(position).getPinyinHeader().toUpperCase().subSequence(0, 1).charAt(0);
        String text = "" + headerChar;
        headerHolder.titleText.setText(text);
        if (CommonUtil.isBlank(text)) {
            return null;
        } else {
            return headerView;
        }
    }

    /**
     * Returns null when no section starts with that letter; keys are the values
     * CommonUtil.firstLetterUpper returned in updateUsers.
     */
    public Integer getSectionPosition(String letter) {
        return sectionPositions.get(letter);
    }

    /**
     * Does not refresh the list; the caller refreshes when the checkbox should redraw.
     */
    public void setChecked(int position, boolean checked) {
        checkedStates.set(position, checked);
    }

    /**
     * Replaces the users; a user checked before stays checked, found by id after sorting.
     */
    public void updateUsers(List<UserItem> users) {
        // Checked users are remembered by id because their indices change once the new list is set
        // and sorted.
        List<String> checkedIds = new ArrayList<String>();
        // Bounded by both sizes so the loop stays inside both lists even if their lengths differ.
        for (int i = 0; i < this.users.size() && i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                checkedIds.add(this.users.get(i).getUserId());
            }
        }
        // The new list is held by reference and sorted in place below, so the caller's list order
        // changes too.
        this.users = users;
        this.checkedStates.clear();
        for (int i = 0; i < users.size(); i++) {
            this.checkedStates.add(false);
        }
        notifyDataSetChanged();

        //按拼音排序
        Collections.sort(this.users, pinyinComparator);
        for (int i = 0; i < this.users.size(); i++) {
            // A user is rechecked by id wherever it lands, e.g. an id checked at index 0 before
            // and now at index 4 makes index 4 true.
            this.checkedStates.set(i, checkedIds.contains(this.users.get(i).getUserId()));
        }
        sectionPositions.clear();
        for (int i = 0; i < this.users.size(); i++) {
            // Compares the upper-cased first letters of the previous and current headers.
            String currentStr = CommonUtil.firstLetterUpper(this.users.get(i).getPinyinHeader());
            String previousStr = "";
            if (i - 1 >= 0) {
                previousStr = CommonUtil.firstLetterUpper(getUser(i - 1).getPinyinHeader());
            }

            // The first user always opens a section; later users open one only when the letter
            // changes, e.g. "An", "Bo", "Bu" give A at 0 and B at 1.
            if (i == 0) {
                sectionPositions.put(currentStr, i);
            } else {
                if (!previousStr.equals(currentStr)) {
                    sectionPositions.put(currentStr, i);
                }
            }
        }
    }

    public void setAllChecked(boolean checked) {
        for (int i = 0; i < users.size(); i++) {
            checkedStates.set(i, checked);
        }
        notifyDataSetChanged();
    }

    public String getSectionName(int position) {
        // A blank header falls under "#"; otherwise the whole header is upper-cased, not only its
        // first letter.
        return CommonUtil.isBlank(users.get(position).getPinyinHeader()) ? "#" : users.get(position).getPinyinHeader().toUpperCase();
    }


    public List<UserItem> getCheckedUsers() {
        List<UserItem> checkedUsers = new ArrayList<UserItem>();
        for (int i = 0; i < users.size(); i++) {
            if (checkedStates.get(i)) {
                checkedUsers.add(users.get(i));
            }
        }
        return checkedUsers;
    }

    /**
     * Flips the first user with a matching id and refreshes; no match changes nothing and skips
     * the refresh.
     */
    public void toggleUser(String userId) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserId().equals(userId)) {
                checkedStates.set(i, checkedStates.get(i) ? false : true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 是否都被选中
     */
    public boolean isAllChecked() {
        // An empty list counts as all checked.
        boolean allChecked = true;
        for (int i = 0; i < users.size(); i++) {
            if (!checkedStates.get(i)) {
                allChecked = false;
                break;
            }
        }
        return allChecked;
    }

    @Override
    public int getCount() {
        return users.size();

    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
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
    public View getView(int position, View view, ViewGroup parent) {
        UserItem user = getUser(position);
        if (view == null) {
        	viewHolder = new UserViewHolder2(this);
            view = LayoutInflater.from(context).inflate(R.layout.tracegroup_member_item, null);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.mtrace_checkbox);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.leftBottomText = (TextView) view.findViewById(R.id.tv_left_bottom);
            viewHolder.rightBottomText = (TextView) view.findViewById(R.id.tv_right_bottom);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.iv_usericon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder2) view.getTag();
        }

        if (user != null) {
            viewHolder.nameText.setText(user.getAvailableName() + " ");
            // The checkbox is set from checkedStates on every bind, so a recycled row never keeps
            // another user's state.
            viewHolder.checkBox.setChecked(checkedStates.get(position));
            String sign = user.getSign() == null ? "" : user.getSign();
            viewHolder.leftBottomText.setText(sign);
            loadNavHeadByName(user.getUserId(), viewHolder.avatar);
        }
        return view;
    }
}
