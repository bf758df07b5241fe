/*
 * Backs a chat conversation list: it holds the messages in display order and builds one row per
 * message, choosing a layout from the message's direction ("1" uses the *_from layouts, "0" the
 * *_to and send layouts) and its send type. Each row is inflated once, given a ChatItemViewHolder2
 * stored as the view's tag, and later recycled, with binding handed to a helper object such as
 * LocationMessageItem, ReceivingFileItem or SendFileHolder. One VoicePlayer is shared by the voice
 * and file helpers, and the methods that add, prepend, replace or remove messages keep its list in
 * step before refreshing. A row's time is hidden when it falls within a minute of the row above,
 * and outgoing rows show a sending spinner or a retry button that resends.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.world.WorldInfoActivity;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.downupload.AddFriendHolder;
import com.selsator.pangker.downupload.ChatAcceptVoiceUI;
import com.selsator.pangker.downupload.DownloadFileHolder;
import com.selsator.pangker.downupload.FileTransferItem;
import com.selsator.pangker.downupload.LocationMessageItem;
import com.selsator.pangker.downupload.ReceivingFileItem;
import com.selsator.pangker.downupload.SendFileHolder;
import com.selsator.pangker.downupload.SimpleDownloadHolder;
import com.selsator.pangker.downupload.VoiceReceiveItem;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.voice.VoicePlayer;

import java.util.Date;
import java.util.List;

/**
 * 对话消息列表Adapter
 */
public final class ChatMessageAdapter2 extends BasePhotoAdapter {

	/**
	 * Handed to each row's long-press target. Set it through setOnLongClickListener before the
	 * list is shown, because rows bound earlier keep whatever value the field held then.
	 */
	private View.OnLongClickListener longClickListener;
	/**
	 * Row whose time label is always shown, even when it is less than a minute after the previous
	 * row. It starts at 0, and setSelectedPosition changes it.
	 */
	private int selectedPosition;
	/**
	 * Backing list in display order, oldest first. getView reads the entry before each row to
	 * decide the time label. replaceMessages stores the caller's list itself, so later adds and
	 * removes change that list too.
	 */
	public List<ChatMessage> messages = null;
	/**
	 * Scratch value that getView sets for each row just before updateTimeView reads it. It holds
	 * the previous row's time in milliseconds, or 0 for the first row.
	 */
	private long lastMessageTime = 0L;

	Activity activity;
	PangkerApplication application;
	ChatMessageStore messageStore;
	private ContextHolder imageWorker;
	/**
	 * Voice player shared with every voice and file helper created in getView, so they all use
	 * this one instance and its message list.
	 */
	private VoicePlayer downloadManager;

	/**
	 * The store is a new ChatMessageDao on this activity. The application comes from the
	 * activity's application context cast to PangkerApplication, so that context must be a
	 * PangkerApplication.
	 */
	public ChatMessageAdapter2(Activity activity, List<ChatMessage> messages,
			ContextHolder imageWorker) {
		super(activity);
		this.activity = activity;
		this.messages = messages;
		application = (PangkerApplication) activity.getApplicationContext();
		messageStore = new ChatMessageDao(activity);
		this.imageWorker = imageWorker;
		this.downloadManager = new VoicePlayer(activity);
	}

	// 与上一条消息相隔不足一分钟时隐藏时间
	private void updateTimeView(int position, Date dateInfo, TextView textView) {
		// Worked example: previous row at 10:00:00 and this row at 10:00:45 gives 45000 ms, which
		// is under 60000, so the label is hidden unless this is the selected row. Row 0 compares
		// against 0, so any real date exceeds a minute and is shown.
		if (dateInfo.getTime() - lastMessageTime < 60000L
				&& selectedPosition != position) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			// Visible rows get their text set here, even when a branch in getView already set it.
			textView.setText(CommonUtil.formatRelativeDate(dateInfo));
		}
	}

	// 文本、位置类消息重新发送，其它类型重置状态后保存
	static void resendMessage(ChatMessageAdapter2 adapter, ChatMessage message) {
		// Send types 10, 9, 20 and 18 go back to the application's sender. Any other type is only
		// marked for sending again here.
		if (message.getMsgSendType() != 10 && message.getMsgSendType() != 9
				&& message.getMsgSendType() != 20
				&& message.getMsgSendType() != 18) {
			// Setting the receive state to 0 makes getView show the sending spinner. Saving the
			// change through the store keeps the state after a reload.
			message.setStatus(10);
			message.setMessageRevc(0);
			adapter.messageStore.updateChatMessage(message);
			// Refreshes through the private helper, because this static method has only the
			// adapter reference to work with.
			adapter.notifyDataSetChangedInternal();
		} else {
			adapter.application.getDownloadManager().sendChatMessage(message);
		}
	}

	/**
	 * Stops the shared player only if it is playing at this moment. Otherwise this call does
	 * nothing.
	 */
	public final void resumeDownloads() {
		if (downloadManager.isPlaying())
			downloadManager.stop();
	}

	/**
	 * Plays on the list's own player, so resumeDownloads can stop it.
	 */
	public final void playVoice(ChatMessage message) {
		downloadManager.play(message);
	}

	/**
	 * Only updateTimeView reads this value, so the change appears on the next redraw.
	 */
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	// 设置消息发送状态
	public final void setMessageReceived(int messageId, int status) {
		// An id of 0 or below skips the search, but the list is still refreshed. The search runs
		// from the newest entry backwards and updates only the first match found.
		if (messageId > 0) {
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (messages.get(i).getId() == messageId) {
					messages.get(i).setMessageRevc(status);
					break;
				}
			}
		}
		super.notifyDataSetChanged();
	}

	// 打开圈子信息
	protected final void openWorldInfo(long userId, String worldName) {
		// An id of 0 or below opens nothing. Otherwise it sends a WorldInfo holding only the id
		// and the name, under the "WorldInfo" extra.
		if (userId > 0L) {
			WorldInfo worldinfo = new WorldInfo();
			worldinfo.setId(userId);
			worldinfo.setName(worldName);
			Intent intent = new Intent(activity, WorldInfoActivity.class);
			intent.putExtra("WorldInfo", worldinfo);
			activity.startActivity(intent);
		}
	}

	public final void setOnLongClickListener(
			View.OnLongClickListener pup_OnLongClickListener) {
		this.longClickListener = pup_OnLongClickListener;
	}

	/**
	 * Swaps in the new list reference, points the player at the same list, then redraws.
	 */
	public final void replaceMessages(List<ChatMessage> messages) {
		this.messages = messages;
		this.downloadManager.setMessages(messages);
		super.notifyDataSetChanged();
	}

	/**
	 * Relies on ChatMessage equality through indexOf. A message not in the list gives -1 and
	 * returns false, unless the list is empty: then getCount() - 1 is also -1 and the result is
	 * true.
	 */
	public final boolean isLastMessage(ChatMessage message) {
		return messages.indexOf(message) == getCount() - 1;
	}

	/**
	 * Releases the shared player. Code that plays voice again after this depends on how
	 * VoicePlayer handles a released state.
	 */
	public final void pauseDownloads() {
		if (downloadManager != null)
			downloadManager.release();
	}

	/**
	 * Only voice messages (send type 8) are added to the player's list. Other types are shown but
	 * never passed to it.
	 */
	public final void addMessage(ChatMessage item) {
		this.messages.add(item);
		if (item.getMsgSendType() == 8)
			this.downloadManager.addMessage(item);
		super.notifyDataSetChanged();
	}

	/**
	 * Inserts the batch at the front in its own order, then gives the player the whole list again,
	 * since every earlier index has moved.
	 */
	public final void prependMessages(List<ChatMessage> list) {
		this.messages.addAll(0, list);
		this.downloadManager.setMessages(this.messages);
		super.notifyDataSetChanged();
	}

	/**
	 * Counts outgoing messages (direction "0") of send types 11, 12, 13 and 14. Example: outgoing
	 * types 11, 10 and 12 plus an incoming 11 give 2.
	 */
	public final int countSentFiles() {

		int sentFile = 0;
		for (ChatMessage msg : this.messages) {
			if ("0".equals(msg.getDirection())
					&& (11 == msg.getMsgSendType()
							|| 14 == msg.getMsgSendType()
							|| 12 == msg.getMsgSendType() || 13 == msg
								.getMsgSendType())) {
				sentFile++;
			}
		}
		return sentFile;
	}

	public final void removeMessage(ChatMessage message) {

		// A message that is downloading goes to setHttpMode. One that is only uploading goes to
		// setHttpState. Any other message skips both calls and is simply removed.
		if (!message.isMsgDownloading()) {
			if (message.isMsgUploading())
				application.setHttpState(message.getMessageID());
		} else
			application.setHttpMode(message.getMessageID());

		// Removal matches by equals, both here and in the player. If the message is not present,
		// the list is unchanged but still redrawn.
		this.messages.remove(message);
		this.downloadManager.removeMessage(message);
		super.notifyDataSetChanged();
	}

	public final void updateMessageStatus(ChatMessage msg) {
		// Same backwards search as setMessageReceived, but it copies the status field instead of
		// the receive state.
		if (msg.getId() > 0) {
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (messages.get(i).getId() == msg.getId()) {
					messages.get(i).setStatus(msg.getStatus());
					break;
				}
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position, so ids move whenever messages are prepended or removed.
		return position;
	}

	/**
	 * Maps a message to one of the 17 row layouts (0 to 16) so that recycled views only come back
	 * for rows of the same layout. Direction "1" uses types 0-4 and 10, 12, 13, 15, and direction
	 * "0" uses types 5-9 and 11, 14, 16. The branches in getView must pick the same layout for the
	 * same pair, or a recycled view will be cast to the wrong holder. Any outgoing pair not listed
	 * here falls back to type 5, and any other pair to type 0.
	 */
	@Override
	public final int getItemViewType(int position) {

		ChatMessage message = messages.get(position);
		if (message.getDirection().equals("1")) {
			switch (message.getMsgSendType()) {
			case 8:
				return 4;
			case 9:
			case 18:
				return 1;
			case 10:
				return 0;
			case 11:
			case 13:
			case 14:
				return 2;
			case 12:
				return 3;
			case 22:
				return 12;
			case 100:
				return 10;
			case 26:
				return 13;
			case 27:
				return 15;
			}
		} else {
			switch (message.getMsgSendType()) {
			case 8:
				return 9;
			case 9:
			case 18:
			case 20:
				return 6;
			case 10:
			case 19:
				return 5;
			case 11:
			case 13:
			case 14:
				return 7;
			case 12:
				return 8;
			case 26:
				return 14;
			case 100:
				return 11;
			case 27:
				return 16;
			default:
				return 5;
			}
		}
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Every branch that can run assigns this holder, either newly built or taken from the
		// recycled view's tag.
		ChatItemViewHolder2 viewHolder = null;
		ChatMessage message = messages.get(position);
		// The previous message's time goes through the same getRelativeTime conversion below, so
		// updateTimeView compares two values on the same scale.
		Date dateInfo = CommonUtil.getRelativeTime(message.getTime());

		// This must run before any updateTimeView call in this method, because that method reads
		// lastMessageTime.
		if (position == 0) {
			lastMessageTime = 0L;
		} else {
			lastMessageTime = CommonUtil.getRelativeTime(
					messages.get(position - 1).getTime()).getTime();
		}

		// The code after this switch needs image and timeView, and every incoming layout below
		// binds both.
		if (message.getDirection().equals("1")) {
			switch (message.getMsgSendType()) {
			// Voice row. The helper gets the shared store, image worker and player, so playback
			// state is the same one the other voice rows see.
			case 8:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater
							.from(activity)
							.inflate(R.layout.message_voice_view_from, null);
					viewHolder.contentView = (LinearLayout) convertView
							.findViewById(R.id.msg_layout);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.statusIcon = (ImageView) convertView
							.findViewById(R.id.iv_voice);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.refresh_progress);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentfrom);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_status);
					// Built only when the view is first inflated. A recycled view keeps the same
					// helper, and bindMessage points it at the new message.
					viewHolder.voiceAcceptUI = new ChatAcceptVoiceUI(viewHolder,
							activity, messageStore, imageWorker,
							downloadManager);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.contentView.setTag(message);
				viewHolder.contentView.setOnLongClickListener(longClickListener);
				viewHolder.voiceAcceptUI.bindMessage(message);
				break;
			case 9:
			case 18:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater
							.from(activity)
							.inflate(
									R.layout.message_talk_view_location_from,
									null);
					viewHolder.contentView = (LinearLayout) convertView
							.findViewById(R.id.msg_layout);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.statusIcon = (ImageView) convertView
							.findViewById(R.id.iv_status);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.refresh_progress);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentfrom);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_status);
					viewHolder.messageItem = new LocationMessageItem(viewHolder,
							activity, imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				// A type 9 message has its content replaced with a fixed notice before binding.
				// This changes the message object itself, not just the row.
				if (message.getMsgSendType() == 9)
					message.setContent("对方碰了您一下");
				viewHolder.contentView.setTag(message);
				viewHolder.contentView.setOnLongClickListener(longClickListener);
				viewHolder.messageItem.bindMessage(message);
				break;
			// Unknown incoming send types use the plain text layout. This matches getItemViewType
			// returning 0 for them, so recycled views stay compatible.
			default:
			case 10:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_from, null);
					viewHolder.contentView = (LinearLayout) convertView
							.findViewById(R.id.msg_layout);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.statusIcon = (ImageView) convertView
							.findViewById(R.id.iv_status);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.refresh_progress);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentfrom);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_status);
					viewHolder.messageItem = new LocationMessageItem(viewHolder,
							activity, imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}

				// Here the long press is attached to the text view rather than the whole bubble,
				// so the listener receives that view with the message as its tag.
				viewHolder.subtitleView.setTag(message);
				viewHolder.subtitleView.setOnLongClickListener(longClickListener);
				viewHolder.messageItem.bindMessage(message);

				break;
			// Incoming file rows for types 11, 13 and 14 share a layout with accept and reject
			// buttons, and ReceivingFileItem drives both buttons and the progress bar.
			case 11:
			case 13:
			case 14:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_acceptfile, null);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.imageCover);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.actionButton = (Button) convertView
							.findViewById(R.id.btn_file_accept);
					viewHolder.cancelButton = (Button) convertView
							.findViewById(R.id.btn_file_reject);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentfrom);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.sizeView = (TextView) convertView
							.findViewById(R.id.content_size);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.probar_revicefile);
					viewHolder.receivingFileItem = new ReceivingFileItem(
							viewHolder, activity, messageStore, application,
							imageWorker, downloadManager);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				// This text is set again or hidden by updateTimeView after the switch.
				viewHolder.timeView.setText(CommonUtil.formatRelativeDate(dateInfo));
				// Re-enabled on each bind, because a recycled row may have had the button disabled
				// for an earlier message.
				viewHolder.actionButton.setEnabled(true);
				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				viewHolder.receivingFileItem.bindMessage(message);

				break;
			// Incoming picture rows have no helper object. The avatar and thumbnail load directly,
			// and tapping the thumbnail opens a preview of this message.
			case 12:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater
							.from(activity)
							.inflate(R.layout.message_talk_view_acceptpic, null);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.imageCover);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.dwownload_pb);
					viewHolder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_status);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}

				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				this.loadUserHead(message.getUserId(), viewHolder.image);
				this.loadImageUrl(message.getImageMsgURL(), viewHolder.thumbView);
				viewHolder.thumbView.setOnClickListener(new ImagePreviewListener(
						this, message));
				break;
			case 22:

				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater
							.from(activity)
							.inflate(
									R.layout.message_talk_view_register_from,
									null);
					viewHolder.contentView = (LinearLayout) convertView
							.findViewById(R.id.msg_layout);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.statusIcon = (ImageView) convertView
							.findViewById(R.id.iv_status);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.refresh_progress);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentfrom);
					viewHolder.actionButton = (Button) convertView
							.findViewById(R.id.btn_file_accept);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.nameView = (TextView) convertView
							.findViewById(R.id.tv_contact_item);
					viewHolder.contactPhoneView = (TextView) convertView
							.findViewById(R.id.tv_contact_phone);

					viewHolder.addFriendHolder = new AddFriendHolder(viewHolder,
							activity, messageStore);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				// The content is expected as "name;phone". Only a split into exactly two parts
				// fills the two labels; otherwise neither label is set in this pass.
				String[] contact = message.getContent().split(";");
				if (contact != null && contact.length == 2) {
					viewHolder.nameView.setText(contact[0]);
					viewHolder.contactPhoneView.setText(contact[1]);
				}
				viewHolder.contentView.setTag(message);
				viewHolder.contentView.setOnLongClickListener(longClickListener);
				viewHolder.addFriendHolder.bind(message);

				break;
			case 26:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_secret_from, null);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentfrom);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.refresh_progress);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_status);
					viewHolder.titleView = (TextView) convertView
							.findViewById(R.id.txt_share);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.iv_backgroud);
					viewHolder.messageItem = new LocationMessageItem(viewHolder,
							activity, imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				viewHolder.messageItem.bindMessage(message);

				break;
			// Incoming shared group-info rows. Content is split on "|" (escaped because split
			// takes a regex), and parts 1 and 2 become the title and summary.
			case 27:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_worldinfoacc, null);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.imageCover);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.titleView = (TextView) convertView
							.findViewById(R.id.txt_world_name);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.txt_world_content);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.dwownload_pb);
					viewHolder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_status);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}

				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				// Example: content "a|Name|Intro" gives the title Name followed by the fixed
				// suffix, and the summary Intro. Content with fewer than three parts makes the
				// index throw.
				viewHolder.titleView.setText(message.getContent().split("\\|")[1]
						+ ":圈子简介");
				viewHolder.subtitleView.setText(message.getContent().split("\\|")[2]);

				this.loadImageUrl(message.getImageMsgURL(), viewHolder.thumbView);
				// Tapping the bubble opens this message through ShareLocationClickListener.
				viewHolder.rootView.setOnClickListener(new ShareLocationClickListener(
						this, message));
				break;
			// Incoming share rows put the full content in both title and summary. A tap opens the
			// message through ImagePreviewLongListener, and a long press still goes to the shared
			// listener.
			case 100:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater
							.from(activity)
							.inflate(R.layout.message_talk_view_acceptshare,
									null);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.iv_usericon);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.iv_image_pre);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.titleView = (TextView) convertView
							.findViewById(R.id.tv_news_title);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.tv_news_content);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnClickListener(new ImagePreviewLongListener(
						this, message));
				this.loadUserHead(message.getUserId(), viewHolder.image);
				this.loadImageUrl(message.getImageMsgURL(), viewHolder.thumbView);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				viewHolder.titleView.setText(message.getContent());
				viewHolder.subtitleView.setText(message.getContent());
				break;
			}

			// Shared by all incoming types: load the avatar, make it open the sender through
			// OpenChatUserListener, then apply the one-minute time rule.
			this.loadUserHead(message.getUserId(), viewHolder.image);
			viewHolder.image.setOnClickListener(new OpenChatUserListener(this,
					message));

			updateTimeView(position, dateInfo, viewHolder.timeView);

		} else if (message.getDirection().equals("0")) {
			// Each outgoing branch calls updateTimeView itself. Every layout here binds
			// retryButton and progress, which the status code after the switch uses.
			switch (message.getMsgSendType()) {
			// Outgoing voice row. VoiceReceiveItem gets the same shared player as the incoming
			// voice rows.
			case 8:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater
							.from(activity)
							.inflate(R.layout.message_voice_view_to, null);
					viewHolder.statusIcon = (ImageView) convertView
							.findViewById(R.id.iv_sms_message);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentto);
					viewHolder.contentView = (LinearLayout) convertView
							.findViewById(R.id.msg_layout);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);

					viewHolder.voiceReceiveItem = new VoiceReceiveItem(viewHolder,
							activity, messageStore, imageWorker, downloadManager);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}

				viewHolder.contentView.setTag(message);
				viewHolder.contentView.setOnLongClickListener(longClickListener);
				viewHolder.voiceReceiveItem.bindMessage(message);
				updateTimeView(position, dateInfo, viewHolder.timeView);

				break;
			case 9:
			case 18:
			case 20:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater
							.from(activity)
							.inflate(R.layout.message_talk_view_location_to,
									null);
					viewHolder.statusIcon = (ImageView) convertView
							.findViewById(R.id.iv_sms_message);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentto);
					viewHolder.contentView = (LinearLayout) convertView
							.findViewById(R.id.msg_layout);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timeto);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.messageItem = new LocationMessageItem(viewHolder,
							activity, imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				// A type 9 message has its outgoing content replaced with a fixed notice,
				// overwriting the stored text on the object.
				if (message.getMsgSendType() == 9)
					message.setContent("您碰了对方一下");

				viewHolder.contentView.setTag(message);
				viewHolder.contentView.setOnLongClickListener(longClickListener);
				viewHolder.messageItem.bindMessage(message);
				updateTimeView(position, dateInfo, viewHolder.timeView);
				break;
			// Unknown outgoing send types fall back to the text layout, matching the default view
			// type 5 in getItemViewType.
			default:
			case 10:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_to, null);
					viewHolder.statusIcon = (ImageView) convertView
							.findViewById(R.id.iv_sms_message);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentto);
					viewHolder.contentView = (LinearLayout) convertView
							.findViewById(R.id.msg_layout);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timeto);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.messageItem = new LocationMessageItem(viewHolder,
							activity, imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.subtitleView.setTag(message);
				viewHolder.subtitleView.setOnLongClickListener(longClickListener);
				viewHolder.messageItem.bindMessage(message);
				updateTimeView(position, dateInfo, viewHolder.timeView);

				break;
			// Outgoing file types 11, 13 and 14 use SendFileHolder with the shared player, and it
			// is bound after the long-press setup.
			case 11:
			case 13:
			case 14:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_sendfile, null);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.imageCover);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.sizeView = (TextView) convertView
							.findViewById(R.id.content_size);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.content_send);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.dwownload_pb);
					viewHolder.retryButton2 = (Button) convertView
							.findViewById(R.id.btn_file_cancel);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);
					viewHolder.sendFileHolder = new SendFileHolder(viewHolder,
							activity, messageStore, application, imageWorker,
							downloadManager);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				viewHolder.sendFileHolder.bind(message);
				updateTimeView(position, dateInfo, viewHolder.timeView);
				break;
			// Outgoing picture row. The status icon is hidden after DownloadFileHolder binds, so
			// whatever the helper set on it does not stay visible.
			case 12:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_sendpic, null);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.imageCover);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_status);
					viewHolder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.dwownload_pb);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);
					viewHolder.downloadFileHolder = new DownloadFileHolder(
							viewHolder, activity, messageStore, application,
							imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				viewHolder.downloadFileHolder.bind(message);
				updateTimeView(position, dateInfo, viewHolder.timeView);
				viewHolder.iconView.setVisibility(View.GONE);
				break;
			// Type 19 inflates the same layout as the text case and maps to the same view type 5,
			// so these rows can reuse each other's views.
			case 19:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_to, null);
					viewHolder.statusIcon = (ImageView) convertView
							.findViewById(R.id.iv_sms_message);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentto);
					viewHolder.contentView = (LinearLayout) convertView
							.findViewById(R.id.msg_layout);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timeto);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.messageItem = new LocationMessageItem(viewHolder,
							activity, imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.subtitleView.setTag(message);
				viewHolder.subtitleView.setOnLongClickListener(longClickListener);
				viewHolder.messageItem.bindMessage(message);
				updateTimeView(position, dateInfo, viewHolder.timeView);
				break;
			case 26:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater
							.from(activity)
							.inflate(R.layout.message_talk_view_secret_to, null);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.contentto);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timeto);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.titleView = (TextView) convertView
							.findViewById(R.id.txt_share);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.iv_backgroud);
					viewHolder.messageItem = new LocationMessageItem(viewHolder,
							activity, imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				viewHolder.messageItem.bindMessage(message);
				updateTimeView(position, dateInfo, viewHolder.timeView);
				break;
			// Outgoing group-info row, bound by FileTransferItem instead of parsing the content
			// here as the incoming case does.
			case 27: {
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_worldinfosend, null);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.titleView = (TextView) convertView
							.findViewById(R.id.txt_world_name);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.txt_world_content);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.imageCover);
					viewHolder.fileTransferItem = new FileTransferItem(viewHolder,
							activity, messageStore, application, imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.rootView.setTag(message);
				viewHolder.rootView.setOnLongClickListener(longClickListener);
				viewHolder.fileTransferItem.bindMessage(message);
				updateTimeView(position, dateInfo, viewHolder.timeView);
			}
				break;
			// Outgoing share row. Title and summary both show the full content, and the long press
			// is attached to the summary view.
			case 100:
				if (convertView == null) {
					viewHolder = new ChatItemViewHolder2(this);
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.message_talk_view_sendshare, null);
					viewHolder.titleView = (TextView) convertView
							.findViewById(R.id.tv_news_title);
					viewHolder.subtitleView = (TextView) convertView
							.findViewById(R.id.tv_news_content);
					viewHolder.thumbView = (ImageView) convertView
							.findViewById(R.id.iv_image_pre);
					viewHolder.rootView = convertView.findViewById(R.id.msg_layout);
					viewHolder.timeView = (TextView) convertView
							.findViewById(R.id.timefrom);
					viewHolder.progress = (ProgressBar) convertView
							.findViewById(R.id.pb_message_received);
					viewHolder.retryButton = (ImageButton) convertView
							.findViewById(R.id.imgbtn_send_fail);
					viewHolder.simpleDownloadHolder = new SimpleDownloadHolder(
							viewHolder, activity, messageStore, application,
							imageWorker);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ChatItemViewHolder2) convertView.getTag();
				}
				viewHolder.titleView.setText(message.getContent());
				viewHolder.subtitleView.setText(message.getContent());
				viewHolder.subtitleView.setTag(message);
				viewHolder.simpleDownloadHolder.bind(message);
				viewHolder.subtitleView.setOnLongClickListener(longClickListener);
				updateTimeView(position, dateInfo, viewHolder.timeView);

				break;
			}

			// Hidden first on each bind so a recycled row does not keep a retry button from an
			// earlier failed message.
			viewHolder.retryButton.setVisibility(View.GONE);
			// Receive state 0 shows the sending spinner, 1 hides it, and 2 shows the retry button.
			// Any other value leaves the spinner as the recycled view had it.
			if (message.getMessageRevc() == 0) {
				// 正在发送
				if (viewHolder.progress != null) {
					viewHolder.progress.setVisibility(View.VISIBLE);
				}
			} else if (message.getMessageRevc() == 1) {
				// 发送成功
				if (viewHolder.progress != null) {
					viewHolder.progress.setVisibility(View.GONE);
				}
			} else if (message.getMessageRevc() == 2) {
				// 发送失败
				String debugText = "msg.getMessageRevc==2"
						+ message.getContent();
				// The retry button gets a new ResendMessageListener for this message on each bind,
				// so a recycled row never resends an older message.
				viewHolder.retryButton.setVisibility(View.VISIBLE);
				viewHolder.progress.setVisibility(View.GONE);
				viewHolder.retryButton
						.setOnClickListener(new ResendMessageListener(
								this, message));
			}

		}

		// Returns the view that was inflated or recycled. Direction values other than "1" and "0"
		// skip both branches and return the incoming view unchanged.
		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		// Must be greater than the highest value getItemViewType returns, which is 16.
		return 17;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * The refresh used by resendMessage. Like the public override, it calls the base class
	 * directly.
	 */
	private void notifyDataSetChangedInternal() {
		super.notifyDataSetChanged();
	}

}
