/*
 * Shows the extra-options menu for the live room the user is currently in, and routes each choice
 * to the right action. It reads the current user group from mApplication and shows or hides rows
 * by role: group creator, emcee, voice role and group type "14". Clicks go to
 * ChatRoomMenuClickListener and ChatRoomMenuCheckListener, which call the package-private methods
 * here. Those methods either send an int command to MeetRoomService, post a SupportRequester
 * request whose reply comes back to uiCallBack under status code 0x163 or 0x162, or start a child
 * activity whose result arrives in onActivityResult. emceeUid is shared state: it is resolved in
 * onCreate, replaced by a selection, sent to the server, and written into the group only on
 * success.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.data.GroupMessageDao;
import com.selsator.pangker.dao.GroupMessageStore;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.NewsQueryResult;
import com.selsator.pangker.server.response.PangkerGroupManagerResult;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.SwitchButton;
import com.selsator.pangker.ui.TextTableItem;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 会议更多菜单操作，列表菜单
 * 
 */
public class ChatRoomMenuActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {
	private final int requestCode = 0x0010;
	String tag = "ChatRoomMenuActivity";
	// textview 用户数
	TextView userCountText;
	Button logoutButton;
	LinearLayout inviteFriendLayout, memberListLayout, memberLocationLayout, offlineMessageLayout, clearMessageLayout;
	LinearLayout inviteAdminLayout, userTalkBackgroundLayout, adminLayout, shareResLayout;
	LinearLayout blacklistLayout, lastVisitorLayout, musicLayout;
	private LinearLayout voiceLayout;
	private ImageView groupIcon, hostImage, groupHostImage;
	private EmojiconTextView groupNameText;
	// 语音开关
	SwitchButton voiceSwitch;
	LinearLayout groupHostLayout;
	Button clearButton;
	GroupMessageDao groupMessageDao;
	PreferenceStore prefs;
	private Intent meetRoomIntent;
	PangkerDialog pangkerDialog;
	// 网络音乐质量
	TextView netMusicText;
	/**
	 * Loaded from a string array. A saved preference indexes it, and buildMusicItems numbers its
	 * entries from 1.
	 */
	String[] musicSetTypes;
	/**
	 * Uid of the host shown in the header rows. It is a String so it can go straight into request
	 * parameters and refreshHostViews; uiCallBack parses it back with Long.parseLong, so it must
	 * be numeric.
	 */
	String emceeUid;
	/**
	 * Created on first use in showTableDialog and reused after that.
	 */
	TextTableDialog tableDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_room_more);
		musicSetTypes = getResources().getStringArray(R.array.nusic_set_type);
		groupMessageDao = new GroupMessageStore(this);
		prefs = new PreferenceStore(this);
		meetRoomIntent = new Intent(this, MeetRoomService.class);
		groupIcon = (ImageView) findViewById(R.id.iv_group_icon);
		// Every later step dereferences the current group, so with no group the activity finishes
		// and returns before any view is set up or the API listener is registered.
		if (mApplication.getCurrentUserGroup() == null) {
			ChatRoomMenuActivity.this.finish();
			return;
		}
		loadGroupIcon(mApplication.getCurrentUserGroup().getGroupId(), groupIcon);
		groupNameText = (EmojiconTextView) findViewById(R.id.tv_group_name);
		groupNameText.setText(mApplication.getCurrentUserGroup().getGroupName());
		logoutButton = (Button) findViewById(R.id.btn_logout);
		blacklistLayout = (LinearLayout) findViewById(R.id.ly_chatroom_blacklist);
		inviteAdminLayout = (LinearLayout) findViewById(R.id.ly_chatroom_invite_admin);
		groupHostImage = (ImageView) findViewById(R.id.iv_grouphost);
		inviteFriendLayout = (LinearLayout) findViewById(R.id.ly_chatroom_invite_friend);
		shareResLayout = (LinearLayout) findViewById(R.id.ly_chatroom_share_res);
		memberListLayout = (LinearLayout) findViewById(R.id.ly_chatroom_member_list);
		userCountText = (TextView) findViewById(R.id.tv_user_count);
		// The member count is the size of the group's conlist.
		userCountText.setText(String.valueOf(mApplication.getCurrentUserGroup().getConlist().size()));
		memberLocationLayout = (LinearLayout) findViewById(R.id.ly_chatroom_member_location);
		offlineMessageLayout = (LinearLayout) findViewById(R.id.ly_chatroom_offline_message);
		clearMessageLayout = (LinearLayout) findViewById(R.id.ly_chatroom_clear_message);
		userTalkBackgroundLayout = (LinearLayout) findViewById(R.id.ly_user_talk_background);
		lastVisitorLayout = (LinearLayout) findViewById(R.id.ly_chatroom_last_visitor);
		voiceLayout = (LinearLayout) findViewById(R.id.ly_chatroom_voice);
		// 语音
		voiceSwitch = (SwitchButton) findViewById(R.id.sv_voice_switch);
		// Only a user for whom isUserRoleOne is true can toggle voice; the checked state mirrors
		// the group's isAcceptVoice flag.
		voiceSwitch.setEnabled(mApplication.isUserRoleOne());
		voiceSwitch.setChecked(mApplication.getCurrentUserGroup().isAcceptVoice());
		// music
		musicLayout = (LinearLayout) findViewById(R.id.musicLayout);
		netMusicText = (TextView) findViewById(R.id.tv_net_music);
		// The key is per user ("groupmusic_set_net" plus the user id) and defaults to 0, the first
		// label. The stored value must be a valid index into musicSetTypes, e.g. a stored 2 shows
		// musicSetTypes[2].
		netMusicText.setText(musicSetTypes[prefs.getInt("groupmusic_set_net" + mApplication.getUserId2(), 0)]);

		// 管理员入口
		adminLayout = (LinearLayout) findViewById(R.id.ly_chatroom_admin);
		adminLayout.setVisibility(mApplication.getCurrentUserGroup().isGroupCreator() ? View.VISIBLE : View.GONE);

		logoutButton.setOnClickListener(clickListener);
		blacklistLayout.setOnClickListener(clickListener);
		inviteAdminLayout.setOnClickListener(clickListener);
		inviteFriendLayout.setOnClickListener(clickListener);
		shareResLayout.setOnClickListener(clickListener);
		memberListLayout.setOnClickListener(clickListener);
		memberLocationLayout.setOnClickListener(clickListener);
		offlineMessageLayout.setOnClickListener(clickListener);
		lastVisitorLayout.setOnClickListener(clickListener);
		clearMessageLayout.setOnClickListener(clickListener);
		userTalkBackgroundLayout.setOnClickListener(clickListener);
		voiceLayout.setOnClickListener(clickListener);
		adminLayout.setOnClickListener(clickListener);
		voiceSwitch.setOnCheckedChangeListener(checkedListener);
		musicLayout.setOnClickListener(clickListener);
		// Paired with removeListener in onDestroy; messages delivered through it reach
		// onMessageListener.
		mApplication.getApiManager().addListener(this);

		groupHostLayout = (LinearLayout) findViewById(R.id.ly_group_host);
		groupHostLayout.setOnClickListener(clickListener);
		hostImage = (ImageView) findViewById(R.id.iv_host);
		clearButton = (Button) findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(clickListener);

		if (mApplication.getCurrentUserGroup().isGroupCreator()) {
			groupHostLayout.setVisibility(View.VISIBLE);
		} else {
			// For a non-creator the host row below is hidden, so the voice row takes the
			// standalone background.
			voiceLayout.setBackgroundResource(R.drawable.item_bg_group_alone);
			groupHostLayout.setVisibility(View.GONE);
		}

		// Emcee priority: a snapshot emcee set by a successful change here comes first, then the
		// group's emcee uid if it is non-zero, then the current user. Example: snapshot null and
		// emcee 0 give the user's own id, so refreshHostViews hides the clear button.
		if (mApplication.getCurrentUserGroup().getSnapEmceeUid() != null) {
			emceeUid = String.valueOf(mApplication.getCurrentUserGroup().getSnapEmceeUid());
		} else {
			if (mApplication.getCurrentUserGroup().getEmceeUid() != 0) {
				emceeUid = String.valueOf(mApplication.getCurrentUserGroup().getEmceeUid());
			} else {
				emceeUid = mApplication.getUserId2();
			}
		}
		refreshHostViews(emceeUid);
		// 类型为14的群组隐藏语音、主持人和黑名单
		if ("14".equals(mApplication.getCurrentUserGroup().getGroupType())) {
			// This runs after refreshHostViews, so for type "14" it overrides the blacklist
			// visibility that method just set.
			voiceLayout.setVisibility(View.GONE);
			groupHostLayout.setVisibility(View.GONE);
			blacklistLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Instance field initializers run during construction, so both listeners already exist when
	 * onCreate uses them, even though they are declared below it.
	 */
	private View.OnClickListener clickListener = new ChatRoomMenuClickListener(this);
	private CompoundButton.OnCheckedChangeListener checkedListener = new ChatRoomMenuCheckListener(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the API manager stops dispatching messages to a destroyed activity.
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		// Reopens the map with skipDialog true whatever the resultCode. If location is still
		// switched off, nothing happens and the settings prompt is not shown again.
		case 0x0002:
			openGroupMap(true);
			break;
		case 0x0010:
			// Passes RESULT_OK back to this menu's caller and closes the menu.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		case 0x0011:
			// Result of selectEmcee. data must be present whenever the result is RESULT_OK.
			if (resultCode == RESULT_OK) {
				UserItem userItem = (UserItem) data.getSerializableExtra("UserItem");
				// The check compares against getEmceeUid rendered as a String. Choosing the
				// current emcee only shows a toast and returns, so no request is sent.
				if (String.valueOf(mApplication.getCurrentUserGroup().getEmceeUid()).equals(userItem.getUserId())) {
					showToast("Ta已经是该直播室的主持人了!");
					return;
				}
				// emceeUid must be set before requestEmceeChange, because that method reads the
				// field and not an argument.
				emceeUid = userItem.getUserId();
				requestEmceeChange();
			}
			break;
		}

	}

	/**
	 * Location sharing is controlled by a per-user preference that defaults to on. When it is on,
	 * a user missing from the map member list is first reported to MeetRoomService with command
	 * 4161; then the map opens and this menu closes. When it is off, the prompt appears only if
	 * skipDialog is false. Long.parseLong requires getUserId2 to be numeric.
	 */
	private void openGroupMap(boolean skipDialog) {
		if (mApplication.getCurrentUserGroup() == null) {
			showToast("请先进入直播室!");
		} else {
			// 判断地图配置是否开启
			if (prefs.getBoolean("GROUP_LOCATE_KEY" + mApplication.getUserId2(), true)) {
				Intent intent = new Intent();
				intent.setClass(ChatRoomMenuActivity.this, GroupMapActivity.class);
				if (!mApplication.getCurrentUserGroup().isInMapMember(Long.parseLong(mApplication.getUserId2()))) {
					sendMeetingIntent(4161);
				}
				this.startActivity(intent);
				finish();
			} else if (!skipDialog) {
				PangkerDialog pangkerDialog = new PangkerDialog(new MapSettingsDialogHandler(this), this);
				String message = "去设置";
				pangkerDialog.setMessage(message);
				pangkerDialog.showSimpleDialog("", "进入直播室地图需要您开启直播室位置设置，是否确定？");
			}
		}
	}

	/***
	 * 接收消息
	 */
	private Handler handler = new MessageHandler(this);

	// 向直播室服务发送指令
	public final void sendMeetingIntent(int type) {
		if (mApplication.getCurrentUserGroup() == null) {
			// 当前不在直播室
		} else {
			if (mApplication.getCurrentUserGroup() == null) {
				// 当前不在直播室
			} else {
				// The one Intent created in onCreate is reused, so putExtra replaces the previous
				// command and each startService call carries only the latest type.
				meetRoomIntent.putExtra("MEETING_ROOM_INTENT", type);
				this.startService(meetRoomIntent);
			}
		}
	}

	/**
	 * 清空直播消息
	 */
	final void clearVoiceMessages() {
		// Local messages are removed first. ChatRoomMainActivity's listener, looked up by class
		// name, is sent message 135 only if the deletion returns true, but the toast is shown
		// either way.
		boolean result = groupMessageDao.deleteMessagesByGroup(mApplication.getCurrentUserGroup().getGroupId());
		// 通知直播室更新直播消息
		if (result) {
			Message msg = new Message();
			msg.what = 135;
			mApplication.getApiManager().dispatchMessage(ChatRoomMainActivity.class.getName(), msg);
		}
		showToast("直播消息已经清空!");
	}

	/**
	 * Asks the group-manager endpoint, with optype "1", to make emceeUid the emcee. Request code
	 * 0x163 sends the reply to the first branch of uiCallBack.
	 */
	final void requestEmceeChange() {
		SupportRequester supportRequester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("optype", "1"));
		parameters.add(new Parameter("groupid", mApplication.getCurrentUserGroup().getGroupId()));
		parameters.add(new Parameter("emcee", emceeUid));
		String message = getResourcesMessage(R.string.doing_request_server);
		supportRequester.requestWithDialogCode(ServerUrls.getPangkerGroupManagerUrl(), parameters, true, message, 0x163);
	}

	@Override
	public void uiCallBack(Object object, int statusCode) {
		// Nothing is handled unless HttpResponseStatus accepts the response; the body is then
		// parsed from object.toString().
		if (HttpResponseStatus(object)) {
			if (statusCode == 0x163) {// 换主持人的回调
				PangkerGroupManagerResult groupAddResult = JsonParser.fromJson(object.toString(), PangkerGroupManagerResult.class);
				if (null != groupAddResult && groupAddResult.isSuccess()) {
					// The new emcee is committed to the group only after the server succeeds. On
					// failure, or if the body does not parse, the views keep showing the old host.
					mApplication.getCurrentUserGroup().setSnapEmceeUid(Long.parseLong(emceeUid));
					refreshHostViews(emceeUid);
					showToast(groupAddResult.getErrorMessage());
				} else {
					if (null != groupAddResult)
						showToast(groupAddResult.getErrorMessage());
				}
			} else if (statusCode == 0x162) {// 清空消息回调
				NewsQueryResult queryResult = JsonParser.fromJson(object.toString(), NewsQueryResult.class);
				if (null != queryResult && queryResult.isSuccess()) {
					// After the server confirms the clear, the local store is cleared as well; a
					// parse failure returns silently.
					clearVoiceMessages();
				} else {
					if (null != queryResult)
						showToast(queryResult.getErrorMessage());
				}
			}
		}
	}

	/**
	 * Repaints the host-dependent rows for the given uid; a blank uid shows the default head image
	 * in both host views.
	 */
	void refreshHostViews(String uidString) {
		if (!CommonUtil.isBlank(uidString)) {
			loadUserIcon(uidString, groupHostImage);
			loadUserIcon(uidString, hostImage);
		} else {
			hostImage.setImageResource(R.drawable.nav_head);
			groupHostImage.setImageResource(R.drawable.nav_head);
		}
		// 主持人不是自己时显示清除按钮
		if (!CommonUtil.isBlank(uidString) && !uidString.equals(mApplication.getUserId2())) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
		// 是否是群主或者主持人
		if (mApplication.getCurrentUserGroup().isGroupCreator()
				|| mApplication.getUserId2().equals(String.valueOf(mApplication.getCurrentUserGroup().getEmceeUid()))) {
			offlineMessageLayout.setVisibility(View.VISIBLE);
			blacklistLayout.setVisibility(View.VISIBLE);
			// The last-visitor row switches between its center and top backgrounds to match
			// whether the offline-message and blacklist rows above it are visible.
			lastVisitorLayout.setBackgroundResource(R.drawable.item_bg_center_selector);
		} else {
			offlineMessageLayout.setVisibility(View.GONE);
			blacklistLayout.setVisibility(View.GONE);
			lastVisitorLayout.setBackgroundResource(R.drawable.item_bg_top_selector);
		}
		// 是不是主持人
		if (mApplication.getCurrentUserGroup().isGroupHost(mApplication.getUserId2())) {
			musicLayout.setVisibility(View.GONE);
		} else {
			musicLayout.setVisibility(View.VISIBLE);
		}
		// 音乐入口隐藏
		musicLayout.setVisibility(View.GONE);
		if (mApplication.getCurrentUserGroup().isGroupCreator() && mApplication.getCurrentUserGroup().isGroupHost(mApplication.getUserId2())) {
			findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
			findViewById(R.id.view_line2).setVisibility(View.VISIBLE);
			findViewById(R.id.view_line3).setVisibility(View.GONE);
		} else if (mApplication.getCurrentUserGroup().isGroupCreator() && !mApplication.getCurrentUserGroup().isGroupHost(mApplication.getUserId2())) {
			findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
			findViewById(R.id.view_line2).setVisibility(View.VISIBLE);
			findViewById(R.id.view_line3).setVisibility(View.GONE);
		} else if (!mApplication.getCurrentUserGroup().isGroupCreator() && mApplication.getCurrentUserGroup().isGroupHost(mApplication.getUserId2())) {
			findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
			findViewById(R.id.view_line2).setVisibility(View.GONE);
			findViewById(R.id.view_line3).setVisibility(View.GONE);
		} else {
			findViewById(R.id.view_line1).setVisibility(View.GONE);
			findViewById(R.id.view_line2).setVisibility(View.GONE);
			findViewById(R.id.view_line3).setVisibility(View.GONE);
		}
	}

	// 语音开关设置完成后刷新开关状态
	void onVoiceSwitched() {
		// Called after a voice toggle completes. It re-enables the switch that switchVoice
		// disabled.
		if (mApplication.getCurrentUserGroup().isAcceptVoice()) {
			showToast("直播室语音已经开启");
		} else {
			showToast("直播室语音已经关闭");
		}
		voiceSwitch.setEnabled(true);
		// The switch stays enabled and can be tapped whether voice is on or off.
		voiceSwitch.setClickable(true);
		// The listener is detached while the state is synced, so setting the checked state does
		// not fire checkedListener and start another toggle.
		voiceSwitch.setOnCheckedChangeListener(null);
		voiceSwitch.setChecked(mApplication.getCurrentUserGroup().isAcceptVoice());
		voiceSwitch.setOnCheckedChangeListener(checkedListener);
	}

	void showTableDialog(String title, List items, int selected) {
		// The dialog is built once with the shared pageListener and reused; later calls only swap
		// the title and items.
		if (tableDialog == null) {
			tableDialog = new TextTableDialog(this, (byte) 0);
			tableDialog.setDialogClickListener(pageListener);
		}
		tableDialog.setTitleText(title);
		tableDialog.setItems(items, selected);
		tableDialog.refreshItems();
		tableDialog.show();
	}

	// 切换直播室语音
	void switchVoice() {
		// The switch stays disabled until onVoiceSwitched re-enables it, so the user cannot toggle
		// again mid-request.
		voiceSwitch.setEnabled(false);
		// The command depends on the current state. Voice on sends 518, plus 553 when group music
		// exists and the user is not host. Voice off sends 517, plus 548 when the user is not
		// host.
		if (mApplication.getCurrentUserGroup().isAcceptVoice()) {
			sendMeetingIntent(518);
			if (mApplication.getCurrentUserGroup().getmGroupMusic() != null
					&& !mApplication.getCurrentUserGroup().isGroupHost(mApplication.getUserId2())) {
				sendMeetingIntent(553);
			}
		} else {
			sendMeetingIntent(517);
			if (!mApplication.getCurrentUserGroup().isGroupHost(mApplication.getUserId2())) {
				sendMeetingIntent(548);
			}
		}
	}

	void showExitDialog() {
		// Created once and reused; ExitDialogHandler handles the confirmation.
		if (pangkerDialog == null) {
			pangkerDialog = new PangkerDialog(new ExitDialogHandler(this), this);
		}
		pangkerDialog.showSimpleDialog(null, "确认退出当前直播室?");
	}

	// 呼叫主持人
	void callEmcee() {
		// groupInfo has the form groupId#groupName, e.g. "123#Room".
		String groupInfo = String.valueOf(mApplication.getCurrentUserGroup().getGroupId()) + "#"
				+ mApplication.getCurrentUserGroup().getGroupName();
		String emcee = String.valueOf(mApplication.getCurrentUserGroup().getEmceeUid());
		// A non-null group host counts as the emcee being present, and this check comes before the
		// self check.
		if (mApplication.getCurrentUserGroup().getGroupHost() != null) {
			showToast("主持人和您同在直播室哦!");
		} else if (mApplication.getUserId2().equals(emcee)) {
			showToast("您就是该群的主持人哦!");
		} else {
			mApplication.getOpenfireManager().sendCallLiveAdmin(mApplication.getUserId2(), emcee, groupInfo);
			showToast("呼叫主持人成功!");
		}
	}

	void openGroupMapWithDialog() {
		openGroupMap(false);
	}

	// 有权限时先请求服务器删除，否则只清空本地消息
	void clearMessages() {
		// With delete permission, the local message count is sent as msgId. A count of 0 sends
		// nothing and shows no toast. A successful reply comes back as 0x162 and then clears local
		// messages. Without permission, only local messages are cleared.
		if (mApplication.getCurrentUserGroup().canDeleteGroupMessage(mApplication.getUserId2())) {
			int messageId = groupMessageDao.countMessages(mApplication.getCurrentUserGroup().getGroupId());
			if (messageId > 0) {
				SupportRequester supportRequester = new SupportRequester(this, this);
				List<Parameter> parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("opUid", mApplication.getUserId2()));
				parameters.add(new Parameter("gUid", mApplication.getCurrentUserGroup().getUid()));
				parameters.add(new Parameter("gSid", mApplication.getCurrentUserGroup().getGroupSid()));
				parameters.add(new Parameter("msgId", String.valueOf(messageId)));
				parameters.add(new Parameter("type", "1"));
				String message = getString(R.string.requesting);
				supportRequester.requestWithDialogCode(ServerUrls.getClearGroupMessageUrl(), parameters, true, message, 0x162);
			}
		} else {
			clearVoiceMessages();
		}
	}

	// 选择新的主持人
	void selectEmcee() {
		Intent intent = new Intent(this, ContactSelectActivity.class);
		// Select mode 18 is passed to ContactSelectActivity; the chosen UserItem comes back under
		// request code 0x0011.
		intent.putExtra("INTENT_SELECT", 18);
		startActivityForResult(intent, 0x0011);
	}

	void showCancelEmceeDialog() {
		// The dialog is built fresh each time, and its handler acts on the user's choice.
		new PangkerDialog(new CancelEmceeDialogHandler(this), this)
				.showSimpleDialog("", "是否取消当前主持人?取消之后您就成为当前直播室的主持人。");
	}

	/**
	 * Ids start at 1 and no item is selected. A three-entry array gives ids 1, 2 and 3 for indices
	 * 0 to 2.
	 */
	List<TextTableItem> buildMusicItems() {
		List<TextTableItem> items = new ArrayList<TextTableItem>();
		for (int i = 0; i < musicSetTypes.length; i++) {
			items.add(new TextTableItem(i + 1, musicSetTypes[i], false));
		}
		return items;
	}

	DialogClickListener pageListener = new PageHandler(this);

	@Override
	public void onMessageListener(Message msg) {
		// The Handler was created during construction on the activity's thread, so MessageHandler
		// processes messages there whatever thread delivered them.
		handler.sendMessage(msg);
	}
}
