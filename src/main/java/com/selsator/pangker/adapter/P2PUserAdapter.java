/*
 * Shows a numbered list of P2PUserInfo names, extending BaseAdapter directly with no image
 * loading. getView reuses rows through MicItemHolder, and setUsers replaces the list and redraws.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.group.P2PUserInfo;

import java.util.List;

public final class P2PUserAdapter extends BaseAdapter {

	private Context context;
	private List<P2PUserInfo> users;

	/**
	 * Keeps the caller's list by reference, and getCount calls size on it, so it must not be null.
	 */
	public P2PUserAdapter(Context context, List<P2PUserInfo> users) {

		this.context = context;
		this.users = users;
	}

	private P2PUserInfo getUser(int position) {
		return this.users.get(position);
	}

	public final void setUsers(List<P2PUserInfo> users) {

		this.users = users;
		this.notifyDataSetChanged();
	}

	public final int getCount() {

		return this.users.size();
	}

	public final Object getItem(int position) {

		return this.getUser(position);
	}

	public final long getItemId(int position) {

		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup viewGroup) {

		MicItemHolder holder;
		if (convertView == null) {

			holder = new MicItemHolder(this);

			convertView = LayoutInflater.from(this.context).inflate(R.layout.mic_item, (ViewGroup) null);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_no);
			holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);

			convertView.setTag(holder);

		} else {

			holder = (MicItemHolder) convertView.getTag();
		}

		// Numbers count from 1 based on the position, so the first row reads "1:" and the tenth
		// reads "10:".
		holder.numberView.setText((position + 1) + ":");

		// Only the username is set, so a reused row has no other per-item state to reset.
		holder.nameView.setText(this.getUser(position).getUserName());

		return convertView;
	}
}
