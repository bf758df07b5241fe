/*
 * Runs a live chat room: it shows the room's text messages and the speaker bubbles for the host
 * and the current mic holder, and it drives the bound MeetRoomService. To drive the service it
 * writes a request code, plus any message number or payload, into the shared serviceIntent and
 * calls startService. Events from the API manager and the chat session reach the activity through
 * onMessageListener and getDisplayInfo, which hand them to ChatRoomMainHandler on uiHandler. Most
 * methods read room state from mApplication.getCurrentUserGroup() with no null check, so a joined
 * group must exist. The package-level static helpers take the activity as an argument and give
 * other classes a way to reach its private steps.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ActivityStackManager.ActivityStatus;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.AppConstants;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.ImagePreviewActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.chat.MsgInfoActivity;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.common.ActionBarCameraPopActivity;
import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.activity.resource.ResShareActivity;
import com.selsator.pangker.activity.resource.ResUserStoreActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.adapter.ChatRoomMessageAdapter;
import com.selsator.pangker.adapter.MusicPlayAdapter.PlayerStatus;
import com.selsator.pangker.adapter.P2PUserAdapter;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.chat.ChatDisplayInfo;
import com.selsator.pangker.chat.ChatMessageListener2;
import com.selsator.pangker.chat.ChatNotifier;
import com.selsator.pangker.data.UserGroupStore;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.dao.UserGroupDao;
import com.selsator.pangker.entity.BasicUserInfo;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.ChatRoomSysMessage;
import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.entity.GroupMessage.AtMessage;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.group.SpeechAllow;
import com.selsator.pangker.input.AtSignListener;
import com.selsator.pangker.input.AtSignWatcher;
import com.selsator.pangker.input.CursorLockWatcher;
import com.selsator.pangker.input.SendButtonWatcher;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.BlackManagerResult;
import com.selsator.pangker.server.response.NewsQueryResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ChatToolView;
import com.selsator.pangker.ui.DropdownListView;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.OnPullListener;
import com.selsator.pangker.ui.ProcessingButton;
import com.selsator.pangker.ui.dialog.ActionItemDialog;
import com.selsator.pangker.ui.dialog.PromptDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.SmileyParser;
import com.selsator.pangker.util.TextUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class ChatRoomMainActivity extends ActionBarCameraPopActivity implements MessageListener, SupportCallback, ChatMessageListener2 {

	private String logTag = "ChatRoomMainActivity";
	/**
	 * Task id for the blacklist HTTP request. addToBlacklist passes the same value, 565, as a
	 * literal, and uiCallBack matches it through this constant.
	 */
	private final int blackRequestCode = 565;
	public final int maxCount = 15;
	/**
	 * onGroupLoaded sets this to true.
	 */
	public boolean groupLoaded = true;

	/**
	 * Receives every message from onMessageListener except what 900, plus the what 104 messages
	 * posted by getDisplayInfo. It is only created partway through onCreate, after the API
	 * listener has already been registered, which is why onMessageListener checks it for null.
	 */
	ChatRoomMainHandler uiHandler;

	private RelativeLayout rootLayout;
	private ImageView backgroundImage;
	/**
	 * The seven-icon set includes the music button; the six-icon set below leaves it out.
	 * onGroupLoaded and refreshMicState give the seven-icon set to the group host and the six-icon
	 * set to everyone else.
	 */
	public int normalToolIcons[] = { R.drawable.btn_expression_selector, R.drawable.btn_photo_selector,
			R.drawable.btn_location_address_selector, R.drawable.btn_share_bg, R.drawable.btn_calladmin_selector,
			R.drawable.btn_music_selector, R.drawable.but_clear_message_selector };
	public int hostToolIcons[] = { R.drawable.btn_expression_selector, R.drawable.btn_photo_selector,
			R.drawable.btn_location_address_selector, R.drawable.btn_share_bg, R.drawable.btn_calladmin_selector,
			R.drawable.but_clear_message_selector };

	Button hideSpeakerButton;
	/**
	 * adminSpeakerView is the host's bubble and micSpeakerView is the bubble for the first user in
	 * the mic list. updateHostInfo and updateSpeaker switch the two between VISIBLE and INVISIBLE,
	 * and they hide the shared speakInfoLayout only when neither bubble is visible.
	 */
	ChatRoomViewHolder adminSpeakerView, micSpeakerView;
	LinearLayout speakLayout;
	private LinearLayout speakInfoLayout;

	LinearLayout groupSpeakLayout;
	Button chatTypeButton;
	Button microphoneButton;
	DropdownListView messageListView;
	EmojiconEditText messageEditText;
	ListView micListView;
	View showMicView;
	TextView micCountText;

	Button expressionButton;
	Button actionsButton;
	Button sendLocationButton;
	Button sendVoiceButton;

	Button sendMessageButton;

	ChatToolView chatToolView;
	LinearLayout chatLayout;

	EmoView emoView;

	GroupMusicBar musicController;
	AtMessageBar atMessageNotifier;
	ProcessingButton speechButton;

	UserGroup userGroup;
	ChatRoomMessageAdapter messageAdapter;
	P2PUserAdapter micAdapter;

	/**
	 * Offset into the stored messages used for paging. loadRecentMessages sets it from the upload
	 * manager's count, each loadMessages call lowers it by 20, and clearMessages resets it to 0.
	 */
	int messageCount = 0;
	private View.OnClickListener messageClickListener = new AtMessageClickListener(this);


	@Override
	public void onBackPressed() {
		if (emoView.getVisibility() == View.VISIBLE) {
			emoView.hide();
		} else if (chatToolView.getVisibility() == View.VISIBLE) {
			chatToolView.hide();
		} else {
			mApplication.getApiManager().removeListener(this);
			super.onBackPressed();
		}
	}

	/**
	 * Pages backward in steps of 20. Example: when messageCount starts at 45, successive calls
	 * query offsets 25, 5 and then -15. After that messageCount is no longer above 0, so no query
	 * runs and an empty list comes back.
	 */
	private List<GroupMessage> loadMessages(String groupId) {
		List<GroupMessage> lastMessages = null;
		if (messageCount > 0) {
			messageCount -= 20;
			lastMessages = mApplication.getUploadManager().loadMessages(groupId, messageCount);
		}
		// Callers always get a list and never null, so they can call size() without checking.
		return lastMessages == null ? new ArrayList<GroupMessage>() : lastMessages;
	}

	/**
	 * A single Intent reused for every service request. Extras put on it, such as
	 * INTNET_GROUPMESSAGE_NO, INTNET_GROUPMESSAGE_CONTENT or MEETROOM_CHAT_OPUSER, stay on it and
	 * go out with later startService calls until the same key is overwritten.
	 */
	Intent serviceIntent;
	String userId;
	/**
	 * Holds the return value of bindService. onDestroy calls unbindService only when this is true.
	 */
	private boolean bound = false;

	private void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}


	AudioManager audioManager;

	ImageView micModeImage;

	private ServiceConnection serviceConnection = new ChatRoomServiceConnection(this);

	PreferenceStore prefs;


	/**
	 * The menu arrays share item ids, 1 for copy and 5 for delete, so each action keeps the same
	 * id whichever array showMessageMenu puts in the dialog.
	 */
	private ActionItem[] messageMenuItems = new ActionItem[] { new ActionItem(1, "复制"), new ActionItem(5, "删除") };

	private ActionItem[] copyMenuItems = new ActionItem[] { new ActionItem(1, "复制") };

	private ActionItem[] deleteMenuItems = new ActionItem[] { new ActionItem(5, "删除") };


	/**
	 * Shown when showMessageMenu is called with behavior 1. Its item ids, 3 and 4, do not clash
	 * with the message menu ids.
	 */
	private ActionItem[] memberMenuItems = new ActionItem[] { new ActionItem(3, "将TA踢出直播室"), new ActionItem(4, "将TA拉到直播室黑名单") };

	private View.OnLongClickListener messageLongClickListener = new GroupMessageLongClickListener(this);
	private View.OnLongClickListener atLongClickListener = new MemberLongClickListener(this);

	private DialogClickListener popupHelper = new ChatMenuClickListener(this);

	SmileyParser imageLoader;

	private View.OnClickListener toolClickListener = new ChatToolbarClickListener(this);

	/**
	 * Created the first time showMessageMenu runs and reused afterwards; only its title and items
	 * change between uses.
	 */
	ActionItemDialog menuDialog;
	UserGroupStore groupDao;

	/**
	 * Set by every showMessageMenu call, so it can be null. addToBlacklist and uiCallBack prefer
	 * this user and fall back to pendingMessage only when it is null.
	 */
	P2PUserInfo targetUser;

	/**
	 * Attached to the message list only after a page of 20 or more messages arrives. A shorter
	 * page leaves the current listener as it is.
	 */
	OnPullListener loadMoreListener = new MessageLoadListener(this);

	ActionItemDialog shareDialog;

	View.OnTouchListener touchListener = new ChatTouchListener(this);

	AtSignListener inputHelper = new ChatMemberSelectListener(this);

	CursorLockWatcher atMessageInput;


	View.OnClickListener clickListener = new ChatRoomMainClickListener(this);

	/**
	 * Item ids 1 to 4 for the share dialog built in showShareDialog.
	 */
	ActionItem[] shareMenuItems = new ActionItem[] { new ActionItem(1, "拍照上传"), new ActionItem(2, "发布通知"), new ActionItem(3, "从网盘资源获取"), new ActionItem(4, "从分享的资源获取") };

	DialogClickListener shareDialogHelper = new MenuSelectListener(this);

	/**
	 * uiCallBack for task 354 removes this message, not the one passed to deleteGroupMessage, so
	 * it must already hold that message when the server replies. addToBlacklist also reads its
	 * user id when targetUser is null.
	 */
	GroupMessage pendingMessage;

	/**
	 * A separate file name per user, built in onCreate from the user id. It must be set before
	 * loadChatBackground runs and before the cache eviction done for result 354.
	 */
	private String backgroundFileName;

	/**
	 * Type 1 picks a built-in image by index, and an index out of range clears the background.
	 * Type 2 loads this user's own file from AppConstants.backgroundDir, and clears the background if the file is
	 * missing.
	 */
	private void loadChatBackground() {
		// The type defaults to 1. Any type other than 1 or 2 leaves the current background image
		// untouched.
		switch (getSharedPreferencesUtil().getInt("chat_bg_type", Integer.valueOf(1))) {
		case 1:
			// The default of -1 is out of range, so a user who never chose an image gets the
			// background cleared.
			int bgImgId = getSharedPreferencesUtil().getInt("chat_bg_selected", Integer.valueOf(-1));
			if (bgImgId >= 0 && bgImgId < AppConstants.backgroundResIds.length) {
				loadResourceImage(AppConstants.backgroundResIds[bgImgId], backgroundImage);
			} else {
				backgroundImage.setImageBitmap(null);
			}
			break;
		case 2:
			File file = new File(AppConstants.backgroundDir + backgroundFileName);
			if (!file.exists()) {
				backgroundImage.setImageBitmap(null);
			} else {
				loadFileImage(AppConstants.backgroundDir + backgroundFileName, backgroundImage);
			}
			break;
		default:
			break;
		}
	}

	private void loadResourceImage(int resId, ImageView view) {
		getImageLoader().displayImage(ImageUtil.toDrawableUri(resId), view, userIconOptions);
	}

	/** The user's own background file; the bitmap is kept so onDestroy can recycle it. */
	private void loadFileImage(String path, ImageView view) {
		// Scales the decode to the screen width and passes 1024 * 1024 as the third argument. The
		// bitmap is stored below so onDestroy can recycle it.
		Bitmap bitmap = ImageUtil.decodeFileScaled(path, ImageUtil.getScreenWidth(this), 1024 * 1024);
		view.setImageBitmap(bitmap);
		backgroundBitmap = bitmap;
	}

	private void insertAtMessage(AtMessage at) {
		if (atMessageInput.getLockPosition() > 0) {
			AtMessage lastAt = (AtMessage) atMessageInput.getTag();
			if (lastAt == null || !at.getToUserId().equals(lastAt.getToUserId())) {
				messageEditText.setText("");
			} else {
				return;
			}
		}
		String insertString = "@" + at.getContent() + " ";
		String content = messageEditText.a().toString();
		if (content.endsWith("@")) {
			content = content.subSequence(0, content.length() - 1).toString();
		}

		messageEditText.setText(insertString + content);

		// Only the first insertString.length() characters, the prefix itself, are passed to
		// markEmojiSpan.
		TextUtil.markEmojiSpan(messageEditText, insertString.length());

		messageEditText.setSelection(messageEditText.getText().toString().length());

		// Recording the prefix length and the AtMessage lets a second pick for the same user
		// return early. It also makes sendInputMessage send each part as an @ message of type 20
		// instead of type 4.
		atMessageInput.setLockPosition(insertString.length());
		atMessageInput.setTag(at);

	}

	/**
	 * rl_canvers stays visible from onCreate until the join result or a loaded group hides it.
	 */
	final void showCanvers() {
		rootLayout.setVisibility(View.VISIBLE);
	}

	final void hideCanvers() {
		rootLayout.setVisibility(View.GONE);
	}

	/**
	 * Example: with 3 users the text is the mic_mode string, then ": 3", then the mic_count
	 * string.
	 */
	private void updateMicCount(int count) {
		micCountText.setText(getResources().getString(R.string.mic_mode) + ": " + count + getResources().getString(R.string.mic_count));
	}

	/**
	 * Routes the refresh through runOnUiThread so that callers running off the UI thread can use
	 * it.
	 */
	final void refreshMessageList() {
		runOnUiThread(new AdapterRefreshRunnable(this));

	}


	/**
	 * Must run after every view field has been looked up. It is also the only place atMessageInput
	 * gets created, and insertAtMessage and sendInputMessage dereference that field. The send
	 * button's watcher is added before the @ watcher, so for each edit the two are registered in
	 * that order.
	 */
	static void setupListeners(ChatRoomMainActivity activity) {
		activity.actionsButton.setOnClickListener(activity.clickListener);
		activity.sendLocationButton.setOnClickListener(activity.clickListener);
		activity.microphoneButton.setOnClickListener(activity.clickListener);
		activity.sendMessageButton.setOnClickListener(activity.clickListener);
		activity.chatTypeButton.setOnClickListener(activity.clickListener);
		activity.messageEditText.addTextChangedListener(new SendButtonWatcher(activity.sendMessageButton));
		activity.messageEditText.addTextChangedListener(new AtSignWatcher(activity.inputHelper));
		activity.atMessageInput = new CursorLockWatcher(activity.messageEditText);
		activity.messageEditText.setOnTouchListener(activity.touchListener);
		activity.sendVoiceButton.setOnClickListener(activity.clickListener);
		activity.expressionButton.setOnClickListener(activity.clickListener);
		activity.micSpeakerView.avatar.setOnClickListener(activity.clickListener);
		activity.adminSpeakerView.avatar.setOnClickListener(activity.clickListener);
		// The listener is created with the speech button and uiHandler but is not kept in any
		// field.
		new SpeechButtonPressListener(activity, activity.speechButton, activity.uiHandler);
	}

	/**
	 * When the current user is host, this sends request 4166; anyone else sends 4165. In both
	 * cases the request is refused with a toast while getSpeechStatus() is SPEECHING.
	 */
	static void toggleGroupHost(ChatRoomMainActivity activity) {
		if (activity.mApplication.getCurrentUserGroup().isGroupHost(activity.userId)) {
			if (activity.mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
				activity.showToast("进行发言时不能释放主持人!");
			} else {
				activity.sendMeetingRequest(4166);
			}
		} else if (activity.mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
			activity.showToast("进行发言时不能抢占主持人!");
		} else {
			activity.sendMeetingRequest(4165);
		}
	}

	/**
	 * Does nothing when there is no current group. The share screen receives the group's id and
	 * name.
	 */
	static void openTextGroupShare(ChatRoomMainActivity activity) {
		if (activity.mApplication.getCurrentUserGroup() != null) {
			Intent intent = new Intent();
			intent.setClass(activity, TextGroupShareActivity.class);
			intent.putExtra("groupId", activity.mApplication.getCurrentUserGroup().getGroupId());
			intent.putExtra("groupName", activity.mApplication.getCurrentUserGroup().getGroupName());
			activity.startActivity(intent);
		}
	}

	/**
	 * Opens the store screen with START_TYPE 1 and a UserItem for the current user as
	 * home_userinfo. Does nothing when there is no current group.
	 */
	static void openUserStore(ChatRoomMainActivity activity) {
		if (activity.mApplication.getCurrentUserGroup() != null) {
			Intent intent = new Intent(activity, ResUserStoreActivity.class);
			intent.putExtra("groupId", activity.mApplication.getCurrentUserGroup().getGroupId());
			intent.putExtra("groupName", activity.mApplication.getCurrentUserGroup().getGroupName());
			intent.putExtra("START_TYPE", 1);
			UserItem item = new UserItem();
			item.setUserId(activity.mApplication.getUserId2());
			item.setUserName(activity.mApplication.getUserName());
			intent.putExtra("home_userinfo", item);
			activity.startActivity(intent);
		}
	}

	/**
	 * Unlike the two helpers above, this one reads the current group without a null check, so a
	 * group must exist.
	 */
	static void openResShare(ChatRoomMainActivity activity) {
		Intent intent = new Intent(activity, ResShareActivity.class);
		intent.putExtra("groupId", activity.mApplication.getCurrentUserGroup().getGroupId());
		intent.putExtra("groupName", activity.mApplication.getCurrentUserGroup().getGroupName());
		intent.putExtra("START_TYPE", 1);
		activity.startActivity(intent);
	}

	/**
	 * In a room that is not a single voice channel, a wired headset must be plugged in before
	 * speaking. Otherwise it sends request 263 and disables the button with its processing state
	 * running; refreshMicState and resetSpeechButton later re-enable it.
	 */
	static void requestSpeech(ChatRoomMainActivity activity) {
		if (!activity.mApplication.getCurrentUserGroup().isSingleVoiceChannel() && !activity.audioManager.isWiredHeadsetOn()) {
			activity.showToast("如果要发言,请先插上耳机!");
		} else {
			activity.sendMeetingRequest(263);
			activity.speechButton.setEnabled(false);
			activity.speechButton.startProcessing();
		}
	}

	static void cancelSpeech(ChatRoomMainActivity activity) {
		activity.sendMeetingRequest(264);
		activity.speechButton.setEnabled(true);
	}

	/**
	 * Hides the cover and unregisters the API listener before finishing; closeRoom below skips
	 * hiding the cover.
	 */
	static void exitRoom(ChatRoomMainActivity activity) {
		activity.hideCanvers();
		activity.mApplication.getApiManager().removeListener(activity);
		activity.finish();
	}

	static void closeRoom(ChatRoomMainActivity activity) {
		activity.mApplication.getApiManager().removeListener(activity);
		activity.finish();
	}

	static void hideMicSpeaker(ChatRoomMainActivity activity) {
		activity.updateSpeaker(null, false);
	}

	/**
	 * Uses the same headset rule as requestSpeech. The host shows their own bubble, and in a
	 * single voice channel the mic bubble is hidden so only one speaker appears. Anyone else
	 * rebuilds the mic list. The button then turns red with the stop text, and request 275 is
	 * sent.
	 */
	static void onSpeechStart(ChatRoomMainActivity activity) {
		if (!activity.mApplication.getCurrentUserGroup().isSingleVoiceChannel() && !activity.audioManager.isWiredHeadsetOn()) {
			activity.showToast("如果要发言,请先插上耳机!");
		} else {
			if (activity.mApplication.getCurrentUserGroup().isGroupHost(activity.userId)) {
				activity.updateHostInfo(true);
				if (activity.mApplication.getCurrentUserGroup().isSingleVoiceChannel()) {
					activity.updateSpeaker(null, false);
				}
			} else {
				activity.refreshMicList();
			}
			activity.speechButton.setBackgroundResource(R.drawable.btn_default_red_selector);
			activity.speechButton.setText(activity.getResources().getString(R.string.room_micstop));
			activity.sendMeetingRequest(275);
		}
	}

	static List loadMoreMessages(ChatRoomMainActivity activity, String groupId) {
		return activity.loadMessages(groupId);
	}

	static void showMicCount(ChatRoomMainActivity activity, int count) {
		activity.updateMicCount(count);
	}

	/**
	 * A negative level only shows the mic_err toast. Any other level goes to both speaker holders
	 * along with the uid.
	 */
	static void updateSoundLevel(ChatRoomMainActivity activity, long uid, int level) {
		if (level < 0) {
			activity.showToast(R.string.mic_err);
		} else {
			activity.adminSpeakerView.updateSoundIcon(uid, level);
			activity.micSpeakerView.updateSoundIcon(uid, level);
		}
	}

	static void hideKeyboardFor(ChatRoomMainActivity activity, View view) {
		activity.hideKeyboard(view);
	}

	static void appendAtMessage(ChatRoomMainActivity activity, AtMessage at) {
		activity.insertAtMessage(at);
	}

	static void showSpeakers(ChatRoomMainActivity activity, UserGroup group) {
		activity.updateGroupSpeakers(group);
	}

	/**
	 * Always rebuilds the mic adapter, hides the mic list, sets the title and picks the tool
	 * icons. When loaded is true it also pages in messages and sets the speech state, hides the
	 * cover, refreshes the music bar, mic count and speakers, and shows a pending @ message if
	 * there is one. When loaded is false it only clears the unread state.
	 */
	static void onGroupLoaded(ChatRoomMainActivity activity, UserGroup group, boolean loaded) {
		activity.micAdapter = new P2PUserAdapter(activity, group.getGroupMics());
		activity.micListView.setAdapter(activity.micAdapter);
		activity.micListView.setVisibility(View.GONE);
		activity.groupLoaded = true;
		activity.getCustomActionBar().setTitle(group.getGroupName());
		if (group.isGroupHost(activity.userId)) {
			activity.chatToolView.setEmoticons(activity.normalToolIcons);
		} else {
			activity.chatToolView.setEmoticons(activity.hostToolIcons);
		}
		if (loaded) {
			activity.initSpeechState(group);
			activity.hideCanvers();
			activity.micAdapter.setUsers(new ArrayList<P2PUserInfo>(group.getGroupMics()));
			activity.musicController.show(group.getmGroupMusic());
			activity.updateMicCount(group.getGroupMics().size());
			activity.updateGroupSpeakers(group);
			// Posted after the speakers are drawn, so GroupReadyRunnable runs on a later pass
			// through uiHandler's queue.
			activity.uiHandler.post(new GroupReadyRunnable(activity));
			if (group.getAtMessage() != null) {
				activity.atMessageNotifier.showAtMessage(group.getAtMessage());
			}
		} else {
			activity.clearUnreadMessages();
		}
	}

	static void showImageMenu(ChatRoomMainActivity activity, String path, ActionItem[] items) {
		activity.showImageDialog(path, items, false);
	}

	/**
	 * Prepends a page of older messages and keeps the reader's place. Example: with 30 rows shown
	 * and 20 older messages added, the count goes to 50 and the selection to 50 - 30 + 1 = 21. A
	 * null or empty list leaves the adapter unchanged and selects position 1.
	 */
	static void addOlderMessages(ChatRoomMainActivity activity, List messages) {
		int count = activity.messageAdapter.getCount();
		if (messages != null && messages.size() > 0) {
			if (messages.size() >= 20) {
				activity.messageListView.setOnPullListener(activity.loadMoreListener);
			}
			activity.messageAdapter.prependMessages(messages);
		}
		activity.messageListView.setSelection(activity.messageAdapter.getCount() - count + 1);
	}

	/**
	 * First resets both speaker bubbles and the speech button for every outcome; a failed join
	 * leaves the button and the microphone disabled. A successful join loads messages and speech
	 * state, hides the cover, runs the location prompt, stamps the visit time with flag 2 and
	 * stores the group through groupDao, then refreshes the mic state.
	 */
	static void onJoinResult(ChatRoomMainActivity activity, boolean success) {
		activity.updateSpeaker(null, false);
		activity.updateHostInfo(false);
		activity.resetSpeechButton(success);
		activity.microphoneButton.setEnabled(success);
		if (success) {
			activity.showToast("进入直播室成功，正在加载，请稍后...");
			activity.initSpeechState(activity.mApplication.getCurrentUserGroup());
			activity.hideCanvers();
			activity.showLocatePrompt(true);
			activity.mApplication.getCurrentUserGroup().setLastVisitTime(CommonUtil.getCurrentDateTime());
			activity.mApplication.getCurrentUserGroup().setGroupFlag(2);
			activity.groupDao.addUserGroup(activity.mApplication.getCurrentUserGroup());
			activity.refreshMicState();
			if (activity.mApplication.getCurrentUserGroup().isGroupHost(activity.userId)) {
				activity.updateHostInfo(false);
			}
		}
	}

	static void enableSpeechButton(ChatRoomMainActivity activity) {
		activity.resetSpeechButton(true);
	}

	/**
	 * Users allowed by canDeleteGroupMessage ask the server with task 354, and uiCallBack finishes
	 * the removal. Anyone else only updates the local store, and the row leaves the adapter when
	 * updateMessage returns true.
	 */
	static void deleteGroupMessage(ChatRoomMainActivity activity, GroupMessage message) {
		if (activity.mApplication.getCurrentUserGroup().canDeleteGroupMessage(activity.mApplication.getUserId2())) {
			SupportRequester serverManager = new SupportRequester(activity, activity);
			List<Parameter> paras = new ArrayList<Parameter>();
			paras.add(new Parameter("opUid", activity.userId));
			paras.add(new Parameter("gUid", activity.mApplication.getCurrentUserGroup().getUid()));
			paras.add(new Parameter("gSid", activity.mApplication.getCurrentUserGroup().getGroupSid()));
			paras.add(new Parameter("msgId", String.valueOf(message.getMsgId())));
			paras.add(new Parameter("type", "0"));
			String mess = activity.getString(R.string.requesting);
			serverManager.requestWithDialogCode(ServerUrls.getDeleteGroupMessageUrl(), paras, true, mess, 354);
		} else if (activity.mApplication.getUploadManager().updateMessage(message)) {
			activity.messageAdapter.remove(message);
		}
	}

	/**
	 * A null user means the member has left, and the user's own uid gets a notice; only some other
	 * user opens the profile screen.
	 */
	static void openUserWebSide(ChatRoomMainActivity activity, P2PUserInfo user) {
		if (user == null) {
			activity.showToast("该用户已经离开!");
		} else if (String.valueOf(user.getUID()).toString().equals(activity.mApplication.getUserId2())) {
			activity.showToast(R.string.user_webside_notice_yourself);
		} else {
			Intent intent = new Intent(activity, UserWebSideActivity.class);
			intent.putExtra("userid", String.valueOf(user.getUID()));
			intent.putExtra("username", user.getUserName());
			intent.putExtra("usersign", user.getSign());
			activity.startActivity(intent);
		}
	}

	static void reloadRecentMessages(ChatRoomMainActivity activity, UserGroup group) {
		activity.loadRecentMessages(group);
	}

	static void showHostInfo(ChatRoomMainActivity activity, boolean visible) {
		activity.updateHostInfo(visible);
	}

	static void sendLocationRequest(ChatRoomMainActivity activity) {
		activity.sendMeetingRequest(258);
	}

	/**
	 * The target is targetUser when it is set, and otherwise the author of pendingMessage. The
	 * reply comes back to uiCallBack under blackRequestCode.
	 */
	static void addToBlacklist(ChatRoomMainActivity activity) {
		String ruid = activity.targetUser != null ? String.valueOf(activity.targetUser.getUID()) : activity.pendingMessage.getUserId();
		SupportRequester serverManager = new SupportRequester(activity, activity);
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("uid", activity.userId));
		paras.add(new Parameter("groupid", activity.mApplication.getCurrentUserGroup().getGroupId()));
		paras.add(new Parameter("ruid", ruid));
		paras.add(new Parameter("type", "0"));
		String mess = activity.getString(R.string.requesting);
		serverManager.requestWithDialogCode(ServerUrls.getBlackManagerUrl(), paras, true, mess, 565);
	}

	/**
	 * The dialog is built once and kept. Its items and title are set again on each call because
	 * the same dialog class also serves showMessageMenu with other items.
	 */
	static void showShareDialog(ChatRoomMainActivity activity) {
		if (activity.shareDialog == null) {
			activity.shareDialog = new ActionItemDialog(activity);
			activity.shareDialog.setItemListener(activity.shareDialogHelper);
		}
		activity.shareDialog.replaceItems(activity.shareMenuItems);
		activity.shareDialog.setTitleText("分享资源到直播室");
		activity.shareDialog.show();
	}

	/**
	 * Call only when the host is not in the room and the current user is not the group's emcee. It
	 * sends the call through the openfire manager, then puts a CALL_HOST system message as JSON on
	 * serviceIntent and sends request 537 to post it in the room.
	 */
	static void callHost(ChatRoomMainActivity activity) {
		String groupInfo = activity.mApplication.getCurrentUserGroup().getGroupId() + "#"
				+ activity.mApplication.getCurrentUserGroup().getGroupName();
		String emceeUid = String.valueOf(activity.mApplication.getCurrentUserGroup().getEmceeUid());
		if (activity.mApplication.getCurrentUserGroup().getGroupHost() != null) {
			activity.showToast("主持人和您同在直播室哦!");
		} else if (activity.mApplication.getUserId2().equals(emceeUid)) {
			activity.showToast("您就是该群的主持人哦!");
		} else {
			activity.mApplication.getOpenfireManager().sendCallLiveAdmin(activity.mApplication.getUserId2(), emceeUid, groupInfo);
			activity.showToast("呼叫主持人成功!");
			ChatRoomSysMessage sysMessage = new ChatRoomSysMessage();
			sysMessage.setBasicUserInfo(new BasicUserInfo(activity.mApplication.getUserId2(), activity.mApplication.getUserName()));
			sysMessage.setMessageType(ChatRoomSysMessage.MessageType.CALL_HOST);
			activity.serviceIntent.putExtra("INTNET_GROUPMESSAGE_CONTENT", sysMessage.toJson());
			activity.sendMeetingRequest(537);
		}
	}

	/**
	 * Resetting messageCount to 0 makes later loadMessages calls return an empty list, so pulling
	 * loads nothing older.
	 */
	static void clearMessages(ChatRoomMainActivity activity) {
		activity.messageAdapter.clear();
		activity.messageCount = 0;
	}

	/**
	 * Sending is refused with a toast unless isUserRoleOne() is true. Every part returned by
	 * TextUtil.splitMessage goes out separately: as type 20 with request 521 while an @ tag is
	 * set, otherwise as type 4 with request 265. Empty content sends nothing and leaves the field
	 * as it is.
	 */
	static void sendInputMessage(ChatRoomMainActivity activity) throws UnsupportedEncodingException {
		if (!activity.mApplication.isUserRoleOne()) {
			activity.showToast(R.string.room_checknetwork);
		} else {
			String content = activity.messageEditText.a().toString();
			if (!CommonUtil.isEmpty(content)) {
				for (String part : TextUtil.splitMessage(content)) {
					if (activity.atMessageInput.getTag() != null) {
						activity.sendGroupMessage(part, 20, 521);
						continue;
					}
					activity.sendGroupMessage(part, 4, 265);
				}
				activity.messageEditText.setText("");
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is registered before uiHandler exists, so messages arriving in this window
		// are dropped by the null check in onMessageListener.
		mApplication.getApiManager().addListener(this);
		imageLoader = new SmileyParser(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.chat_group_mian);

		prefs = new PreferenceStore(this);

		mApplication.getChatSession().addListener(this);
		// Must be set before loadChatBackground below reads it.
		backgroundFileName = "chatbackground" + mApplication.getUserId2() + ".jpg";

		mApplication = (PangkerApplication) getApplicationContext();
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		uiHandler = new ChatRoomMainHandler(this);
		// Creates the shared service intent only if it does not exist yet, so extras already on it
		// are kept.
		if (serviceIntent == null) {
			serviceIntent = new Intent(this, MeetRoomService.class);
		}
		userId = mApplication.getUserId2();
		// The group passed in by the caller under JION_TO_GROUP.
		userGroup = (UserGroup) getIntent().getSerializableExtra("JION_TO_GROUP");

		sendBroadcast(new Intent("ACTION_GROUPLOGIN"));

		groupDao = new UserGroupDao(this);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_canvers);

		// Stays visible until onJoinResult or onGroupLoaded hides it.
		showCanvers();

		micSpeakerView = new ChatRoomViewHolder(this);
		micSpeakerView.bubble = (LinearLayout) findViewById(R.id.ly_speaker_info);
		micSpeakerView.avatar = (ImageView) findViewById(R.id.iv_speaker_icon);
		micSpeakerView.messageText = (EmojiconTextView) findViewById(R.id.tv_speaker_name);
		micSpeakerView.soundIcon = (ImageView) findViewById(R.id.iv_chat_speaker_sound);

		adminSpeakerView = new ChatRoomViewHolder(this);
		adminSpeakerView.bubble = (LinearLayout) findViewById(R.id.ly_admin_info);
		adminSpeakerView.avatar = (ImageView) findViewById(R.id.iv_admin_icon);
		adminSpeakerView.statusIcon = (ImageView) findViewById(R.id.iv_admin_warning);
		adminSpeakerView.sendFailIcon = (ImageView) findViewById(R.id.iv_admin_mark);
		adminSpeakerView.messageText = (EmojiconTextView) findViewById(R.id.tv_admin_name);
		adminSpeakerView.soundIcon = (ImageView) findViewById(R.id.iv_chat_admin_sound);


		micCountText = (TextView) findViewById(R.id.show_mic);

		speechButton = (ProcessingButton) findViewById(R.id.btn_speech_mic);

		micListView = (ListView) findViewById(R.id.miclist);

		messageListView = (DropdownListView) findViewById(R.id.message_single_listview);

		messageAdapter = new ChatRoomMessageAdapter(this, imageLoader);
		messageListView.setAdapter(messageAdapter);

		messageAdapter.setContentLongClickListener(messageLongClickListener);
		messageAdapter.setIconLongClickListener(atLongClickListener);
		messageAdapter.setNameClickListener(messageClickListener);

		backgroundImage = (ImageView) findViewById(R.id.iv_background);
		microphoneButton = (Button) findViewById(R.id.btn_microphone);
		chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
		groupSpeakLayout = (LinearLayout) findViewById(R.id.group_speak_layout);

		chatTypeButton = (Button) findViewById(R.id.btn_chat_type);
		messageEditText = (EmojiconEditText) findViewById(R.id.et_send_message);
		sendVoiceButton = (Button) findViewById(R.id.btn_send_phono);
		sendMessageButton = (Button) findViewById(R.id.btn_send_message);
		// Starts disabled. setupListeners later gives a SendButtonWatcher this same button.
		sendMessageButton.setEnabled(false);
		
		actionsButton = (Button) findViewById(R.id.btn_actions);
		sendLocationButton = (Button) findViewById(R.id.btn_send_location);
		expressionButton = (Button) findViewById(R.id.btn_expression);

		findViewById(R.id.btn_send_file).setBackgroundResource(R.drawable.actionbar_but_file_p);

		findViewById(R.id.btn_touch).setBackgroundResource(R.drawable.actionbar_but_hello_p);

		emoView = (EmoView) findViewById(R.id.emoview);

		// 关于麦的界面
		speakLayout = (LinearLayout) findViewById(R.id.ly_speak_layout);

		speakInfoLayout = (LinearLayout) findViewById(R.id.lay_speak);

		hideSpeakerButton = (Button) findViewById(R.id.btn_hidespeaker);

		chatToolView = new ChatToolView(toolClickListener, this);
		// -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width, height fitted to
		// content.
		LinearLayout.LayoutParams toolLp = new LinearLayout.LayoutParams(-1, -2);
		((LinearLayout) findViewById(R.id.group_chat)).addView(chatToolView, toolLp);
		chatToolView.setVisibility(View.GONE);

		showMicView = findViewById(R.id.ly_show_mic);
		micModeImage = ((ImageView) findViewById(R.id.mic_mode));

		showMicView.setOnClickListener(clickListener);

		musicController = new GroupMusicBar(this);

		atMessageNotifier = new AtMessageBar(this);

		messageListView.setOnTouchListener(new HideInputTouchListener(this));

		emoView.bind(messageEditText, 0);

		hideSpeakerButton.setOnClickListener(new SpeakerToggleListener(this));

		// Runs after every view lookup above, because it dereferences those fields.
		setupListeners(this);

		loadChatBackground();

		// Binding happens last, after the views, listeners and background are set up.
		bound = bindService(new Intent(this, MeetRoomService.class), serviceConnection, Context.BIND_AUTO_CREATE);

	}

	/**
	 * Sets the host or member tool icons and shows the host bubble when a host is present and
	 * speaking. It stops the button's processing state and sets its text: start or stop for the
	 * host, and "mic up" for a member in INITIALIZATION. A member in any other state keeps the
	 * current text. The button always ends enabled.
	 */
	final void refreshMicState() {
		if (mApplication.getCurrentUserGroup().isGroupHost(userId)) {
			chatToolView.setEmoticons(normalToolIcons);
		} else {
			chatToolView.setEmoticons(hostToolIcons);
		}

		if (mApplication.getCurrentUserGroup().getGroupHost() != null && mApplication.getCurrentUserGroup().isHostSpeaking()) {
			updateHostInfo(true);
		}

		speechButton.stopProcessing();
		if (mApplication.getCurrentUserGroup().isGroupHost(userId)) {
				if (mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
					speechButton.setText(R.string.room_micstop);
				} else {
					speechButton.setText(R.string.room_micstart);
				}
		} else if (mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.INITIALIZATION) {
			// 如果我没有上麦
			speechButton.setText(R.string.mic_up);
		}

		speechButton.setEnabled(true);
	}

	/**
	 * Both preference flags are per user and default to enabled and not yet prompted. Right after
	 * a join (needLog true) with the feature enabled and no prompt shown yet, GuideTipRunnable is
	 * posted after 20 ms and no request is sent. In every other enabled case, request 4161 goes to
	 * the service. When disabled, nothing happens.
	 */
	private void showLocatePrompt(boolean needLog) {
		boolean isEnable = prefs.getBoolean("GROUP_LOCATE_KEY" + userId, new Boolean[] { true });
		boolean isShowPrompt = prefs.getBoolean("GROUP_LOCATE_ISPROMPT_KEY" + userId, new Boolean[] { false });
		if (needLog && isEnable && !isShowPrompt) {
			uiHandler.postDelayed(new GuideTipRunnable(this), 20L);
		} else if (isEnable) {
			this.sendMeetingRequest(4161);
		}
	}

	final void showLocationDialog() {
		PromptDialog locatablePrompt = new PromptDialog(new LocateSettingCallback(this), this);
		locatablePrompt.setMessage("去设置");
		locatablePrompt.setResultListener(new LocatePromptListener(this));
		locatablePrompt.showConfirmDialog("群内其他成员能够看到您当前的位置信息,是否需要修改直播室位置设置?", true);
	}

	/**
	 * Synchronized so that overlapping refreshes do not interleave adapter and bubble updates on
	 * this activity. The mic bubble shows the first user in the mic list, except in a single voice
	 * channel while the host speaks. An empty list hides it.
	 */
	final synchronized void refreshMicList() {

		updateMicCount(mApplication.getCurrentUserGroup().getGroupMics().size());

		micAdapter.setUsers(new ArrayList<P2PUserInfo>(mApplication.getCurrentUserGroup().getGroupMics()));

		if (mApplication.getCurrentUserGroup().getGroupMics().size() > 0) {
			boolean canUpdate = false;

			if (mApplication.getCurrentUserGroup().isSingleVoiceChannel()) {
				canUpdate = !mApplication.getCurrentUserGroup().isHostSpeaking();
			} else {
				canUpdate = true;
			}

			if (canUpdate) {
				updateSpeaker((P2PUserInfo) mApplication.getCurrentUserGroup().getGroupMics().get(0), true);
			}

		}else{
			updateSpeaker(null, false);
		}
	}

	/**
	 * Seeds messageCount from the upload manager before the first page. Example: a count of 25
	 * loads offset 5 and sets messageCount to 5. Pulling is enabled only when 20 or more messages
	 * came back.
	 */
	private void loadRecentMessages(UserGroup group) {
		messageCount = mApplication.getUploadManager().countUnread(group.getGroupId());
		List<GroupMessage> lastMessages = loadMessages(group.getGroupId());
		Log.e("RecentMsg", "msgsCount:" + messageCount + "," + lastMessages.size());
		messageAdapter.setMessages(lastMessages);
		if (lastMessages.size() >= 20) {
			messageListView.setOnPullListener(loadMoreListener);
		}

		refreshMessageList();
	}

	/**
	 * In a single voice channel a speaking host takes priority, and the first mic user appears
	 * only when the host is not speaking. Otherwise the host and the first mic user can both be
	 * shown. The mic user is read from the current group, not from the group argument.
	 */
	private void updateGroupSpeakers(UserGroup group) {
		if (group.isSingleVoiceChannel()) {
			if (group.isHostSpeaking()) {
				updateHostInfo(true);
			} else if (group.getGroupMics().size() > 0) {
				updateSpeaker((P2PUserInfo) mApplication.getCurrentUserGroup().getGroupMics().get(0), true);
			}
		} else {
			if (group.isHostSpeaking()) {
				updateHostInfo(true);
			}
			if (group.getGroupMics().size() > 0) {
				updateSpeaker((P2PUserInfo) mApplication.getCurrentUserGroup().getGroupMics().get(0), true);
			}
		}
	}

	/**
	 * Loads messages first, then sets the button. INITIALIZATION shows start for the host or "mic
	 * up" for others, and IN_MIC_SEQUENCE shows "mic down". SPEECHING switches to the voice layout
	 * and a red stop button, and for the host it also shows the host bubble.
	 */
	private void initSpeechState(UserGroup group) {
		loadRecentMessages(group);
		String micText = group.isGroupHost(userId) ? getResources().getString(R.string.room_micstart)
				: getResources().getString(R.string.mic_up);
		if (mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.INITIALIZATION) {
			speechButton.setText(micText);
		} else if (mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.IN_MIC_SEQUENCE) {
			speechButton.setText(R.string.mic_down);
		} else if (mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
			if (mApplication.getCurrentUserGroup().isGroupHost(userId)) {
				updateHostInfo(true);
				if (mApplication.getCurrentUserGroup().isSingleVoiceChannel()) {
					updateSpeaker(null, false);
				}
			}
			chatTypeButton.setBackgroundResource(R.drawable.btn_keyboard_selector);
			chatLayout.setVisibility(View.GONE);
			groupSpeakLayout.setVisibility(View.VISIBLE);
			speechButton.setBackgroundResource(R.drawable.btn_default_red_selector);
			speechButton.setText(R.string.room_micstop);
		}
	}

	/**
	 * Text depends only on whether the user is host; the background is always blue, whatever the
	 * speech status.
	 */
	private void resetSpeechButton(boolean enabled) {
		String micText = mApplication.getCurrentUserGroup().isGroupHost(userId)
				? getResources().getString(R.string.room_micstart)
				: getResources().getString(R.string.mic_up);
		speechButton.setText(micText);
		speechButton.setBackgroundResource(R.drawable.btn_default_blue_selector);
		speechButton.setEnabled(enabled);
	}

	/**
	 * The mic bubble appears only when setVisibly is true, a user is given, and the group's player
	 * status is not PlayerStatus.paly. Otherwise it goes INVISIBLE, and the container stays
	 * visible only if the host bubble still is. In a single voice channel, showing a mic user
	 * hides the host bubble, so at most one speaker is on screen.
	 */
	private void updateSpeaker(P2PUserInfo p2puser, boolean setVisibly) {
		if (setVisibly && p2puser != null && mApplication.getCurrentUserGroup().getPlayerStatus() != PlayerStatus.paly) {
			speakInfoLayout.setVisibility(View.VISIBLE);
			micSpeakerView.bubble.setVisibility(View.VISIBLE);
			loadUserIcon(String.valueOf(p2puser.getUID()), micSpeakerView.avatar);

			micSpeakerView.setMsgId(p2puser.getUID());
			micSpeakerView.messageText.setText(p2puser.getUserName() + " ");

		} else {
			micSpeakerView.bubble.setVisibility(View.INVISIBLE);
			if (adminSpeakerView.bubble.getVisibility() == View.VISIBLE) {
				speakInfoLayout.setVisibility(View.VISIBLE);
			} else {
				speakInfoLayout.setVisibility(View.GONE);
			}
		}

		if (mApplication.getCurrentUserGroup().isSingleVoiceChannel() && setVisibly) {
			adminSpeakerView.bubble.setVisibility(View.INVISIBLE);

			if (micSpeakerView.bubble.getVisibility() == View.VISIBLE) {
				speakInfoLayout.setVisibility(View.VISIBLE);
			} else {
				speakInfoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Mirrors updateSpeaker for the host bubble. With a null host, the bubble is shown but keeps
	 * its previous avatar and name. The warning icon is hidden only when isUserRoleOne() is true.
	 * In a single voice channel, showing the host hides the mic bubble.
	 */
	private void updateHostInfo(boolean setVisibly) {
		if (setVisibly) {
			P2PUserInfo p2puser = mApplication.getCurrentUserGroup().getGroupHost();
			speakInfoLayout.setVisibility(View.VISIBLE);
			adminSpeakerView.bubble.setVisibility(View.VISIBLE);

			if (p2puser != null) {
				loadUserIcon(p2puser.getUID(), adminSpeakerView.avatar);
				adminSpeakerView.setMsgId(p2puser.getUID());
				adminSpeakerView.messageText.setText(p2puser.getUserName() + " ");
				adminSpeakerView.sendFailIcon.setVisibility(View.VISIBLE);
			}

			if (mApplication.isUserRoleOne())
				adminSpeakerView.statusIcon.setVisibility(View.GONE);
			else
				adminSpeakerView.statusIcon.setVisibility(View.VISIBLE);

		} else {
			adminSpeakerView.bubble.setVisibility(View.INVISIBLE);

			if (micSpeakerView.bubble.getVisibility() == View.VISIBLE) {
				speakInfoLayout.setVisibility(View.VISIBLE);
			} else {
				speakInfoLayout.setVisibility(View.GONE);
			}

		}

		if (mApplication.getCurrentUserGroup().isSingleVoiceChannel() && setVisibly) {
			micSpeakerView.bubble.setVisibility(View.INVISIBLE);

			if (adminSpeakerView.bubble.getVisibility() == View.VISIBLE) {
				speakInfoLayout.setVisibility(View.VISIBLE);
			} else {
				speakInfoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * promptUI is true only when coming back from the location settings screen with result 353; in
	 * that case no second prompt appears. Map members and users with location enabled go straight
	 * to the map; anyone else is asked to turn it on. userId must parse as a long, or
	 * Long.parseLong throws.
	 */
	private void openGroupMap(boolean promptUI) {
		if (mApplication.getCurrentUserGroup() == null) {
			showToast("请先进入直播室!");
		} else {

			if (mApplication.getCurrentUserGroup().isInMapMember(Long.parseLong(userId))) {
				openGroupMapActivity();
			} else {
				boolean enabledLocate = prefs.getBoolean("GROUP_LOCATE_KEY" + userId, new Boolean[] { true });
				if (enabledLocate) {
					openGroupMapActivity();
				} else if (!promptUI) {
					PromptDialog promptDialog = new PromptDialog(new LocateSettingListener(this), this);
					promptDialog.setMessage("去设置");
					promptDialog.showSimpleDialog("", "进入直播室地图需要您开启直播室位置设置，是否确定？");
				}
			}
		}
	}

	private void openGroupMapActivity() {
		Intent intent = new Intent();
		intent.setClass(this, GroupMapActivity.class);
		// Request 4161 is sent before the map screen starts.
		sendMeetingRequest(4161);
		startActivity(intent);
	}

	/**
	 * The host with isUserRoleOne() true hides their own bubble and rebuilds the mic list. A host
	 * without it shows the host bubble, and a non-host hides the mic bubble. The button is red
	 * with the stop text while SPEECHING. Otherwise it is blue: start for the host, "mic up" in
	 * INITIALIZATION, "mic down" in any other state.
	 */
	public final void refreshSpeakState() {
		if (mApplication.getCurrentUserGroup().isGroupHost(userId)) {
			if (mApplication.isUserRoleOne()) {
				updateHostInfo(false);
				refreshMicList();
			} else {
				updateHostInfo(true);
			}
		} else {
			updateSpeaker(null, false);
		}

		if (mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.SPEECHING) {
			speechButton.setBackgroundResource(R.drawable.btn_default_red_selector);
			speechButton.setText(R.string.room_micstop);
		} else {
			speechButton.setBackgroundResource(R.drawable.btn_default_blue_selector);
			if (mApplication.getCurrentUserGroup().isGroupHost(userId)) {
				speechButton.setText(R.string.room_micstart);
			} else if (mApplication.getCurrentUserGroup().getSpeechStatus() == SpeechAllow.INITIALIZATION) {
				speechButton.setText(R.string.mic_up);
			} else {
				speechButton.setText(R.string.mic_down);
			}
		}
		speechButton.setEnabled(true);

		updateMicCount(mApplication.getCurrentUserGroup().getGroupMics().size());
	}

	/**
	 * targetUser is stored before any other check, even when no menu ends up shown. For messages
	 * with id 0 or below, types 5 and 19 get no menu at all, and other types get copy only, or
	 * copy and delete when getMessageRevc() is 2. Example: a type 4 message with id 0 and
	 * messageRevc 0 gets copy only. For ids above 0, types 5 and 19 get delete only. A behavior
	 * other than 0 or 1 shows the dialog with its previous items.
	 */
	public final void showMessageMenu(int behavior, P2PUserInfo user, GroupMessage message) {
		targetUser = user;
		if (menuDialog == null) {
			menuDialog = new ActionItemDialog(this);
			menuDialog.setItemListener(popupHelper);
		}

		if (behavior == 0) {
			menuDialog.setTitleText("直播室消息");
			if (message.getMsgId() <= 0) {
				if (message.getMsgSendType() == 5 || message.getMsgSendType() == 19) {
					return;
				}
				if (message.getMessageRevc() != 2) {
					menuDialog.replaceItems(copyMenuItems);
				} else {
					menuDialog.replaceItems(messageMenuItems);
				}
			} else {
				if (message.getMsgSendType() == 5 || message.getMsgSendType() == 19) {
					menuDialog.replaceItems(deleteMenuItems);
				} else {
					menuDialog.replaceItems(messageMenuItems);
				}
			}
		} else if (behavior == 1) {
			menuDialog.setTitleText("直播室成员");
			menuDialog.replaceItems(memberMenuItems);
		}

		menuDialog.show();
	}

	/**
	 * Types 4, 20 and 19 are registered again and resent with the same request codes
	 * sendGroupMessage uses: 265, 521 and 278. For type 5 with status 12, the file name is taken
	 * after the last "/" (".../a/b.jpg" gives "b.jpg") and the file is opened. Any other type 5
	 * status is set to 10 and saved.
	 */
	public final void handleMessageClick(GroupMessage message) {
		if (message.getMsgSendType() == 4) {
			int msg_no = mApplication.getUploadManager().registerSending(message);
			serviceIntent.putExtra("INTNET_GROUPMESSAGE_NO", msg_no);
			sendMeetingRequest(265);

		} else if (message.getMsgSendType() == 20) {
			int msg_no = mApplication.getUploadManager().registerSending(message);
			serviceIntent.putExtra("INTNET_GROUPMESSAGE_NO", msg_no);
			sendMeetingRequest(521);

		} else if (message.getMsgSendType() == 19) {
			int msg_no = mApplication.getUploadManager().registerSending(message);
			serviceIntent.putExtra("INTNET_GROUPMESSAGE_NO", msg_no);
			sendMeetingRequest(278);

		} else if (message.getMsgSendType() == 5) {
			if (message.getStatus() == 12) {
				message.setChatFileURLName(message.getContent().substring(message.getContent().lastIndexOf("/") + 1));
				openMessageFile(message);
			} else {
				message.setStatus(10);
				mApplication.getUploadManager().saveMessage(message);
			}
		}

	}

	public final void openMessageFile(GroupMessage message) {
		int msg_no = mApplication.getUploadManager().registerSending(message);
		serviceIntent.putExtra("INTNET_GROUPMESSAGE_NO", msg_no);
		sendMeetingRequest(281);
	}

	/**
	 * With no current group nothing is sent. When the host sends 276, their own bubble is hidden
	 * first. The code travels under MEETING_ROOM_INTENT along with every extra still on
	 * serviceIntent.
	 */
	public final void sendMeetingRequest(int requestCode) {
		if (mApplication.getCurrentUserGroup() == null) {
			String tag = logTag;
		} else {
			if (mApplication.getCurrentUserGroup().isGroupHost(userId) && requestCode == 276) {
				updateHostInfo(false);
			}
			serviceIntent.putExtra("MEETING_ROOM_INTENT", requestCode);
			startService(serviceIntent);
		}
	}

	protected final void openUploadPic() {
	    Intent intentMap = new Intent(this, UploadPicActivity.class);
	    intentMap.putExtra("groupId", mApplication.getCurrentUserGroup().getGroupId());
	    intentMap.putExtra("groupName", mApplication.getCurrentUserGroup().getGroupName());
	    intentMap.putExtra("ResMiddleManager_Flag", ResLocalModel.upLoad);
	    intentMap.putExtra(UploadPicActivity.onlyCameraKey, true);
	    startActivity(intentMap);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground clears the room's unread count and notification.
		clearUnreadMessages();
	}

	/**
	 * Builds an outgoing message with status 10 and direction "0". It is shown and dispatched only
	 * when registerSending returns an id above 0; otherwise nothing is displayed. A requestCode of
	 * 0 or below, as used for images, skips the service request but still adds the message to the
	 * adapter and the chat manager.
	 */
	private void sendGroupMessage(String content, int msgType, int requestCode) {
		GroupMessage info = new GroupMessage(mApplication.getUserId2());
		info.setUserId(mApplication.getUserId2());
		info.setContent(content);
		info.setGid(mApplication.getCurrentUserGroup().getGroupId());
		info.setTalkTime(mApplication.getCorrectedTime());
		info.setGroupname(mApplication.getCurrentUserGroup().getGroupName());
		info.setNickName(mApplication.getUserName());
		info.setMessageRevc(0);
		info.setMsgSendType(msgType);
		info.setStatus(10);
		info.setDirection("0");

		int curMsgID = mApplication.getUploadManager().registerSending(info);
		if (curMsgID > 0) {
			messageAdapter.add(info);
			if (requestCode > 0) {
				serviceIntent.putExtra("INTNET_GROUPMESSAGE_NO", curMsgID);
				sendMeetingRequest(requestCode);
			}
			mApplication.getChatManager().addMessage(info, 0, false);
			scrollToLatest();
		}
	}

	/**
	 * Ends any pull-to-refresh in progress, refreshes on the UI thread, then selects the position
	 * equal to the row count.
	 */
	public final void scrollToLatest() {
		messageListView.onRefreshComplete();
		refreshMessageList();
		messageListView.setSelection(messageAdapter.getCount());
	}

	@Override
	public void doImageBitmap(String path) {
		// Files whose extension is not an image are ignored. The preview result returns under
		// request code 12.
		if (FileUtil.isImageFile(FileUtil.getExtension(path))) {
			Intent intent = new Intent(this, ImagePreviewActivity.class);
			intent.putExtra("photo_path", path);
			startActivityForResult(intent, 12);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A previewed image is sent as type 5 with no service request (-1).
		case 12:
			if (resultCode == RESULT_OK) {
				String filePath = data.getStringExtra("file_path");
				sendGroupMessage(filePath, 5, -1);
			}
			break;
		// The chosen Location is sent as JSON, type 19, with request 278, the same pairing
		// handleMessageClick uses when resending.
		case 258:
			if (resultCode == RESULT_OK) {
				Location location = (Location) data.getSerializableExtra("Location");
				String content = JsonParser.toJson(location);
				sendGroupMessage(content, 19, 278);
			}
			break;
		// Passing true stops openGroupMap from prompting again after the user comes back from
		// settings.
		case 353:
			if (resultCode == RESULT_OK) {
				openGroupMap(true);
			}
			break;
		case 352:
			if (resultCode == RESULT_OK) {
				showLocatePrompt(false);
			}
			break;
		case 259:
			if (resultCode == RESULT_OK) {
				insertAtMessage((AtMessage) data.getSerializableExtra("AtMessage"));
			}
			break;
		// Request code 354 here is an activity result code; uiCallBack also uses 354, as an HTTP
		// task id. Evicting the cached URI first forces the new file to load instead of the old
		// one. Message 900 tells MsgTalkActivity to reload its background; this activity handles
		// the same 900 in onMessageListener.
		case 354:
			// 更改背景
			if (resultCode == RESULT_OK) {
				// 清空缓存图片
				removeCache(ImageUtil.toFileUri(AppConstants.backgroundDir + backgroundFileName));
				loadChatBackground();

				// 通知单聊更换背景
				Message msg = new Message();
				msg.what = 900;
				mApplication.getApiManager().dispatchMessage(MsgTalkActivity.class.getName(), msg);
			}

			break;
		// Shows the location dialog whatever the result code is.
		case 99:
			showLocationDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Zeroes the group's unread count and offers message what 2 (obj group id, arg1 2) to
	 * MsgInfoActivity. When dispatchMessage returns false, state 2 is written straight to
	 * MsgInfoStore. The status-bar notification is cancelled in both cases.
	 */
	final void clearUnreadMessages() {
		if (mApplication.getCurrentUserGroup() != null) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = mApplication.getCurrentUserGroup().getGroupId();
			msg.arg1 = 2;
			mApplication.getCurrentUserGroup().setUnReadMessage(0);
			if (!mApplication.getApiManager().dispatchMessage(MsgInfoActivity.class.getName(), msg)) {
				MsgInfoStore msgDao = new MsgInfoStore(this);
				msgDao.setMessageState(mApplication.getCurrentUserGroup().getGroupId(), 2);
			}
			// 已读后清除状态栏的未读提醒
			ChatNotifier.cancelNotification(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.group_chat_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unbinds only when bindService succeeded.
		if (bound) {
			String tag = logTag;
			unbindService(serviceConnection);
		}
		mApplication.getApiManager().removeListener(this);
		mApplication.getChatSession().removeListener(this);
		// Recycles the background decoded by loadFileImage. The isRecycled check keeps it from
		// being recycled twice.
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The background menu returns under 354. The share item opens the map without a prompt
		// override, and only when isUserRoleOne() is true. Neither branch returns here, so both
		// items still fall through to super.onOptionsItemSelected.
		if (item.getItemId() == R.id.action_commend_type) {
			startActivityForResult(new Intent(this, ChatRoomMenuActivity.class), 354);
		}
		if (item.getItemId() == R.id.action_share) {
			if (mApplication.isUserRoleOne()) {
				openGroupMap(false);
			}
		}
		boolean result = false;
		int id = item.getItemId();
		// The up button hides the keyboard when something has focus and then takes the back path.
		// That path closes the emoji panel or tool view before leaving the room.
		if (id == android.R.id.home) {
			if (getCurrentFocus() != null) {
				hideKeyboard(messageEditText);
			}
			onBackPressed();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves isJoin only while the current group exists and reports itself as joined.
		if (mApplication.getCurrentUserGroup() != null && mApplication.getCurrentUserGroup().isJoin()) {
			outState.putBoolean("isJoin", true);
		}
	}

	@Override
	public void onMessageListener(Message message) {
		// 900 is handled right here by reloading the background; every other message goes to
		// uiHandler once it exists.
		if (message.what == 900) {
			loadChatBackground();
		} else if (uiHandler != null) {
			uiHandler.sendMessage(message);
		}
	}

	@Override
	public final void onMessage(ChatMessage msg) {
	}


	@Override
	public final ChatDisplayInfo getDisplayInfo(ChatMessage c) {
		ChatDisplayInfo cdi = new ChatDisplayInfo();
		cdi.init();
		// inBackground is true whenever the activity status is anything other than active.
		cdi.setInBackground(mActivityStatus != ActivityStatus.active);

		Message msg = new Message();
		msg.what = 104;
		msg.obj = c;
		// The chat message is handed to uiHandler as what 104, and the display info is returned at
		// once without waiting for the handler.
		uiHandler.sendMessage(msg);

		return cdi;
	}

	@Override
	public final void onStatusChanged(int eventId, int oid) {

	}

	private Bitmap backgroundBitmap = null;

	@Override
	public void uiCallBack(Object object, int taskId) {
		// Nothing is handled unless HttpResponseStatus accepts the response.
		if (HttpResponseStatus(object)) {
			switch (taskId) {
			case blackRequestCode:
				BlackManagerResult blackMangeResult = JsonParser.fromJson(object.toString(), BlackManagerResult.class);
				// errorCode 1 counts as success. The service gets MEETROOM_CHAT_OPUSER and request
				// 4163 only when targetUser is set, so a blacklist made from pendingMessage alone
				// sends no service request.
				if (blackMangeResult != null && blackMangeResult.getErrorCode() == 1) {// 成功
					showToast(blackMangeResult.getErrorMessage());
					if (targetUser != null) {
						serviceIntent.putExtra("MEETROOM_CHAT_OPUSER", targetUser);
						sendMeetingRequest(4163);
					}
				} else {
					dealFailResult(blackMangeResult);
				}
				break;
			case 354:
				NewsQueryResult result = JsonParser.fromJson(object.toString(), NewsQueryResult.class);
				if (result == null || !result.isSuccess()) {
					dealFailResult(result);
				} else {
					// 删除
					boolean isSuccess = mApplication.getUploadManager().updateMessage(pendingMessage);
					if (isSuccess) {
						messageAdapter.remove(pendingMessage);
					}
				}
				break;
			default:
				break;
			}

		}

	}

}
