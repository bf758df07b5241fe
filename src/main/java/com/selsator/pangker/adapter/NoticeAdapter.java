/*
 * Lists message summaries, each row with a sender icon and name, relative time, unread badge,
 * smiley-formatted preview and a small icon for the attached resource type. setMessages sorts the
 * list newest first with MsgTimeComparator before redrawing, while the constructor keeps the
 * initial list in the given order. Sender icons are clickable and open the row's message through
 * the MsgInfoActivity passed in. The message type decides the sender icon and name: a user's head,
 * a group icon, or a fixed drawable with a fixed title.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgInfoActivity;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmileyParser;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class NoticeAdapter extends BasePhotoAdapter {

	private Activity activity;
	private List<MsgInfo> messages;
	private SmileyParser textFormatter;
	/**
	 * A raw MsgTimeComparator used as a typed comparator, placing later times first.
	 */
	Comparator<MsgInfo> timeComparator = new MsgTimeComparator(this);
	/**
	 * Package-visible so that MsgInfoClickListener can reach it.
	 */
	MsgInfoActivity msgActivity;

	public NoticeAdapter(Activity activity, List<MsgInfo> messages, MsgInfoActivity msgActivity) {
		super(activity);

		this.activity = activity;
		this.messages = messages;
		this.textFormatter = new SmileyParser(activity);
		this.msgActivity = msgActivity;
	}

	public final void setMessages(List<MsgInfo> messages) {

		this.messages = messages;
		// Collections.sort reorders the passed list in place, so the caller's list ends up sorted
		// as well.
		Collections.sort(this.messages, this.timeComparator);
		this.notifyDataSetChanged();
	}

	public final int getCount() {
		return this.messages.size();
	}

	public final Object getItem(int position) {
		return this.messages.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup) {

		MsgInfo message = (MsgInfo) this.getItem(position);

		NoticeViewHolder holder;
		if (convertView == null) {

			holder = new NoticeViewHolder(this);
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.notice_item, null);

			holder.sysIcon = (ImageView) convertView.findViewById(R.id.iv_sysicon);
			holder.msgIcon = (ImageView) convertView.findViewById(R.id.iv_msgicon);
			holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content1);
			holder.statusView = (TextView) convertView.findViewById(R.id.txt_status);

			convertView.setTag(holder);

		} else {

			holder = (NoticeViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind, replacing the one from the row's previous message.
		holder.sysIcon.setOnClickListener(new MsgInfoClickListener(this, message));

		Date date = CommonUtil.parseDateTime(message.getTime());
		holder.timeView.setText(CommonUtil.formatRelativeDate(date));

		// Unread counts from 1 to 99 are shown as they are and 100 or more as "99+", e.g. 150
		// shows "99+". Zero or less hides the badge.
		if (message.getUncount() > 0) {

			holder.statusView.setVisibility(View.VISIBLE);
			if (message.getUncount() < 100) {
				holder.statusView.setText(String.valueOf(message.getUncount()));
			} else {
				holder.statusView.setText(String.valueOf(99) + "+");
			}

		} else {
			holder.statusView.setVisibility(View.GONE);
		}

		// The text size in pixels is read so the smileys match the font.
		holder.contentView.setText(this.textFormatter.replaceSmileys(message.getContent() + " ", (int) holder.contentView.getTextSize()));

		// Each listed resource type shows the icon and any other type hides it. Type 19 only makes
		// it visible and keeps whatever drawable the view already has. Type 8 also replaces the
		// formatted preview with the plain content.
		if (message.getResType() == 12) {

			holder.msgIcon.setVisibility(View.VISIBLE);
			holder.msgIcon.setImageResource(R.drawable.icon_photo);

		} else if (message.getResType() == 18) {

			holder.msgIcon.setVisibility(View.VISIBLE);
			holder.msgIcon.setImageResource(R.drawable.toolbar_but_gps_p);

		} else if (message.getResType() == 14) {
			holder.msgIcon.setVisibility(View.VISIBLE);
			holder.msgIcon.setImageResource(R.drawable.icon_apk);
		} else if (message.getResType() == 11) {
			holder.msgIcon.setVisibility(View.VISIBLE);
			holder.msgIcon.setImageResource(R.drawable.icon_doc);
		} else if (message.getResType() == 13) {
			holder.msgIcon.setVisibility(View.VISIBLE);
			holder.msgIcon.setImageResource(R.drawable.icon_music);
		} else if (message.getResType() == 19) {
			holder.msgIcon.setVisibility(View.VISIBLE);
		}

		else if (message.getResType() == 8) {
			holder.msgIcon.setVisibility(View.VISIBLE);
			holder.msgIcon.setImageResource(R.drawable.record_other_normal);
			holder.contentView.setText(message.getContent());
		}

		else if (message.getResType() == 20) {
			holder.msgIcon.setVisibility(View.VISIBLE);
			holder.msgIcon.setImageResource(R.drawable.icon_call);
		}

		else {
			holder.msgIcon.setVisibility(View.GONE);
		}

		// Runs after the resource-type icon is set, so type 4 hides that icon whatever the
		// resource type. Types 1 and 2 use the sender id to load a head or group icon and show the
		// theme as the name. Every type other than 1 to 4 shows the system-message label.
		switch (message.getType()) {

		case 1:
			this.loadUserHead(message.getFromId(), holder.sysIcon);
			holder.nameView.setText(message.getTheme() + " ");
			break;

		case 2:
			this.loadGroupIcon(message.getFromId(), holder.sysIcon);
			holder.nameView.setText(message.getTheme() + " ");
			break;
		case 3:
			holder.sysIcon.setImageResource(R.drawable.sys_res_recommend);
			holder.nameView.setText("推荐消息");
			break;
		case 4:
			holder.sysIcon.setImageResource(R.drawable.message_tip_head);
			holder.msgIcon.setVisibility(View.GONE);
			holder.nameView.setText("提醒消息");
			break;

		default:
			holder.sysIcon.setImageResource(R.drawable.sys_infos);
			holder.nameView.setText("系统消息");
		}

		return convertView;
	}
}
