package com.selsator.pangker.activity.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ChatMessageAdapter2;
import com.selsator.pangker.chat.ChatDisplayInfo;
import com.selsator.pangker.chat.ChatMessageListener2;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ChatToolView;
import com.selsator.pangker.ui.DropdownListView;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.voice.VoicePlayer;
import com.selsator.pangker.voice.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobile.http.Parameter;

/**
 * 与一位用户的聊天界面：文字、表情、语音、图片、位置消息的收发，历史记录分页加载
 */
public class MsgTalkActivity extends ActionBarPopActivity implements ChatMessageListener2 {

	/** 工具栏：表情、图片、拍照、位置、推荐、碰一下（顺序即TalkToolbarClickListener的编号） */
	private static final int[] TOOL_ICONS = { R.drawable.btn_expression_selector, R.drawable.btn_photo_selector,
			R.drawable.btn_camera_selector, R.drawable.btn_location_address_selector, R.drawable.sys_res_recommend,
			R.drawable.msg_touch };

	/** 每页加载的历史消息条数 */
	private static final int PAGE_SIZE = 20;

	String myUserId;
	String talkUserId;
	String talkUserName;
	String talkUserSign;
	UserItem talkUser;

	EditText messageInput;
	Button sendButton;
	ImageButton expressionButton, touchButton, actionsButton, chatTypeButton, locationButton, phoneButton,
			fileButton, recommendButton;
	EmoView emoView;
	ChatToolView chatToolView;
	DropdownListView messageList;
	ChatMessageAdapter2 messageAdapter;
	VoiceRecordController msgReceiver;
	Vibrator vibrator;
	VoiceRecorder audioPlayer;
	final ChatTouchCounter contactDao = new ChatTouchCounter();

	ChatMessage currentMessage;
	TextTableDialog actionDialog;
	long lastSendTime;
	int pendingRequest;
	/** 用户菜单：查看资料、清空记录、加入黑名单 */
	final int[] dialogIds = { 1, 2, 3 };
	String[] dialogOptions;

	private final List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private ChatMessageStore chatStore;
	private int loadedPages;
	/** 打开时已存的消息条数，分页从最新的一页往前数 */
	private int storedCount;
	private Handler uiHandler;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_talk);
		initCostomActionbar();
		uiHandler = new TalkHandler(this, Looper.getMainLooper());
		chatStore = new ChatMessageDao(this);
		myUserId = mApplication.getUserId2();
		readIntent(getIntent());
		initViews();
		mApplication.getChatSession().addListener(this);
		loadFirstPage();
		// 界面打开前到达并计为未读的消息已载入界面
		new MsgInfoStore(this).setMessageState(talkUserId, MsgInfo.MSG_PERSONAL_CHAT);
		mApplication.getApiManager().dispatchMessage(MsgInfoActivity.class.getName(), new Message());
		new LoadChatUserTask(this, (byte) 0).execute();
		sendSharedContent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		sendSharedContent(intent);
	}

	private void readIntent(Intent intent) {
		talkUserId = CommonUtil.getAccountName(intent.getStringExtra("userid"));
		talkUserName = intent.getStringExtra("username");
		talkUserSign = intent.getStringExtra("usersign");
		talkUser = new UserItem();
		talkUser.setUserId(talkUserId);
		talkUser.setUserName(talkUserName);
		talkUser.setSign(talkUserSign);
	}

	private void initViews() {
		mActionbarTitle.setText(talkUserName == null ? talkUserId : talkUserName);
		View.OnClickListener clickListener = new TalkClickListener(this);
		mActionbarBack.setOnClickListener(clickListener);
		mActionbarImageMenu.setOnClickListener(clickListener);
		mActionbarCustomAction.setOnClickListener(clickListener);

		messageInput = (EditText) findViewById(R.id.et_sendmessage);
		sendButton = (Button) findViewById(R.id.btn_send);
		expressionButton = (ImageButton) findViewById(R.id.btn_expression);
		touchButton = (ImageButton) findViewById(R.id.btn_touch);
		actionsButton = (ImageButton) findViewById(R.id.btn_actions);
		chatTypeButton = (ImageButton) findViewById(R.id.btn_chat_type);
		locationButton = (ImageButton) findViewById(R.id.btn_location);
		phoneButton = (ImageButton) findViewById(R.id.btn_photo);
		fileButton = (ImageButton) findViewById(R.id.btn_file);
		recommendButton = (ImageButton) findViewById(R.id.btn_recommend);
		for (View v : new View[] { sendButton, expressionButton, touchButton, actionsButton, chatTypeButton,
				locationButton, phoneButton, fileButton, recommendButton }) {
			v.setOnClickListener(clickListener);
		}
		messageInput.setOnTouchListener(new TalkTouchListener2(this));

		emoView = (EmoView) findViewById(R.id.emoview);
		emoView.bindEditText(messageInput, 500);
		emoView.setVisibility(View.GONE);

		chatToolView = new ChatToolView(new TalkToolbarClickListener(this), this);
		((LinearLayout) findViewById(R.id.ly_chat_tool)).addView(chatToolView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		chatToolView.setEmoticons(TOOL_ICONS);
		chatToolView.setVisibility(View.GONE);

		messageList = (DropdownListView) findViewById(R.id.lv_message);
		messageAdapter = new ChatMessageAdapter2(this, messages, null);
		messageAdapter.setOnLongClickListener(new TalkMessageLongClickListener(this));
		messageList.setAdapter(messageAdapter);
		messageList.setOnPullListener(new TalkLoadMoreListener(this));
		messageList.setOnTouchListener(new TalkTouchListener(this));

		msgReceiver = new VoiceRecordController(this);
		msgReceiver.setVoiceMode(false);
		dialogOptions = getResources().getStringArray(R.array.chat_photo_options);
	}

	private void loadFirstPage() {
		loadedPages = 0;
		storedCount = chatStore.countChatMessages(myUserId, talkUserId);
		messages.clear();
		List<ChatMessage> first = loadHistory();
		messageAdapter.replaceMessages(messages);
		messageAdapter.prependMessages(first);
		refreshList();
	}

	/** 下一页更早的消息（第一页为最新的一页），按时间先后排列 */
	final List<ChatMessage> loadHistory() {
		loadedPages++;
		int end = Math.max(0, storedCount - (loadedPages - 1) * PAGE_SIZE);
		List<ChatMessage> page = chatStore.getChatMessages(myUserId, talkUserId, Math.max(0, end - PAGE_SIZE),
				Math.min(PAGE_SIZE, end));
		List<ChatMessage> ordered = new ArrayList<ChatMessage>(page);
		if (ordered.size() > 1 && ordered.get(0).getId() > ordered.get(ordered.size() - 1).getId()) {
			Collections.reverse(ordered);
		}
		return ordered;
	}

	/** 已在界面上的消息（打开时从记录载入的）不再重复加入 */
	final boolean isListed(ChatMessage message) {
		for (ChatMessage m : messages) {
			if (m.getId() == message.getId()) {
				return true;
			}
		}
		return false;
	}

	final Handler getUiHandler() {
		return uiHandler;
	}

	/** 当前聊天的用户 */
	public final UserItem getTalkUser() {
		return talkUser;
	}

	final void refreshList() {
		messageAdapter.notifyDataSetChanged();
		uiHandler.post(new TalkScrollRunnable(this));
	}

	private ChatMessage newOutgoing(int type, String content) {
		ChatMessage message = new ChatMessage();
		message.setMyUserId(myUserId);
		message.setUserId(talkUserId);
		message.setUserName(talkUser.getAvailableName());
		message.setDirection("0");
		message.setMsgSendType(type);
		message.setContent(content);
		message.setTime(CommonUtil.getCurrentDateTime());
		message.setFlagRead(1);
		message.setMessageRevc(0);
		return message;
	}

	/** 存入本地记录、显示，并加入会话列表 */
	private boolean store(ChatMessage message) {
		long id = chatStore.insertChatMessage(message);
		if (id <= 0) {
			return false;
		}
		message.setId((int) id);
		messageAdapter.addMessage(message);
		mApplication.getChatManager().save(message, 0);
		refreshList();
		return true;
	}

	private boolean checkOnline() {
		if (!mApplication.getOpenfireManager().isLoggedIn()) {
			showToast(R.string.not_logged_cannot_sendmessage);
			return false;
		}
		return true;
	}

	/** 发送文字（含表情）消息 */
	final void sendTextMessage(String text) {
		if (CommonUtil.isBlank(text)) {
			return;
		}
		if (!checkOnline()) {
			return;
		}
		ChatMessage message = newOutgoing(10, text);
		if (store(message)) {
			messageInput.setText("");
			mApplication.getDownloadManager().sendChatMessage(message);
		}
	}

	/** 碰一下：只在本地记录，由调用者发出 */
	final ChatMessage createTouchMessage(String content, int revc) {
		ChatMessage message = newOutgoing(9, content);
		message.setMessageRevc(revc);
		if (!store(message)) {
			message.setId(0);
		}
		return message;
	}

	/** 录音完成后发送语音消息，time为时长（秒） */
	final void sendVoiceMessage(String time, String file) {
		if (!checkOnline()) {
			return;
		}
		ChatMessage message = newOutgoing(8, time);
		message.setFilepath(file);
		sendFileMessage(message, new File(file));
	}

	/** 发送图片消息 */
	final void sendPictureMessage(String path) {
		if (!checkOnline()) {
			return;
		}
		File file = new File(path);
		ChatMessage message = newOutgoing(12, file.getName());
		message.setFilepath(path);
		sendFileMessage(message, file);
	}

	/** 发送文档（11）或音乐（13）文件消息 */
	final void sendLocalFileMessage(int type, String path) {
		if (!checkOnline()) {
			return;
		}
		File file = new File(path);
		ChatMessage message = newOutgoing(type, file.getName());
		message.setFilepath(path);
		sendFileMessage(message, file);
	}

	/** 文件先上传，成功后以文件地址发出消息 */
	private void sendFileMessage(ChatMessage message, File file) {
		if (!file.exists()) {
			showToast("文件不存在，请检查后在发送!");
			return;
		}
		message.setFileSize(file.length());
		message.setStatus(10);
		if (store(message)) {
			mApplication.getDownloadManager().startFileTransfer(message, file, null);
		}
	}

	/** 发送位置消息：正文为"位置"加地址，附带"纬度,经度" */
	final void sendLocationMessage(Location location) {
		if (!checkOnline()) {
			return;
		}
		ChatMessage message = newOutgoing(18, "位置" + location.getAddress());
		message.setFilepath(location.getLatitude() + "," + location.getLongitude());
		if (store(message)) {
			mApplication.getDownloadManager().sendChatMessage(message);
		}
	}

	/** 从其它界面带来的分享内容（图片、文件）直接发出 */
	private void sendSharedContent(Intent intent) {
		if (!intent.getBooleanExtra("msg_flag", false)) {
			return;
		}
		String path = intent.getStringExtra("msg_filepath");
		int type = intent.getIntExtra("msg_type", 10);
		if (type == 12 && path != null) {
			sendPictureMessage(path);
		} else if (type == 10) {
			sendTextMessage(intent.getStringExtra("msg_filename"));
		}
	}

	final void setPlayModel(boolean speaker) {
		getSharedPreferencesUtil().putBoolean2("SPEAKER_MODEL_KEY" + myUserId, speaker);
		if (speaker) {
			VoicePlayer.enableSpeaker(this);
		} else {
			VoicePlayer.enableEarpiece(this);
		}
		showToast(speaker ? "已切换为扬声器播放" : "已切换为听筒播放");
	}

	final void showChatGroupInfo() {
		openUserWebSide(talkUser);
	}

	final void openUserWebSide(UserItem user) {
		Intent intent = new Intent(this, UserWebSideActivity.class);
		intent.putExtra("userid", user.getUserId());
		intent.putExtra("username", user.getUserName());
		intent.putExtra("usersign", user.getSign());
		startActivity(intent);
	}

	/** 用户菜单 */
	final void showUserMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(getResources().getStringArray(R.array.chat_user_menu), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				new TalkMenuListener(MsgTalkActivity.this).onItemClick(dialogIds[which]);
			}
		});
		builder.show();
	}

	/** 清空与该用户的聊天记录 */
	final void clearHistory() {
		if (chatStore.deleteChatMessages(myUserId, talkUserId)) {
			messages.clear();
			messageAdapter.notifyDataSetChanged();
			showToast("聊天记录已清空");
		}
	}

	/** 加入黑名单：向服务器发出请求，结果见 TalkBlacklistCallback */
	final void addToBlacklist() {
		if (!mApplication.getOpenfireManager().isOnline()) {
			showToast(R.string.not_logged_cannot_operating);
			return;
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", myUserId));
		parameters.add(new Parameter("ruid", talkUserId));
		parameters.add(new Parameter("type", "0"));
		new SupportRequester(this, new TalkBlacklistCallback(this)).requestWithDialogCode(
				ServerUrls.getBlacklistManagerUrl(), parameters, true, getString(R.string.requesting), 260);
	}

	/** 长按消息的操作菜单 */
	final void showMessageMenu() {
		List<ActionItem> items = new ArrayList<ActionItem>();
		if (currentMessage.getMsgSendType() == 10) {
			items.add(new ActionItem(1, "复制"));
		}
		if (currentMessage.getMsgSendType() == 8) {
			items.add(new ActionItem(11, "播放"));
		}
		items.add(new ActionItem(5, "转发"));
		actionDialog = new TextTableDialog(this);
		actionDialog.setTitleText("消息");
		actionDialog.setItemListener(new TalkMenuClickListener(this));
		actionDialog.setItems(items);
		actionDialog.show();
	}

	final void doForwardMessage(ChatMessage message) {
		gotoForwardMsgActivity(message);
	}

	final void gotoForwardMsgActivity(ChatMessage message) {
		Intent intent = new Intent(this, ContactSelectActivity.class);
		intent.putExtra("INTENT_SELECT", 18);
		intent.putExtra("ChatMessage", message);
		startActivity(intent);
	}

	final void checkCallPermission(String userId) {
		if (!mApplication.isFriend(userId)) {
			showToast(R.string.strange_cannot_use_function);
		} else {
			showToast("对方暂时无法接听语音呼叫");
		}
	}

	final void playVoiceMsg(ChatMessage message) {
		messageAdapter.playVoice(message);
	}

	final void cancelDownload(ChatMessage message) {
		message.setStatus(5);
		messageAdapter.updateMessageStatus(message);
	}

	/** 文件被拒收或下载状态变化 */
	public final void handleFileStatus(ChatMessage message) {
		chatStore.updateChatMessage(message);
		messageAdapter.updateMessageStatus(message);
	}

	/** 准备拍照/相册的选项 */
	final void preparePhotoOptions() {
		pendingRequest = 0;
		photoFile = new File(getExternalCacheDir() == null ? getCacheDir() : getExternalCacheDir(), "chat_"
				+ System.currentTimeMillis() + ".jpg");
	}

	final void showOptionsDialog(String title, String[] options) {
		new AlertDialog.Builder(this).setTitle(title).setItems(options, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				if (which == 0) {
					pendingRequest = 260;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(photoFile));
					startActivityForResult(intent, 260);
				} else {
					pendingRequest = 261;
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 261);
				}
			}
		}).show();
	}

	final void resetPhotoState() {
		pendingRequest = 0;
		photoFile = null;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 257) {
			return new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.chat_file_options),
					new LocalResPickListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 258 && data != null) {
			Location location = (Location) data.getSerializableExtra("Location");
			if (location != null) {
				sendLocationMessage(location);
			}
		} else if (requestCode == 260 && photoFile != null) {
			uiHandler.post(new ImagePreviewRunnable(this, photoFile.getAbsolutePath()));
		} else if (requestCode == 12 && data != null) {
			String path = data.getStringExtra("file_path");
			if (path != null) {
				sendPictureMessage(path);
			}
		} else if ((requestCode == 261 || requestCode == 11 || requestCode == 13) && data != null) {
			String path = data.getStringExtra("file_path");
			if (path == null && data.getData() != null) {
				path = getPhotoPath(data.getData());
			}
			if (path != null && requestCode == 261) {
				sendPictureMessage(path);
			} else if (path != null) {
				sendLocalFileMessage(requestCode, path);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem ear = menu.add(0, R.id.action_chat_ear, 0, "听筒/扬声器");
		MenuItem info = menu.add(0, R.id.action_chat_info, 1, "对方资料");
		TalkMenuItemClickListener listener = new TalkMenuItemClickListener(this);
		ear.setOnMenuItemClickListener(listener);
		info.setOnMenuItemClickListener(listener);
		return true;
	}

	// ---- ChatMessageListener2: messages from the message store ----

	/** 收到的消息：对方是当前聊天用户时显示在本界面并不计未读 */
	@Override
	public ChatDisplayInfo getDisplayInfo(ChatMessage chatMessage) {
		ChatDisplayInfo info = new ChatDisplayInfo();
		if (talkUserId != null && talkUserId.equals(CommonUtil.getAccountName(chatMessage.getUserId()))) {
			if ("1".equals(chatMessage.getDirection())) {
				Message msg = uiHandler.obtainMessage(259, chatMessage);
				uiHandler.sendMessage(msg);
			}
			info.setFlag(true);
			info.clearCount();
		}
		return info;
	}

	@Override
	public void onStatusChanged(int msgId, int status) {
		uiHandler.sendMessage(uiHandler.obtainMessage(262, msgId, status));
	}

	/** 文件上传的结果：成功（状态12）后以文件地址发出消息 */
	@Override
	public void onMessage(final ChatMessage chatMessage) {
		if (talkUserId != null && talkUserId.equals(CommonUtil.getAccountName(chatMessage.getUserId()))) {
			if (chatMessage.getStatus() == 12 && "0".equals(chatMessage.getDirection())) {
				mApplication.getDownloadManager().sendChatMessage(chatMessage);
			}
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					messageAdapter.updateMessageStatus(chatMessage);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		mApplication.getChatSession().removeListener(this);
		messageAdapter.pauseDownloads();
		super.onDestroy();
	}

	/** 每天可碰对方的次数 */
	final class ChatTouchCounter {
		private static final int DAILY_LIMIT = 10;

		private String key() {
			return "TOUCH_COUNT_" + myUserId + "_" + CommonUtil.getCurrentDateTime().substring(0, 10);
		}

		boolean canTouch() {
			return getSharedPreferencesUtil().getInt(key(), Integer.valueOf(0)) < DAILY_LIMIT;
		}

		void markTouched() {
			getSharedPreferencesUtil().putInt2(key(), getSharedPreferencesUtil().getInt(key(), Integer.valueOf(0)) + 1);
		}
	}
}
