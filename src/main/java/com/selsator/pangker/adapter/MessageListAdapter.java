/*
 * Binds a chat message list, picking one of six row layouts from who sent each message and its
 * numeric type. getItemViewType and getView use the same owner test and type switch. Own messages
 * get types 2 (text and unknown), 3 (location) and 4 (picture); other users' messages get 0, 1 and
 * 5. Because of this, a recycled view always carries a holder for its own layout. Before
 * bindHeader runs, getView loads the previous row's time into lastTalkTime, and bindHeader uses it
 * to decide whether a timestamp shows.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.server.response.MessageInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmileyParser;

import mobile.json.JsonParser;

import java.util.Date;
import java.util.List;

public final class MessageListAdapter extends BasePhotoAdapter {

	private Activity activity;
	private PangkerApplication app;
	private List<MessageInfo> messages;
	/**
	 * Holds the talk time of the row above the one being bound. getView resets it on every call,
	 * so the result doesn't depend on the order in which rows are drawn.
	 */
	private long lastTalkTime = 0;
	private SmileyParser textFormatter;
	private int photoSideLength;
	private View.OnLongClickListener itemLongClickListener;
	private View.OnClickListener itemClickListener;

	public MessageListAdapter(Activity activity, List<MessageInfo> lines) {
		super(activity);
		this.activity = activity;
		this.messages = lines;
		// Casts the application context, so this throws ClassCastException unless the app's
		// Application is a PangkerApplication.
		this.app = (PangkerApplication) activity.getApplicationContext();
		this.textFormatter = new SmileyParser(activity);
		photoSideLength = (int) activity.getResources().getDimension(
				R.dimen.photo_side_length_middle);
	}

	private MessageInfo getMessage(int position) {
		// There is no bounds check, so a position outside 0..size-1 throws
		// IndexOutOfBoundsException from the List.
		return (MessageInfo) messages.get(position);
	}

	/**
	 * Fills the avatar, timestamp, name and receive bar that the layouts share. It expects
	 * lastTalkTime to already hold the previous row's time.
	 */
	private void bindHeader(final MessageInfo message, MessageViewHolder holder) {
		loadNavHeadByName(message.getUserId(), holder.avatar);

		holder.timeText.setVisibility(View.VISIBLE);
		long talkTime = message.getTalkTime();
	
		
		TextView timeView = holder.timeText;

		Date date = new Date(talkTime);
		// The time shows only when at least 60,000 ms have passed. For example, a previous row at
		// 10:00:00 and this one at 10:00:45 gives 45,000, so the time is hidden. At position 0,
		// lastTalkTime is 0, so the time shows.
		if ((talkTime - lastTalkTime) >= 1 * 60 * 1000) {
			timeView.setVisibility(View.VISIBLE);
			String dateStr = CommonUtil.formatRelativeDate(date);
			timeView.setText(dateStr);
		} else {
			timeView.setVisibility(View.GONE);
		}
		// getView overwrites this value before the next bind.
		lastTalkTime = talkTime;
		
		// The layouts for own messages never look up a name view, so nameText stays null there.
		if (holder.nameText != null) {
			holder.nameText.setText(message.getSpeakerName());
		}
		
		// 隐藏消息接收进度条
		if (holder.receiveProgress != null) {
			holder.receiveProgress.setVisibility(View.GONE);
		}
	}

	public void clearMessages() {
		messages.clear();
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnItemLongClickListener(View.OnLongClickListener listener) {
		itemLongClickListener = listener;
	}

	public void addMessage(MessageInfo line) {
		// Inserts at index 0, so the new message becomes the first row and every other row shifts
		// down by one.
		messages.add(0, line);
		notifyDataSetChanged();
	}

	public void removeMessage(MessageInfo line) {
		// Uses List.remove(Object), which removes the first equal element and leaves the list
		// unchanged if none matches.
		messages.remove(line);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever addMessage or removeMessage shifts
		// rows.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MessageInfo message = getMessage(position);

		// A message is treated as your own when its user id equals app.getUserId2(). Its type
		// string is parsed as a short, so a non-numeric type throws NumberFormatException.
		if (app.getUserId2().equals(message.getUserId())) {
			switch (Short.parseShort(message.getType()))
			{
				// 文本
				case 4:
				case 20:
					// Other users' text falls to 0, which it shares with their unknown types.
					return 2;
				// 位置
				case 19:
					return 3;
				// 图片
				case 5:
					return 4;
			// Unknown own types reuse type 2, which matches the text layout chosen by getView's
			// default branch.
			default:
				return 2;
			}
		} else {
			switch (Short.parseShort(message.getType()))
			{
				// 位置
				case 19:
					return 1;
				// 图片
				case 5:
					return 5;
			default:
				return 0;
			}
		}

	}

	@Override
	public int getViewTypeCount() {
		// This count must be larger than the largest value getItemViewType returns, which is 5.
		return 6;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MessageViewHolder holder = null;
		MessageInfo message = getMessage(position);

		// Loads the time of the row at position-1 for bindHeader. The first row has no previous
		// row, so 0 makes its time always show.
		if (position == 0) {
			lastTalkTime = 0;
		} else {
			lastTalkTime = getMessage(position - 1).getTalkTime();
		}

		// Uses the same owner test and type parse as getItemViewType, so the layout inflated here
		// matches the view type used for recycling.
		if (app.getUserId2().equals(message.getUserId())) {
			switch (Short.parseShort(message.getType()))
			{
				// 位置
				case 19:
				{
					// A non-null view comes from the recycler for this same view type, so its tag
					// is a MessageViewHolder built for this layout.
					if (view == null) {
						holder = new MessageViewHolder(this);
						view = LayoutInflater.from(activity).inflate(
								R.layout.chatroom_talk_view_to_lcation, null);
						holder.textLayout =  (LinearLayout) view.findViewById(R.id.ly_contentfrom);
						holder.avatar = (ImageView) view
								.findViewById(R.id.iv_usericon);
						holder.contentText = (TextView) view
								.findViewById(R.id.contentfrom);
						holder.timeText = (TextView) view
								.findViewById(R.id.timefrom);
						holder.locationIcon = (ImageView)view.findViewById(R.id.iv_location);
						holder.receiveProgress = (ProgressBar) view
								.findViewById(R.id.pb_message_received);
						view.setTag(holder);
					} else {
						holder = (MessageViewHolder) view.getTag();
					}
					
					holder.locationIcon.setVisibility(View.VISIBLE);
					holder.textLayout.setTag(message);

					// The content is parsed as JSON into a Location, and only its address is
					// shown.
					Location location=JsonParser.fromJson(message.getContent(),Location.class);
					holder.contentText.setText(location.getAddress());
					holder.textLayout.setOnClickListener(itemClickListener);
					holder.textLayout
							.setOnLongClickListener(itemLongClickListener);
				}
					break;
				
				// 文本
				case 4:
				case 20:
				// Unknown types render as text, which matches view type 2.
				default:
				{
					if (view == null) {
						holder = new MessageViewHolder(this);
						view = LayoutInflater.from(activity).inflate(
								R.layout.chatroom_talk_view_to, null);
						holder.textLayout = (LinearLayout) view.findViewById(R.id.ly_contentfrom);
						holder.avatar = (ImageView) view.findViewById(R.id.iv_usericon);
						holder.contentText = (TextView) view.findViewById(R.id.contentfrom);
						holder.timeText = (TextView) view.findViewById(R.id.timefrom);
						holder.receiveProgress = (ProgressBar) view.findViewById(R.id.pb_message_received);
						view.setTag(holder);
					} else {
						holder = (MessageViewHolder) view.getTag();
					}
	
					// getTextSize returns pixels, and that size is passed to replaceSmileys along
					// with the content plus a trailing space.
					int size = (int) holder.contentText.getTextSize();
					holder.contentText.setText(textFormatter.replaceSmileys(
									message.getContent() + " ", size));
					holder.contentText.setTag(message);
					holder.contentText
							.setOnLongClickListener(itemLongClickListener);
				 }
					break;
				// 图片
				case 5:
				{
					if (view == null) {
						holder = new MessageViewHolder(this);
						view = LayoutInflater.from(activity).inflate(
								R.layout.chatroom_pic_view_to, null);
						holder.picLayout = (LinearLayout) view
								.findViewById(R.id.msg_layout_pic);
						holder.avatar = (ImageView) view
								.findViewById(R.id.iv_usericon);
						holder.coverImage = (ImageView) view
								.findViewById(R.id.imageCover);
						holder.timeText = (TextView) view
								.findViewById(R.id.timefrom);
						holder.downloadProgress = (ProgressBar) view
								.findViewById(R.id.dwownload_pb);
						holder.receiveProgress = (ProgressBar) view
								.findViewById(R.id.pb_message_received);
						view.setTag(holder);
					} else {
						holder = (MessageViewHolder) view.getTag();
					}
	
					// The download bar is hidden on every bind of an own picture row.
					holder.downloadProgress.setVisibility(View.GONE);
					// The message content is appended directly to the file download base URL to
					// form the image address.
					loadImageUrl(
							ServerUrls.getFileDownloadUrl() + message.getContent(), holder.coverImage);
					holder.picLayout.setTag(message);
					holder.picLayout.setOnClickListener(itemClickListener);
					holder.picLayout.setOnLongClickListener(itemLongClickListener);
				}

					break;

			}
			// Own rows bind the header once, after the switch. Other users' rows do it inside each
			// case.
			bindHeader(message, holder);
		} else {

			switch (Short.parseShort(message.getType()))
			{
				// 位置
				case 19:
				{
					if (view == null) {
						holder = new MessageViewHolder(this);
						view = LayoutInflater.from(activity).inflate(
								R.layout.chatroom_talk_view_from_location, null);
						holder.textLayout =  (LinearLayout) view.findViewById(R.id.ly_contentfrom);
						holder.avatar = (ImageView) view
								.findViewById(R.id.iv_usericon);
						holder.contentText = (TextView) view
								.findViewById(R.id.contentfrom);
						holder.nameText = (TextView) view
								.findViewById(R.id.tv_username);
						holder.timeText = (TextView) view
								.findViewById(R.id.timefrom);
						holder.locationIcon = (ImageView)view.findViewById(R.id.iv_location);
						view.setTag(holder);
					} else {
						holder = (MessageViewHolder) view.getTag();
					}
					holder.locationIcon.setVisibility(View.VISIBLE);
					holder.textLayout.setTag(message);
					Location location=JsonParser.fromJson(message.getContent(),Location.class);
					// When parsing yields null, the address text is not set on this bind.
					if (location!=null) {
						holder.contentText.setText(location.getAddress());
					}
					
					
					message.getContent();
					
					holder.textLayout.setOnClickListener(itemClickListener);
					holder.textLayout.setOnLongClickListener(itemLongClickListener);
					bindHeader(message, holder);
				}
					break;
				// 文本
				case 4:
				case 20:
				default:
				{
					if (view == null) {
						holder = new MessageViewHolder(this);
						view = LayoutInflater.from(activity).inflate(
								R.layout.chatroom_talk_view_from, null);
						holder.textLayout =  (LinearLayout) view.findViewById(R.id.ly_contentfrom);
						holder.avatar = (ImageView) view
								.findViewById(R.id.iv_usericon);
						holder.contentText = (TextView) view
								.findViewById(R.id.contentfrom);
						holder.nameText = (TextView) view
								.findViewById(R.id.tv_username);
						holder.timeText = (TextView) view
								.findViewById(R.id.timefrom);
						// This layout looks up no receive bar, so bindHeader's null check skips
						// that step.
						view.setTag(holder);
					} else {
						holder = (MessageViewHolder) view.getTag();
					}
	
					int size = (int) holder.contentText.getTextSize();
					holder.contentText.setText(textFormatter.replaceSmileys(
							message.getContent() + " ",
									size));
					holder.contentText.setTag(message);
					holder.contentText.setOnLongClickListener(itemLongClickListener);
					bindHeader(message, holder);
				}
					break;
				// 图片
				case 5:
				{
					if (view == null) {
						holder = new MessageViewHolder(this);
						view = LayoutInflater.from(activity).inflate(
								R.layout.chatroom_pic_view_from, null);
						holder.picLayout = (LinearLayout) view
								.findViewById(R.id.msg_layout_pic);
						holder.avatar = (ImageView) view
								.findViewById(R.id.iv_usericon);
						holder.nameText = (TextView) view
								.findViewById(R.id.tv_username);
						holder.coverImage = (ImageView) view
								.findViewById(R.id.imageCover);
						holder.timeText = (TextView) view
								.findViewById(R.id.timefrom);
						holder.downloadProgress = (ProgressBar) view
								.findViewById(R.id.dwownload_pb);
						view.setTag(holder);
					} else {
						holder = (MessageViewHolder) view.getTag();
					}
	
					// The download bar's visibility is not changed for other users' picture rows.
					loadImageUrl(
							ServerUrls.getFileDownloadUrl() + message.getContent(), holder.coverImage);
					holder.picLayout.setTag(message);
					holder.picLayout.setOnClickListener(itemClickListener);
					holder.picLayout
							.setOnLongClickListener(itemLongClickListener);
					bindHeader(message, holder);
				}

					break;
			}
		}

		return view;
	}

}
