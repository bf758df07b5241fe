/*
 * Renders a chat room's group messages as list rows, choosing a layout from each message's send
 * type and from whether its user id matches the signed-in user id held by the application.
 * getItemViewType and getView apply the same own-versus-received test and the same type cases, so
 * a recycled row always arrives with the holder its case expects. The message list is held by
 * reference and changed through add, remove, prependMessages, clear and setMessages, each of which
 * refreshes the list view. The field previousTalkTime is shared by getView and bindHeader to
 * decide whether a row shows its time. Static helpers take the adapter as a parameter to open a
 * user's page or to resend a message.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.data.GroupMessageDao;
import com.selsator.pangker.dao.GroupMessageStore;
import com.selsator.pangker.downupload.ChatPictureUI;
import com.selsator.pangker.entity.ChatRoomSysMessage;
import com.selsator.pangker.entity.ChatRoomSysMessage.MessageType;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.server.response.BasicResInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmileyParser;
import mobile.json.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ChatRoomMessageAdapter extends BasePhotoAdapter {

	PangkerApplication app;
	/**
	 * Talk time of the row before the one being bound. getView sets it to 0 for position 0, so the
	 * first row shows its time whenever its talk time is 60000 or more.
	 */
	private long previousTalkTime = 0;// 上一次聊天时间
	/**
	 * setMessages replaces this reference without copying, so after that call the adapter and the
	 * caller share and change the same list.
	 */
	List<GroupMessage> messages;// 消息数据集合
	/**
	 * Used only by resendMessage, to store the reset time and status of a resent message.
	 */
	GroupMessageDao messageDao;
	Activity activity;

	private SmileyParser emojiHelper;

	private OnLongClickListener contentLongClickListener;
	private OnClickListener nameClickListener;
	/**
	 * One instance serves every location row. It finds the message through the clicked view's tag,
	 * which the type 19 cases set before attaching it.
	 */
	private OnClickListener locationClickListener = new PoiLocationClickListener(this);
	private OnLongClickListener iconLongClickListener;

	/**
	 * The application context is cast to PangkerApplication, so the app must run with that
	 * application class. The message list starts empty, not null.
	 */
	public ChatRoomMessageAdapter(Activity activity, SmileyParser emojiHelper) {
		super(activity);
		this.messageDao = new GroupMessageStore(activity);
		this.activity = activity;
		this.app = (PangkerApplication) activity.getApplicationContext();
		this.emojiHelper = emojiHelper;
		messages = new ArrayList<GroupMessage>();
	}

	/**
	 * Returns null for any position outside 0 to size minus 1. For example, pos 3 in a
	 * three-element list gives null rather than an exception.
	 */
	public GroupMessage getMessage(int pos) {
		if (messages == null || messages.size() <= pos || pos < 0)
			return null;
		return messages.get(pos);
	}

	/**
	 * Empties the current list in place, so a list passed earlier to setMessages is emptied as
	 * well.
	 */
	public void clear() {
		messages.clear();
		this.notifyDataSetChanged();

	}

	public void setNameClickListener(OnClickListener nameClickListener) {
		this.nameClickListener = nameClickListener;
	}

	public void setContentLongClickListener(OnLongClickListener contentLongClickListener) {
		this.contentLongClickListener = contentLongClickListener;
	}

	public void add(GroupMessage message) {
		messages.add(message);
		this.notifyDataSetChanged();
	}

	/**
	 * Sorts the given list in place with TalkTimeComparator before it is shown, so the caller's
	 * list order changes too.
	 */
	public void setMessages(List<GroupMessage> messages) {
		this.messages = messages;
		Collections.sort(this.messages, new TalkTimeComparator(this));
		this.notifyDataSetChanged();
	}

	public void setIconLongClickListener(OnLongClickListener iconLongClickListener) {
		this.iconLongClickListener = iconLongClickListener;
	}

	/**
	 * Removal goes through List.remove(Object), so it depends on how GroupMessage defines equals.
	 */
	public void remove(GroupMessage message) {
		this.messages.remove(message);
		this.notifyDataSetChanged();
	}

	/**
	 * Inserts the batch at the head without sorting, so the caller must supply it already in
	 * display order.
	 */
	public void prependMessages(List<GroupMessage> messages) {
		this.messages.addAll(0, messages);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes for every row when messages are prepended.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns slots 0 through 10, so this count must stay above the highest
		// slot it can return.
		return 11;
	}

	/**
	 * Maps the message's own send type to a recycling slot. Own and received messages use
	 * different slots, except 238 and 48, which share slots 10 and 8 because both sides inflate
	 * the same layouts. Own messages whose type has no own layout are mapped as received ones.
	 * Any type not listed falls into slot 0 with text rows.
	 */
	@Override
	public int getItemViewType(int position) {
		GroupMessage msg = getMessage(position);
		// For example, an own message of type 239 fails hasOwnLayout, takes the received switch
		// and gets slot 9, which is the same path getView takes.
		if (app.getUserId2().equals(msg.getUserId()) && hasOwnLayout(msg.getMsgSendType())) {// 如果是自己发送的
			switch (msg.getMsgSendType()) {
			case 4:
			case 20:
				return 2;
			case 5:
				return 4;
			case 19:
				return 3;
			case 32:
				return 7;
			case 48:
				return 8;
			case 238:
				return 10;
			default:
				return 0;
			}
		} else {
			// Received type 48 shares slot 8 with own type 48, as both inflate the same layout.
			switch (msg.getMsgSendType()) {
			case 4:
			case 20:
				return 0;
			case 48:
				return 8;
			case 5:
				return 5;
			case 19:
				return 1;
			case 32:
				return 6;
			case 238:
				return 10;
			case 239:
				return 9;
			default:
				return 0;
			}
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatItemViewHolder holder = null;
		final GroupMessage msg = getMessage(position);
		// Seeds previousTalkTime from the neighbouring list entry, so the one-minute test in
		// bindHeader still works when rows are bound out of order while scrolling.
		if (position == 0) {
			previousTalkTime = 0;
		} else {
			previousTalkTime = messages.get(position - 1).getTalkTime();// 上一次发送的时间
		}
		// This must stay identical to the test in getItemViewType. Otherwise a recycled view could
		// carry a holder from another layout, with the fields this case needs left null.
		if (app.getUserId2().equals(msg.getUserId()) && hasOwnLayout(msg.getMsgSendType())) {
			switch (msg.getMsgSendType()) {

			case 4:
			case 20: {
				// A holder is built only for a fresh view. A recycled view reuses the holder in
				// its tag, which is valid only because each view-type slot maps to a single
				// layout.
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_view_to, null);
					holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ly_contentfrom);
					holder.coverView = (ImageView) convertView.findViewById(R.id.iv_usericon);
					holder.titleView = (TextView) convertView.findViewById(R.id.contentfrom);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_message_received);
					holder.actionButton = (ImageButton) convertView.findViewById(R.id.imgbtn_send_fail);

					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				// 设置文字
				final int fontSize = (int) holder.titleView.getTextSize();
				// The emoji images are sized from the title view's current text size, and a space
				// is appended to the content before smileys are replaced.
				CharSequence text = emojiHelper.replaceSmileys(msg.getContent() + " ", fontSize);// 将内容转化成智能文字 表情
				holder.titleView.setText(text);
				// The message is tagged on the title view so the shared long-click listener can
				// tell which message was pressed.
				holder.titleView.setTag(msg);
				holder.titleView.setOnLongClickListener(contentLongClickListener);
			}
				break;
			case 5: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_pic_view_to, null);

					holder.itemView = (LinearLayout) convertView.findViewById(R.id.msg_layout_pic);// 图片
					holder.coverView = (ImageView) convertView.findViewById(R.id.iv_usericon);
					holder.playIcon = (ImageView) convertView.findViewById(R.id.imageCover);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.dwownload_pb);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_message_received);// 发送的
					holder.actionButton = (ImageButton) convertView.findViewById(R.id.imgbtn_send_fail);

					// The picture UI is created once for each inflated view and kept in the
					// holder. Each later bind only calls bindMessage with the new message.
					holder.downloadState = new ChatPictureUI(holder, activity);// 设置holder
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				// The content is copied into the file path before the picture UI is bound to this
				// message.
				msg.setFilepath(msg.getContent());
				holder.downloadState.bindMessage(msg);
				holder.itemView.setTag(msg);
				holder.itemView.setOnLongClickListener(contentLongClickListener);
			}
				break;
			case 19: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_view_to_lcation, null);
					holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ly_contentfrom);
					holder.coverView = (ImageView) convertView.findViewById(R.id.iv_usericon);
					holder.titleView = (TextView) convertView.findViewById(R.id.contentfrom);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.actionIcon = (ImageView) convertView.findViewById(R.id.iv_location);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_message_received);
					holder.actionButton = (ImageButton) convertView.findViewById(R.id.imgbtn_send_fail);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				// The location icon is set visible and given its image on every bind, not only
				// when the view is inflated.
				holder.actionIcon.setVisibility(View.VISIBLE);
				holder.actionIcon.setImageResource(R.drawable.toolbar_but_gps_p);
				holder.infoLayout.setTag(msg);
				// Location content is JSON. If parsing returns null, the address is left empty.
				Location location = JsonParser.fromJson(msg.getContent(), Location.class);
				holder.titleView.setText(location != null ? location.getAddress() : "");
				holder.infoLayout.setOnClickListener(locationClickListener);
				holder.infoLayout.setOnLongClickListener(contentLongClickListener);
			}
				break;
			case 32: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_member_jion, null);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.timeView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_content1);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				// A new listener carrying the current message is attached on every bind, so a
				// recycled row never acts on the message it showed before.
				holder.contentView.setOnClickListener(new MessageActionClickListener(this, msg));
				holder.titleView.setText(msg.getContent());
				holder.timeView.setVisibility(View.VISIBLE);
				// Type 32 rows show their time on every bind, because bindHeader and its
				// one-minute rule are not used for them.
				final Date time = new Date(msg.getTalkTime());
				holder.timeView.setText(CommonUtil.formatRelativeDate(time));
				if (holder.contentView != null) {
					holder.contentView.setText(msg.getNickName());
				}
			}
				break;
			case 48: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_member_jion, null);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.timeView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_content1);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				// Type 48 rows show only their content. The name and time views are hidden.
				holder.contentView.setVisibility(View.GONE);
				// 设置文字
				holder.titleView.setText(msg.getContent());
				holder.timeView.setVisibility(View.GONE);
			}
				break;
			case 238: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_view_msg, null);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_content1);
					holder.resNameView = (TextView) convertView.findViewById(R.id.tv_resname);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}

				// The content is parsed as system-message JSON. When parsing yields null, none of
				// the texts below are set.
				ChatRoomSysMessage systemMessage = JsonParser.fromJson(msg.getContent(), ChatRoomSysMessage.class);
				if (systemMessage != null) {

					holder.contentView.setText(systemMessage.getBasicUserInfo().getUserName());
					// A host change shows fixed text; every other system message shows its remark.
					if (systemMessage.getMessageType() == MessageType.HOST_CHANGED) {
						holder.titleView.setText("成为了该直播室的主持人");
					} else {
						holder.titleView.setText(systemMessage.getMessageRemark());
					}
					final Date time = new Date(msg.getTalkTime());
					holder.textView.setText(CommonUtil.formatRelativeDate(time));

				}

			}
				break;
			default:
				break;
			}

			/** 用户头像 **/
			if (msg.ifShowUserinfoType()) {
				bindHeader(msg, holder);
			}
			/** 发送失败的状态 **/
			if (holder.actionButton != null) {
				holder.actionButton.setVisibility(View.GONE);
			}
			// Status 0 shows the progress bar, 1 hides it, and 2 shows the resend button. Other
			// values leave both views as they were.
			if (msg.getMessageRevc() == 0) {
				// 设置指定txt消息的消息状态
				if (holder.progressBar != null)
					holder.progressBar.setVisibility(View.VISIBLE);
			} else if (msg.getMessageRevc() == 1) {
				// 设置指定txt消息的消息状态
				if (holder.progressBar != null)
					holder.progressBar.setVisibility(View.GONE);
			} else if (msg.getMessageRevc() == 2) {
				// 发送失败，显示重发按钮
				String strLog = "msg.getMessageRevc==2" + msg.getContent();
				if (holder.actionButton != null) {
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
					// The resend listener carries this message, so a click resends the message
					// this row shows now.
					holder.actionButton.setOnClickListener(new ResendClickListener(this, msg));
				}
			}
		}
		// 以下是接收到的消息
		else {
			switch (msg.getMsgSendType()) {
			case 4:
			case 20: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);// ChatItemViewHolder统一的holder
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_view_from, null);
					holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ly_contentfrom);
					holder.coverView = (ImageView) convertView.findViewById(R.id.iv_usericon);
					holder.titleView = (TextView) convertView.findViewById(R.id.contentfrom);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				// 设置文字
				final int fontSize = (int) holder.titleView.getTextSize();// 有表情的textView
				CharSequence text = emojiHelper.replaceSmileys(msg.getContent() + " ", fontSize);
				holder.titleView.setText(text);

				holder.titleView.setTag(msg);
				holder.titleView.setOnLongClickListener(contentLongClickListener);
				// Received text rows always bind the avatar, name and time, without the check used
				// for own rows.
				bindHeader(msg, holder);
			}
				break;
			case 5: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_pic_view_from, null);
					holder.itemView = convertView.findViewById(R.id.msg_layout_pic);
					holder.coverView = (ImageView) convertView.findViewById(R.id.iv_usericon);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.playIcon = (ImageView) convertView.findViewById(R.id.imageCover);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);

					holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.dwownload_pb);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				String strLog = "showPhoto>>>>messageID = " + msg.getMsgId() + "isRecvOK = " + msg.isReceivedOK();
				msg.setFilepath(msg.getContent());
				// Received pictures are loaded from the message's image URL. They use no picture
				// UI in the holder, unlike own pictures.
				loadImageUrl(msg.getImageMsgURL(), holder.playIcon);// 设置图片
				// A new image click listener is bound with this message on each bind.
				holder.playIcon.setOnClickListener(new ImageClickListener(this, msg));
				holder.itemView.setTag(msg);
				holder.itemView.setOnLongClickListener(contentLongClickListener);
				bindHeader(msg, holder);
			}
				break;
			case 19: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_view_from_location, null);
					holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ly_contentfrom);
					holder.coverView = (ImageView) convertView.findViewById(R.id.iv_usericon);
					holder.titleView = (TextView) convertView.findViewById(R.id.contentfrom);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.actionIcon = (ImageView) convertView.findViewById(R.id.iv_location);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				holder.actionIcon.setVisibility(View.VISIBLE);
				holder.actionIcon.setImageResource(R.drawable.toolbar_but_gps_p);
				holder.infoLayout.setTag(msg);
				Location location = JsonParser.fromJson(msg.getContent(), Location.class);
				holder.titleView.setText(location != null ? location.getAddress() : "");
				holder.infoLayout.setOnClickListener(locationClickListener);
				holder.infoLayout.setOnLongClickListener(contentLongClickListener);
				bindHeader(msg, holder);

			}
				break;
			case 32: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_member_jion, null);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.timeView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_content1);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				// Received type 32 rows attach a retry listener to the name view, where own rows
				// attach an action listener.
				holder.contentView.setOnClickListener(new RetryClickListener(this, msg));
				holder.titleView.setText(msg.getContent());
				holder.timeView.setVisibility(View.VISIBLE);
				final Date time = new Date(msg.getTalkTime());
				holder.timeView.setText(CommonUtil.formatRelativeDate(time));
				if (holder.contentView != null) {
					holder.contentView.setText(msg.getNickName());
				}
			}
				break;
			case 48: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_member_jion, null);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.timeView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_content1);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				holder.contentView.setVisibility(View.GONE);
				// 设置文字
				holder.titleView.setText(msg.getContent());
				holder.timeView.setVisibility(View.GONE);
			}
				break;
			case 238: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_view_msg, null);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_content1);
					holder.resNameView = (TextView) convertView.findViewById(R.id.tv_resname);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}

				ChatRoomSysMessage systemMessage = JsonParser.fromJson(msg.getContent(), ChatRoomSysMessage.class);
				if (systemMessage != null) {

					holder.contentView.setText(systemMessage.getBasicUserInfo().getUserName());
					if (systemMessage.getMessageType() == MessageType.HOST_CHANGED) {
						holder.titleView.setText("成为了该直播室的主持人");
					} else {
						holder.titleView.setText(systemMessage.getMessageRemark());
					}
					final Date time = new Date(msg.getTalkTime());
					holder.textView.setText(CommonUtil.formatRelativeDate(time));

				}

			}
				break;
			case 239: {
				if (convertView == null) {
					holder = new ChatItemViewHolder(this);
					convertView = LayoutInflater.from(activity).inflate(R.layout.chatroom_talk_view_msg, null);
					holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
					holder.textView = (TextView) convertView.findViewById(R.id.timefrom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_content1);
					holder.resNameView = (TextView) convertView.findViewById(R.id.tv_resname);
					convertView.setTag(holder);
				} else {
					holder = (ChatItemViewHolder) convertView.getTag();
				}
				// Collects the action phrase shown after the user name. It stays empty for any
				// message type not listed below.
				StringBuffer buffer = new StringBuffer();
				ChatRoomSysMessage systemMessage = JsonParser.fromJson(msg.getContent(), ChatRoomSysMessage.class);
				if (systemMessage != null) {
					holder.contentView.setText(systemMessage.getBasicUserInfo().getUserName());
					holder.contentView.setOnClickListener(new SysMessageClickListener(this, systemMessage));
					// The resource name is hidden by default and made visible only for shared
					// resources.
					holder.resNameView.setVisibility(View.GONE);
					if (systemMessage.getMessageType() == MessageType.CALL_HOST) {
						buffer.append("呼叫了主持人");
					} else if (systemMessage.getMessageType() == MessageType.HOST_CHANGED) {
						buffer.append("成为了该直播室的主持人");
					} else if (systemMessage.getMessageType() == MessageType.HOST_JION) {
						buffer.append("主持人进来了,大家赶紧欢迎!");
					} else if (systemMessage.getMessageType() == MessageType.USER_JION) {
						buffer.append("进入了直播室");
					} else if (systemMessage.getMessageType() == MessageType.USER_LEAVE) {
						buffer.append("离开直播室");
					} else if (systemMessage.getMessageType() == MessageType.SHARE_RES) {
						holder.resNameView.setVisibility(View.VISIBLE);
						BasicResInfo resInfo = systemMessage.getBasicResInfo();
						// A null resource info ends the whole send-type switch here, so the title
						// and time below are not set for this row.
						if (resInfo == null) {
							break;
						}
						// The resource type picks the phrase. Type 10 hides the resource name
						// again, and an unlisted type leaves the phrase empty while the name stays
						// visible.
						switch (systemMessage.getBasicResInfo().getResType()) {
						case 14:
							buffer.append("分享了图文");
							break;
						case 10:
							buffer.append("发布了通知");
							holder.resNameView.setVisibility(View.GONE);
							break;
						case 12:
							buffer.append("分享了图片");
							break;
						case 13:
							buffer.append("分享了音乐");
							break;
						case 11:
							buffer.append("分享了文档");
							break;
						}
						holder.resNameView.setText(resInfo.getResName());
						holder.resNameView.setText(systemMessage.getBasicResInfo().getResName());
					}

					holder.titleView.setText(buffer);
					final Date time = new Date(msg.getTalkTime());
					holder.textView.setText(CommonUtil.formatRelativeDate(time));
				}

			}
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	// 系统消息中的用户：自己则提示，否则打开其主页
	static void showSysMessageUser(ChatRoomMessageAdapter adapter, ChatRoomSysMessage message) {
		// Matches the system message's user id against the signed-in user. Your own id shows a
		// toast; any other id opens that user's page with their id and name.
		if (message.getBasicUserInfo().getUserId().equals(adapter.app.getUserId2())) {
			Toast.makeText(adapter.activity, R.string.user_webside_notice_yourself, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(adapter.activity, UserWebSideActivity.class);
			intent.putExtra("userid", message.getBasicUserInfo().getUserId());
			intent.putExtra("username", message.getBasicUserInfo().getUserName());
			adapter.activity.startActivity(intent);
		}
	}

	// 自己发送的消息中有专用布局的类型
	private static boolean hasOwnLayout(int sendType) {
		// Lists exactly the types handled by the own-message switch in getItemViewType and
		// getView. Adding a case there needs a matching case here, or the new type keeps using the
		// received layout.
		switch (sendType) {
		case 4:
		case 20:
		case 5:
		case 19:
		case 32:
		case 48:
		case 238:
			return true;
		default:
			return false;
		}
	}

	// 重新发送消息
	static void resendMessage(ChatRoomMessageAdapter adapter, GroupMessage message) {
		// The message is removed and then appended, so a resent message moves to the bottom of the
		// list.
		adapter.messages.remove(message);
		message.setTalkTime(adapter.app.getCorrectedTime());
		// The talk time is set to the corrected time, and status 0 makes the next bind show the
		// progress bar.
		message.setMessageRevc(0);
		// The new state is stored before the message is passed on, and the cast below requires the
		// adapter's activity to be a ChatRoomMainActivity.
		adapter.messageDao.updateMessage(message);
		((ChatRoomMainActivity) adapter.activity).handleMessageClick(message);
		adapter.messages.add(message);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds the avatar, time and nickname for one row. The avatar and name both carry the message
	 * as their tag for the listeners attached here.
	 */
	private void bindHeader(GroupMessage msg, ChatItemViewHolder holder) {
		loadNavHeadByName(msg.getUserId(), holder.coverView);// 设置用户头像
		holder.coverView.setTag(msg);
		holder.coverView.setOnClickListener(new MessageOptionClickListener(this, msg));
		holder.coverView.setOnLongClickListener(iconLongClickListener);

		final long currentTime = msg.getTalkTime();// 发送的时间
		if (holder.textView != null) {
			Date time = new Date(currentTime);
			// 是否显示时间
			if (currentTime - previousTalkTime >= 1 * 60 * 1000) {// 一分钟显示一次时间
				holder.textView.setVisibility(View.VISIBLE);
				holder.textView.setText(CommonUtil.formatRelativeDate(time));
			} else {
				holder.textView.setVisibility(View.GONE);
			}
			// previousTalkTime moves forward only for rows that have a time view.
			previousTalkTime = currentTime;
		}
		if (holder.contentView != null) {
			holder.contentView.setText(msg.getNickName());// 昵称
			holder.contentView.setTag(msg);
			holder.contentView.setOnClickListener(nameClickListener);
		}

	}

	// 消息发送者：自己则提示，否则打开其主页
	static void showMessageUser(ChatRoomMessageAdapter adapter, GroupMessage message) {
		// Like showSysMessageUser, but it takes the id, name and sign from the chat message itself
		// and also passes the sign.
		if (message.getUserId().equals(adapter.app.getUserId2())) {
			Toast.makeText(adapter.activity, R.string.user_webside_notice_yourself, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(adapter.activity, UserWebSideActivity.class);
			intent.putExtra("userid", message.getUserId());
			intent.putExtra("username", message.getUserName());
			intent.putExtra("usersign", message.getSign());
			adapter.activity.startActivity(intent);
		}
	}

}
