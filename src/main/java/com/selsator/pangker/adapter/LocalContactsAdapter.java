/*
 * Shows phone contacts in pinyin-grouped sections, each row with phone number, name and an action
 * button whose label and state follow the contact's relation code. Headers come from the first
 * character of each contact's pinyin header through getSectionHeaderId and createHeaderView.
 * notifyDataSetChanged is overridden to record in sectionPositions the first index of each pinyin
 * header before the list refreshes, so a caller can jump to a section by its header. The action
 * button carries its contact as the tag and shares one click listener across rows, and
 * hideInviteButtons hides it on every row.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.ui.indices.PinyinSectionProvider;
import com.selsator.pangker.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public final class LocalContactsAdapter extends BasePhotoAdapter implements SectionIndexer, PinyinSectionProvider {

	private List<LocalContacts> contacts;

	/**
	 * Only hideInviteButtons changes this, and only to false; getView reads it last on every bind.
	 */
	private boolean showInviteButton = true;

	private LayoutInflater inflater;
	/**
	 * Used to check the follow list when choosing the button for a registered contact.
	 */
	private PangkerApplication application;

	private View.OnClickListener clickListener;
	/**
	 * Maps a pinyin header string to the index of the first contact carrying it; filled by
	 * notifyDataSetChanged.
	 */
	private HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
	private Context context;

	public LocalContactsAdapter(Activity context, List<LocalContacts> contacts, View.OnClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
		this.inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.application = ((PangkerApplication) context.getApplicationContext());
		this.context = context;
	}

	/**
	 * Null only when no list is set; a position outside a set list still throws from List.get.
	 */
	private LocalContacts getContact(int position) {
		return contacts != null ? this.contacts.get(position) : null;
	}

	@Override
	public long getSectionHeaderId(int position) {
		// The section id is the code of the header's first character, so contacts sharing a first
		// character share a header, e.g. "Z" gives 90; the header must be non-empty.
		return getContact(position).getPinyinHeader().subSequence(0, 1).charAt(0);
	}

	@Override
	public View createHeaderView(int position, View convertView, ViewGroup parent) {
		TextHolder holder = null;
		if (convertView == null) {
			holder = new TextHolder(this);
			convertView = inflater.inflate(R.layout.header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}
		// Same first character as getSectionHeaderId, so the shown text matches the grouping.
		char headerChar = this.getContact(position).getPinyinHeader().subSequence(0, 1).charAt(0);
		String text = "" + headerChar;
		holder.text.setText(text);
		// A blank character, e.g. a header starting with a space, yields no header view.
		if (CommonUtil.isBlank(text)) {
			return null;
		} else {
			return convertView;
		}
	}

	public void hideInviteButtons() {
		this.showInviteButton = false;
	}

	/**
	 * Goes through the overridden notifyDataSetChanged, so section positions are computed for the
	 * new list.
	 */
	public void setContacts(List<LocalContacts> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live map held by this adapter.
	 */
	public HashMap<String, Integer> getSectionPositions() {
		return sectionPositions;
	}

	@Override
	public int getCount() {
		return this.contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The three SectionIndexer methods return fixed values; the positions this adapter computes
	 * are exposed through getSectionPositions instead.
	 */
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
		LocalContacts contact = contacts.get(position);
		FriendViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.unbind_contacts_item, null);
			holder = new FriendViewHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.iv_usericon);
			holder.secondIcon = (ImageView) view.findViewById(R.id.iv_identity);
			holder.title = (TextView) view.findViewById(R.id.tv_username);
			holder.subtitle = (TextView) view.findViewById(R.id.tv_usersign);
			holder.actionButton = (Button) view.findViewById(R.id.btn_lookinfo);
			view.setTag(holder);
		} else {
			holder = (FriendViewHolder) view.getTag();
		}
		holder.subtitle.setText(contact.getPhone());

		// Visibility and the white text colour are reset on each bind because a recycled row may
		// still carry the state of another contact; relations 2 and 3 switch the colour to gray
		// below.
		holder.icon.setVisibility(View.VISIBLE);
		holder.actionButton.setVisibility(View.VISIBLE);
		holder.actionButton.setTag(contact);
		holder.actionButton.setOnClickListener(clickListener);
		holder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
		holder.title.setText(contact.getUserName());
		// Relation 0 gets an enabled invite button, no second icon and the placeholder avatar.
		if (contact.getRelation() == 0) {
			holder.actionButton.setText("邀请");
			holder.actionButton.setEnabled(true);
			holder.actionButton.setBackgroundResource(R.drawable.btn_contact_invite);
			holder.secondIcon.setVisibility(View.GONE);
			if (!contact.isHasPhoto()) {
			}
			holder.icon.setImageResource(R.drawable.nav_head);
		} else if (contact.getRelation() == 1) {
			// Relation 1 is a registered contact: one on the follow list gets a disabled button,
			// any other gets an enabled add-friend button; both load the avatar by user id.
			if (application.isInFollowList(contact.getUserId())) {
				holder.actionButton.setEnabled(false);
				holder.actionButton.setText("黑名单");
				holder.actionButton.setBackgroundResource(R.drawable.contacts_add_friend_btn_bg_hover);
			} else {
				holder.actionButton.setText("加好友");
				holder.actionButton.setEnabled(true);
				holder.actionButton.setBackgroundResource(R.drawable.btn_contact_invite);
			}
			holder.secondIcon.setVisibility(View.VISIBLE);
			loadNavHeadByName(contact.getUserId(), holder.icon);
		} else if (contact.getRelation() == 2) {
			// Relation 2 gets a disabled gray button and the avatar loaded by user id.
			holder.secondIcon.setVisibility(View.VISIBLE);
			holder.actionButton.setText("好友");
			holder.actionButton.setEnabled(false);
			holder.actionButton.setTextColor(context.getResources().getColor(R.color.gray_default));
			holder.actionButton.setBackgroundResource(R.drawable.btn_contact_invited);
			loadNavHeadByName(contact.getUserId(), holder.icon);
		} else if (contact.getRelation() == 3) {
			// Relation 3 keeps the button enabled but gray, with the placeholder avatar.
			holder.actionButton.setText("已邀请");
			holder.actionButton.setEnabled(true);
			holder.actionButton.setTextColor(context.getResources().getColor(R.color.gray_default));
			holder.actionButton.setBackgroundResource(R.drawable.btn_contact_invited);
			holder.secondIcon.setVisibility(View.GONE);
			contact.isHasPhoto();
			holder.icon.setImageResource(R.drawable.nav_head);
		}

		// Applied after the relation branches so it overrides the VISIBLE set earlier.
		if (showInviteButton) {
			holder.actionButton.setVisibility(View.VISIBLE);
		} else {
			holder.actionButton.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		if (contacts != null) {
			// Records an index each time the header differs from the one before, e.g. headers A,
			// A, B put A at 0 and B at 2.
			for (int i = 0; i < contacts.size(); i++) {
				String currentStr = contacts.get(i).getPinyinHeader();
				// The first contact is compared with a single space, so it is recorded unless its
				// header is exactly that.
				String previousStr = (i - 1) >= 0 ? contacts.get(i - 1).getPinyinHeader() : " ";
				if (!previousStr.equals(currentStr)) {
					sectionPositions.put(currentStr, i);
				}
			}
		}
		// The map is filled before the base call so observers reacting to the refresh see
		// positions for the current list.
		super.notifyDataSetChanged();
	}
}
