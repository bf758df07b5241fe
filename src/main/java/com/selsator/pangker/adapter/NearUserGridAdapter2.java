/*
 * Shows a flat user list as rows of three cells. setSexFilter only records a filter; setUsers
 * stores the list and rebuilds filteredUsers with that filter, so a filter change takes effect on
 * the next setUsers call. getCount turns the filtered size into a row count. getView picks up to
 * three users for a row, and bindItem fills or blanks each cell. Each filled cell gets a
 * GridItemClickListener that reads filteredUsers back through this adapter.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.group.P2PUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近用户，每行显示三个
 */
public final class NearUserGridAdapter2 extends BasePhotoAdapter {

	/**
	 * Holds the reference given to setUsers, not a copy.
	 */
	private List<P2PUserInfo> allUsers;
	/**
	 * Package-visible so GridItemClickListener can fetch the clicked user; a cell's index is row *
	 * 3 + column.
	 */
	List<P2PUserInfo> filteredUsers;
	/**
	 * 0 or 1 keeps only users whose getSex equals that value; any other value is turned into 2,
	 * which keeps every user.
	 */
	private int sexFilter;

	private View.OnLongClickListener longClickListener;
	Context context;

	public NearUserGridAdapter2(Context context) {
		super(context);
		this.context = context;
		allUsers = new ArrayList<P2PUserInfo>();
		filteredUsers = new ArrayList<P2PUserInfo>();
		sexFilter = 2;
	}

	public final void setSexFilter(int sexFilter) {
		this.sexFilter = sexFilter;
	}

	public final void setOnItemLongClickListener(View.OnLongClickListener onItemLongClickListener) {
		this.longClickListener = onItemLongClickListener;
	}

	/**
	 * Each call clears and refills filteredUsers, then calls notifyDataSetChanged. A null list
	 * throws in the loop or in addAll.
	 */
	public final void setUsers(List<P2PUserInfo> users) {
		this.allUsers = users;
		switch (sexFilter) {
		case 0:
			sexFilter = 0;
			filteredUsers.clear();
			for (P2PUserInfo userInfo : allUsers) {
				if (userInfo.getSex() == 0)
					filteredUsers.add(userInfo);
			}
			notifyDataSetChanged();
			break;
		case 1:

			sexFilter = 1;
			filteredUsers.clear();
			for (P2PUserInfo userInfo : allUsers) {
				if (userInfo.getSex() == 1)
					filteredUsers.add(userInfo);
			}
			notifyDataSetChanged();
			break;
		default:
			// An unrecognized filter such as 5 is stored as 2, so later calls also show every
			// user.
			sexFilter = 2;
			filteredUsers.clear();
			filteredUsers.addAll(allUsers);
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	public final int getCount() {
		// Rounds up to whole rows: 7 users give (7 + 2) / 3 = 3 rows, the last with one filled
		// cell; 0 users give 0 rows.
		return (filteredUsers == null ? 0 : (filteredUsers.size() + 2) / 3);
	}

	@Override
	public final Object getItem(int position) {
		return getUserAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	private P2PUserInfo getUserAt(int position) {
		return filteredUsers.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// First absolute index of this row; for example, row 2 starts at user 6.
		int offset = position * 3;
		P2PUserInfo user1 = null, user2 = null, user3 = null;
		// Each check leaves a cell's user null past the end of the list: with 7 users, row 2 gets
		// user 6 and two nulls, which bindItem blanks.
		if (offset <= filteredUsers.size() - 1) {
			user1 = getUserAt(offset);
		}
		if (offset + 1 <= filteredUsers.size() - 1) {
			user2 = getUserAt(offset + 1);
		}
		if (offset + 2 <= filteredUsers.size() - 1) {
			user3 = getUserAt(offset + 2);
		}
		GridViewHolder viewHolder;
		// Only a freshly inflated row does the view lookups; a recycled row already carries its
		// GridViewHolder as its tag.
		if (convertView == null) {
			viewHolder = new GridViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.nearuser_gv_item, null);
			viewHolder.item1Layout = (RelativeLayout) convertView.findViewById(R.id.ly_user_item1);
			viewHolder.icon1 = (ImageView) convertView.findViewById(R.id.iv_usericon1);
			viewHolder.sex1 = (ImageView) convertView.findViewById(R.id.iv_sex1);
			viewHolder.name1 = (TextView) convertView.findViewById(R.id.tv_username1);

			viewHolder.item2Layout = (RelativeLayout) convertView.findViewById(R.id.ly_user_item2);
			viewHolder.icon2 = (ImageView) convertView.findViewById(R.id.iv_usericon2);
			viewHolder.sex2 = (ImageView) convertView.findViewById(R.id.iv_sex2);
			viewHolder.name2 = (TextView) convertView.findViewById(R.id.tv_username2);

			viewHolder.item3Layout = (RelativeLayout) convertView.findViewById(R.id.ly_user_item3);
			viewHolder.icon3 = (ImageView) convertView.findViewById(R.id.iv_usericon3);
			viewHolder.sex3 = (ImageView) convertView.findViewById(R.id.iv_sex3);
			viewHolder.name3 = (TextView) convertView.findViewById(R.id.tv_username3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder) convertView.getTag();
		}
		// All three cells are rebound, blank ones included, because a recycled row may still show
		// users from another position.
		bindItem(user1, viewHolder.item1Layout, viewHolder.icon1, viewHolder.sex1, viewHolder.name1, offset);
		bindItem(user2, viewHolder.item2Layout, viewHolder.icon2, viewHolder.sex2, viewHolder.name2, offset + 1);
		bindItem(user3, viewHolder.item3Layout, viewHolder.icon3, viewHolder.sex3, viewHolder.name3, offset + 2);
		return convertView;
	}

	/**
	 * i is the absolute filteredUsers index that the click listener will use.
	 */
	private void bindItem(P2PUserInfo user, View item, ImageView icon, ImageView sex, TextView name, int i) {
		if (user != null) {
			// Visibility and background are set on every bind because a cell blanked for a short
			// last row can be reused for a full row.
			item.setVisibility(View.VISIBLE);
			item.setBackgroundResource(R.drawable.itemlist_bg);
			icon.setVisibility(View.VISIBLE);
			sex.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			loadUserHead(user.getUID(), icon);
			icon.setTag(user);
			// A new click listener per bind ties the click to this cell's current index. The
			// shared long-click listener receives the icon view, whose tag holds the user.
			icon.setOnClickListener(new GridItemClickListener(this, i));
			icon.setOnLongClickListener(longClickListener);
			// Only getSex values 0 and 1 set an image; any other value leaves whatever image the
			// recycled view already showed.
			if ("0".equals(String.valueOf(user.getSex()))) {
				sex.setImageResource(R.drawable.icon24_m);
			} else if ("1".equals(String.valueOf(user.getSex()))) {
				sex.setImageResource(R.drawable.icon24_g);
			}
			name.setText(user.getUserName());
		} else {
			// An empty cell keeps its space but switches to the main_bg background and hides its
			// contents.
			item.setBackgroundResource(R.drawable.main_bg);
			icon.setVisibility(View.GONE);
			sex.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
		}
	}
}
