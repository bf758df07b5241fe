/*
 * Lets the user pick contacts from a friend, follow or relative list, or from a list passed in,
 * then acts on the picks according to the integer mode passed as "INTENT_SELECT". onCreate reads
 * the mode and its extras, builds the candidate list in userItems, and binds it to memberAdapter,
 * while picked users appear in a horizontal strip backed by selectedAdapter. The listener helper
 * classes each receive this activity and call back into its package-private methods. When the
 * confirm button fires, onSelectOver branches on selectMode: it sends a server request, returns
 * the selection as a result, starts another screen, or sends invitations or messages through the
 * Openfire manager. Modes 4 and 18 register the activity as an API message listener in onCreate
 * and unregister it in onDestroy.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.selsator.pangker.ActivityMatch;
import com.selsator.pangker.R;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.chat.UserRecommendActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.FriendGroupActivity;
import com.selsator.pangker.adapter.ImageGridAdapter;
import com.selsator.pangker.adapter.MemberSelectAdapter;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.dao.ChatMessageDao;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.AddressBooks;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.CharHintPopup;
import com.selsator.pangker.ui.ContactLetterListView;
import com.selsator.pangker.ui.EmptyListView;
import com.selsator.pangker.ui.HorizontalListView;
import com.selsator.pangker.ui.OnTextSubmitListener;
import com.selsator.pangker.ui.dialog.ConfirmDialog;
import com.selsator.pangker.ui.dialog.ForwardDialog;
import com.selsator.pangker.ui.indices.StickyListHeadersListView;
import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

@SuppressWarnings("unchecked")
public class ContactSelectActivity extends ActionBarPopActivity implements MessageListener {
	private ContactLetterListView letterListView;
	
	private HorizontalListView selectedListView;
	Button selectOverButton;
	private EmptyListView tipView;
	StickyListHeadersListView memberListView;
	/**
	 * Read from "INTENT_SELECT", defaulting to 0. It is replaced by 19 when the screen is opened
	 * by an ACTION_SEND share. Every branch in onCreate and onSelectOver keys off this value.
	 */
	int selectMode;
	/**
	 * Consulted only in mode 2. A value of 1 returns the recommend intent as this screen's result
	 * instead of starting it. A value of 2 sets a bare OK result and then starts the intent.
	 */
	int intentType;
	int selectState;
	MemberSelectAdapter memberAdapter;
	ImageGridAdapter selectedAdapter;
	/**
	 * Starts empty so that mode 1 can append to it; most other modes replace the list outright.
	 * filterMembers searches this list, so it must hold the full candidate set.
	 */
	List<UserItem> userItems = new ArrayList<UserItem>();
	CharHintPopup contactIndexer;
	/**
	 * Number of members chosen before this screen opened, set only in modes 2, 9 and 16, and added
	 * into the limit check in isOverRecommendLimit.
	 */
	int selectedCount = 0;
	SelectListener selectListener;
	String userId;
	/**
	 * Created lazily the first time mode 23 stores a message.
	 */
	ChatMessageStore messageDao;

	/**
	 * Set from the "groupInfo" extra in modes 4, 5, 8 and 20. inviteSelectedUsers and the
	 * live-room entry branch read it.
	 */
	UserGroup group;
	private AddressBooks addressBooks;

	ResShowEntity resShowEntity;
	
	/**
	 * Message type handed to the chat screen. For shares from another app onCreate rewrites it.
	 * With no image path and no text it becomes 0. Text without an image goes 12 to 0 to 10. An
	 * image plus text goes 12 to 100. An image alone stays 12.
	 */
	int msgType = 12;
	String shareText = null;
	String sharePath = null;
	String netPath = null;

	Handler handler = new Handler();
	Runnable hideIndexerTask = new ContactSelectDelayedRunnable(this, (byte) 0);

	/**
	 * Receives the server reply to the add-trace request sent in mode 1.
	 */
	SupportCallback addTraceCallback = new ContactSelectResponseListener(this);

    /**
     * Appends each selected id plus a comma, then drops the final character. For example, ids 12
     * and 34 build "12,34," and return "12,34".
     */
    final String joinSelectedUserIds() {
        String userIds = "";
        for (UserItem item : selectedAdapter.getItems()) {
            userIds += item.getUserId() + ",";
        }
        return userIds.substring(0, userIds.length() - 1);
    }

	/**
	 * Hands the chosen user back to the caller under "UserItem" with RESULT_OK, then closes the
	 * screen.
	 */
	void returnSelectedUser(UserItem item) {
		Intent intent = new Intent();
		intent.putExtra("UserItem", item);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Posts an enter-group request for the current user with optype "2" and an empty password.
	 * GroupEnterCheckListener handles the reply, and 0 is passed through as the request code.
	 */
	void enterLiveRoom(String liveRoomId) {
		List<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(new Parameter("opuid", mApplication.getUserId2()));
		parameters.add(new Parameter("groupid", liveRoomId));
		parameters.add(new Parameter("optype", "2"));
		parameters.add(new Parameter("password", ""));

		SupportRequester requester = new SupportRequester(this, new GroupEnterCheckListener(this));
		requester.requestWithDialogCode(ServerUrls.getEnterGroupUrl(), parameters, true, "正在进入直播室...", 0);
	}

    /**
     * Used by modes 21 and 22. It relies on the launching intent carrying a "WorldSecretInfo"
     * extra.
     */
    private void sendInviteMessage(String toUserId, String message) {
        // The payload is "secretInfoId#message", for the secret handed in as "WorldSecretInfo" (as
        // in mode 23).
        String content = ((WorldSecretInfo) getIntent().getSerializableExtra("WorldSecretInfo")).getId() + "#" + message;
        mApplication.getOpenfireManager().sendSecretInvite(mApplication.getUserId2(), toUserId, content);
    }

	private View.OnClickListener confirmClickListener = new ContactSelectClickListener(this);

	/**
	 * Matches users by id rather than by object identity, so equal users taken from different
	 * lists are still found. It is a linear scan, returning false for an empty list.
	 */
	private static boolean containsUser(List<UserItem> users, UserItem user2) {
		for (UserItem user1 : users) {
			if (user1.getUserId().equals(user2.getUserId())) {
				return true;
			}
		}
		return false;
	}

	private AdapterView.OnItemClickListener memberClickListener = new ContactSelectItemClickListener(this);

	private AdapterView.OnItemClickListener selectedClickListener = new ContactSelectItemRemoveListener(this);

	OnTextSubmitListener searchListener = new ContactSelectSearchListener(this);

	/**
	 * Requires between 1 and 200 picks and a live login. It then sends one group invite per user
	 * with the payload "groupId#groupName". When the user is not logged in it returns without
	 * finishing, so the screen stays open. The count errors still set OK and close the screen.
	 */
	final void inviteSelectedUsers() {
		if (selectedAdapter.getItems().size() > 0) {
			if (selectedAdapter.getItems().size() <= 200) {
				if (mApplication.getOpenfireManager().isLoggedIn()) {
					String mess = group.getGroupId() + "#" + group.getGroupName();
					for (int i = 0; i < selectedAdapter.getItems().size(); i++) {
						mApplication.getOpenfireManager().sendGroupInvite(this.mApplication.getUserId2(),
								selectedAdapter.getItems().get(i).getUserId(), mess);
					}
                    showToast("已成功发送邀请消息!");
				} else {
					showToast(R.string.not_logged_cannot_operating);
					return;
				}
			} else {
				showToast(R.string.rootwho_spill);
			}
		} else {
			showToast(R.string.rootwho_null);
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Opens a chat with the user, preferring rName for the display name. It passes the share path,
	 * text and type so the chat screen sends the shared content. Existing chat screens are
	 * finished first so that only this new one remains.
	 */
	void startChat(UserItem item) {
		Intent intent = new Intent();
		intent.putExtra("userid", item.getUserId());
		intent.putExtra("username", item.getrName() != null ? item.getrName() : item.getUserName());
		intent.putExtra("usersign", item.getSign());
		intent.putExtra("state_key", item.getState());
		intent.putExtra("msg_flag", true);
		intent.putExtra("msg_filepath", sharePath);
		intent.putExtra("msg_filename", shareText);
		intent.putExtra("msg_type", msgType);
		if (!CommonUtil.isBlank(netPath)) {
			intent.putExtra("msg_file_netpath", netPath);
		}
		intent.setClass(this, MsgTalkActivity.class);
		mApplication.getActivityStackManager().finishActivities(MsgTalkActivity.class);
		launch(intent, this);
		finish();
	}

	/**
	 * Sends an address-book apply, with addressBooks attached, to each selected user. It shows the
	 * toast and finishes only when at least one user is selected; with none, nothing happens and
	 * the screen stays open.
	 */
	final void sendApplyMessages() {
		String userId = mApplication.getUserId2();
        OpenfireManager manager = mApplication.getOpenfireManager();
		if (manager.isLoggedIn()) {
			if (selectedAdapter.getCount() > 0) {
				for (UserItem userInfor : selectedAdapter.getItems()) {
					manager.sendAddressBookApply(userId, userInfor.getUserId(), addressBooks, "邀请加入TA的单位通讯录");
				}
				showToast(R.string.net_addressbook_apply_mess);
				finish();
			}
		} else {
			showToast(R.string.not_logged_cannot_operating);
		}
	}

	void onSelectOver() {
		if (selectMode == 1) {
			// The joined ids go out as "ruid", and selectMode doubles as the request code passed
			// to the dialog request.
			SupportRequester requester = new SupportRequester(this, addTraceCallback);
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appid", "10000"));
			parameters.add(new Parameter("uid", userId));
			parameters.add(new Parameter("ruid", joinSelectedUserIds()));
			parameters.add(new Parameter("type", "0"));
			requester.requestWithDialogCode(ServerUrls.getAddTraceUrl(), parameters, true, "正在提交...", selectMode);
		} else if (selectMode == 2) {
			Intent intent = new Intent(this, UserRecommendActivity.class);
			intent.putExtra("selectedUser", (Serializable) selectedAdapter.getItems());
			intent.putExtra("resShowEntity", resShowEntity);
			intent.putExtra("INTENT_SELECT", 2);
			if (intentType == 1) {
				setResult(RESULT_OK, intent);
			} else {
				if (intentType == 2) {
					setResult(RESULT_OK);
				}
				startActivity(intent);
			}
			finish();
		} else if (selectMode == 3 || selectMode == 7) {
			Intent intent = new Intent(this, FriendGroupActivity.class);
			intent.putExtra("selectedUser", (Serializable) selectedAdapter.getItems());
			setResult(RESULT_OK, intent);
			finish();
		} else if (selectMode == 4) {
			// Checks the same 1–200 range as inviteSelectedUsers, but here a bad count only shows
			// a toast and leaves the screen open.
			if (selectedAdapter.getItems().size() <= 0) {
				showToast(R.string.rootwho_null);
			} else if (selectedAdapter.getItems().size() > 200) {
				showToast(R.string.rootwho_spill);
			} else {
				inviteSelectedUsers();
			}
		} else if (selectMode == 5 || selectMode == 8 || selectMode == 20) {
			String groupId = group.getGroupId();
			// 1：已在该直播室；0：未在直播室；2：已在其他直播室
			int roomState = mApplication.getGroupRelation(groupId);
			// Already in this room: joinChatRoom(null) brings the existing room screen forward and
			// then sends the invites.
			if (roomState == 1) {
				joinChatRoom(null);
			} else if (roomState == 0) {
				enterLiveRoom(groupId);
			} else if (roomState == 2) {
				// Already in another room: a confirmation dialog decides, and
				// ContactSelectCheckListener receives the group id to act on.
				new ConfirmDialog(new ContactSelectCheckListener(this, groupId), this).showDialog(
						"您已经在一个直播室里面,进入此直播室会退出当前所在的直播室,是否确认进入?", false);
			}
		} else if (selectMode == 6) {
			sendApplyMessages();
		} else if (selectMode == 9) {
			Intent intent = new Intent(this, UserRecommendActivity.class);
			intent.putExtra("selectedUser", (Serializable) selectedAdapter.getItems());
			intent.putExtra("INTENT_SELECT", selectMode);
			intent.putExtra("home_userinfo", (UserItem) getIntent().getSerializableExtra("home_userinfo"));
			startActivity(intent);
		} else if (selectMode == 16) {
			Intent intent = new Intent(this, UserRecommendActivity.class);
			intent.putExtra("selectedUser", (Serializable) selectedAdapter.getItems());
			intent.putExtra("INTENT_SELECT", selectMode);
			intent.putExtra("home_userinfo", (UserItem) getIntent().getSerializableExtra("home_userinfo"));
			// Request code 17 is the one onActivityResult watches, so this screen closes once the
			// recommend screen returns OK.
			startActivityForResult(intent, 17);
		} else if (selectMode == 21 || selectMode == 22) {
			// Mode 21 sends a fixed string resource and mode 22 sends the "content" extra. Without
			// a login, only the network toast is shown.
			if (mApplication.getOpenfireManager().isLoggedIn()) {
				for (UserItem item : selectedAdapter.getItems()) {
					if (selectMode == 21) {
						sendInviteMessage(item.getUserId(), getString(R.string.invite_secret_message));
						continue;
					}
					String content = getIntent().getStringExtra("content");
					sendInviteMessage(item.getUserId(), content);
				}
				showToast("邀请信息已经发出!");
				finish();
				return;
			}
			showToast("请检查网络!");
		} else if (selectMode == 23) {
			if (mApplication.getOpenfireManager().isLoggedIn()) {
				WorldSecretInfo secretInfo = (WorldSecretInfo) getIntent().getSerializableExtra("WorldSecretInfo");
				for (UserItem item : selectedAdapter.getItems()) {
					ChatMessage message = new ChatMessage();
					message.setTime(CommonUtil.getCurrentDateTime());
					message.setUserId(item.getUserId());
					message.setContent(secretInfo.getContent());
					message.setUserName(item.getAvailableName());
					// Packs world id, world name, secret id, background source type and background
					// source into one "|"-separated string.
					message.setFilepath(secretInfo.getWorldId() + "|" + secretInfo.getWorldName() + "|"
							+ secretInfo.getId() + "|" + secretInfo.getBgSourceType() + "|"
							+ secretInfo.getBgSource());
					// Receive state is 0 while logged in and 2 otherwise. It is checked again for
					// each user even though the branch was entered logged in.
					if (mApplication.getOpenfireManager().isLoggedIn()) {
						message.setMessageRevc(0);
					} else {
						message.setMessageRevc(2);
					}
					message.setMyUserId(mApplication.getUserId2());
					message.setDirection("0");
					message.setMsgSendType(26);
					if (messageDao == null) {
						messageDao = new ChatMessageDao(this);
					}
					long messageId = messageDao.insertChatMessage(message);
					message.setId((int) messageId);
					// The stored row id becomes the message id. Only a positive id leads to
					// caching in the chat manager and sending, so a failed insert skips that user.
					if (messageId > 0L) {
						mApplication.getChatManager().save(message, 1);
						mApplication.getOpenfireManager().sendMessage(message);
					}
				}
				showToast("转发成功!");
				finish();
				return;
			}
			showToast("请检查网络!");
		} else if (selectMode == 24) {
			if (!mApplication.getOpenfireManager().isLoggedIn()) {
				showToast("请检查网络!");
			} else {
				// The work is handed to PangkerService under "INTENT_WORLD_RECOMMEND", together
				// with the selected users. Forwarding therefore goes on after this screen
				// finishes.
				String filepath = getIntent().getStringExtra("filepath");
				String idname = getIntent().getStringExtra("idname");
				Intent intent = new Intent(this, PangkerService.class);
				intent.putExtra("SERVICE_INTENT", "INTENT_WORLD_RECOMMEND");
				intent.putExtra("filepath", filepath);
				intent.putExtra("userItems", (Serializable) selectedAdapter.getItems());
				intent.putExtra("idname", idname);
				startService(intent);
				showToast("正在转发，请稍候...!");
				finish();
			}
		}
	}

	void forwardMessage(UserItem item) {
		ChatMessage chatMessage = (ChatMessage) getIntent().getSerializableExtra("ChatMessage");
		// With no message to forward (a room's new host is picked), the friend is handed back.
		if (chatMessage == null) {
			returnSelectedUser(item);
			return;
		}
		// Copies the message's file path, content and type into the share fields that startChat
		// passes to the chat screen. ForwardDialog shows the message, and
		// ContactSelectDialogConfirmListener receives the chosen user.
		sharePath = chatMessage.getFilepath();
		shareText = chatMessage.getContent();
		msgType = chatMessage.getMsgSendType();
		ForwardDialog forwardDialog = new ForwardDialog(this);
		forwardDialog.setUserName(item.getAvailableName());
		forwardDialog.showMessage(chatMessage, new ContactSelectDialogConfirmListener(this, item));
	}

	boolean isOverRecommendLimit() {
		// Applies only in mode 9. For example, with 3 members chosen earlier and 4 in the strip, 4
		// - 1 + 3 = 6, which is over 5, so the result is true.
		return selectMode == 9 && selectedAdapter.getCount() - 1 + selectedCount > 5;
	}

	public final  void joinChatRoom(UserGroup chatGroup) {
		Intent intent = new Intent();
		// With a group, it is passed as "JION_TO_GROUP". Without one, SINGLE_TOP reuses a room
		// screen already on top. In both cases the invites follow, and inviteSelectedUsers closes
		// this screen.
		if (chatGroup != null) {
			intent.putExtra("JION_TO_GROUP", chatGroup);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		intent.setClass(this, ChatRoomMainActivity.class);
		startActivity(intent);
		inviteSelectedUsers();
	}

	protected final  void filterMembers(CharSequence off) {
		List<UserItem> fMembers = new ArrayList<UserItem>();
		// An empty query shows the whole userItems list. Otherwise a case-insensitive substring
		// test runs on userName or rName; for example, "li" matches "Li Lei".
		if (off == null || off.length() <= 0) {
			fMembers = userItems;
		}

		if (off != null && off.length() > 0) {
			String newStr = off.toString().toLowerCase();
			for (UserItem member : userItems) {
				if (member.getUserName().toLowerCase().contains(newStr)
						|| (member.getrName() != null && member.getrName().toLowerCase().contains(newStr))) {
					fMembers.add(member);
				}
			}
		}
		memberAdapter.setMembers(fMembers);
		off.length();
		tipView.setEmptyVisible(memberAdapter.getCount() == 0);
		if (memberAdapter.getCount() == 0)
			tipView.setEmptyMessage(0, R.string.no_result);
	}

	private class SelectListener {
		/**
		 * Marks each given user as checked in memberAdapter, looked up by user id.
		 */
		public void onSelectedResult(ArrayList<UserItem> seleUserItems) {
			for (UserItem item : seleUserItems) {
				memberAdapter.selectByUserId(item.getUserId());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 17 comes only from mode 16, and an OK result means the recommend flow completed.
		if (requestCode == 17 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.select_members);

		// Mode-specific extras are read first because the branches below and onSelectOver assume
		// they are set.
		selectMode = getIntent().getIntExtra("INTENT_SELECT", 0);
		if (selectMode == 4 || selectMode == 5 || selectMode == 8 || selectMode == 20) {
			group = (UserGroup) getIntent().getExtras().getSerializable("groupInfo");
		} else if (selectMode == 6) {
			addressBooks = (AddressBooks) getIntent().getSerializableExtra("AddressBooks");
		}

		// This registration must be matched by the removeListener call in onDestroy, which checks
		// the same two modes.
		if (selectMode == 4 || selectMode == 18) {
			mApplication.getApiManager().addListener(this);
		}

		intentType = getIntent().getIntExtra("intentType", 0);
		resShowEntity = (ResShowEntity) getIntent().getSerializableExtra("resShowEntity");

		selectListener = new SelectListener();
		selectOverButton = (Button) findViewById(R.id.btn_select_over);
		selectOverButton.setOnClickListener(confirmClickListener);

		memberListView = (StickyListHeadersListView) findViewById(R.id.memberlistInfo);
		memberListView.setOnItemClickListener(memberClickListener);
        getCustomActionBar().setTitle("我的好友");
		tipView = new EmptyListView(this,searchListener);
		tipView.enableSearch();
		tipView.attachTo(memberListView);
		selectedListView = (HorizontalListView) findViewById(R.id.lv_selected_members);
		selectedListView.setOnItemClickListener(selectedClickListener);

		letterListView = (ContactLetterListView) findViewById(R.id.lv_letter);
		letterListView.setOnLetterChangedListener(new ContactSelectLetterListener(this, (byte) 0));
		contactIndexer = new CharHintPopup(this);

		addHideInputToListView(memberListView);

		if (selectMode == 1) {
			selectOverButton.setText("添加");
		} else if (selectMode == 3) {
			selectOverButton.setText("添加");
		} else if (selectMode == 7) {
            getCustomActionBar().setTitle("我的关注人");
			selectOverButton.setText("添加");
		} else if (selectMode == 4 || selectMode == 5 || selectMode == 8 || selectMode == 6 || selectMode == 20) {
			selectOverButton.setText("邀请");
		} else {
			selectOverButton.setText("下一步");
		}

		// A share from another app forces mode 19, the forward mode, and derives the share path,
		// text and message type from the incoming intent.
		if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            mIsOtherShare = true;
			selectMode = 19;
			sharePath = getOtherShareImagePath();
			if (CommonUtil.isBlank(sharePath)) {
				msgType = 0;
			}
			shareText = getOtherShareText();
			if (!CommonUtil.isBlank(shareText)) {
				if (msgType == 0) {
					msgType = 10;
				} else if (msgType == 12) {
					msgType = 100;
				}
			}
			ActivityMatch matchActivity = mStackManager.searchActivity(LaunchUI.class);
			// When the user is not logged in and no LaunchUI is on the stack, the share extras are
			// forwarded to LaunchUI with IS_OPEN_BY_OTHER and START_MORE_KEY 1. The method then
			// returns before any list setup.
			if (!mApplication.getOpenfireManager().isLoggedIn()&&matchActivity.getActivity()==null) {
				Intent launchIntent = new Intent(this, LaunchUI.class);
				Bundle bundle = getIntent().getExtras();
				bundle.putBoolean("IS_OPEN_BY_OTHER", mIsOtherShare);
				bundle.putInt("START_MORE_KEY", 1);
				launchIntent.putExtras(bundle);
				String string = "FIRST>>>>mIsOtherShare=" + launchIntent.getExtras().getBoolean("IS_OPEN_BY_OTHER", false);
				startActivity(launchIntent);
				finish();
				return;
			}
		}

		userId = mApplication.getUserId2();

		if (selectMode == 2 || selectMode == 3 || selectMode == 4 || selectMode == 5 || selectMode == 6
						|| selectMode == 8 || selectMode == 9 || selectMode == 16 || selectMode == 18
						|| selectMode == 19 || selectMode == 21 || selectMode == 22 || selectMode == 23
						|| selectMode == 24 || selectMode == 32) {
			// Modes 2, 9 and 16 leave out members already chosen and the "home_userinfo" user.
			if (selectMode == 2 || selectMode == 9 || selectMode == 16) {
				List<UserItem> selectedMembers = (List<UserItem>) getIntent().getExtras().getSerializable(
						"selectedmembers");
				
				// 只有在选联系人的时候才把已经选好的成员排除在外
				if (selectedMembers != null) {
					selectedCount = selectedMembers.size();
					userItems = new ArrayList<UserItem>();
					for (UserItem item : mApplication.getFriendList()) {
						if (!containsUser(selectedMembers, item))
							userItems.add(item);
					}
				} else {
					userItems = new ArrayList<UserItem>(mApplication.getFriendList());
				}
				
				
				UserItem userItem = (UserItem) getIntent().getSerializableExtra("home_userinfo");

				if (userItem != null) {
					// Iterates backwards so that removing an entry does not shift an unvisited
					// index and skip a match.
					for (int i = userItems.size() -1; i >= 0; i--) {
						if (userItem.getUserId().equals(userItems.get(i).getUserId())) {
							userItems.remove(i);
						}
						
					}
				}
			} else if (selectMode == 4 && mApplication.getCurrentUserGroup() != null) {
				userItems = new ArrayList<UserItem>();
				for (UserItem user : mApplication.getFriendList()) {
					// Leaves out friends already in the current group. Blank ids are filtered
					// before Long.parseLong so that parsing cannot fail on them.
					if (!CommonUtil.isBlank(user.getUserId()) && !mApplication.getCurrentUserGroup().isHaveMember(Long.parseLong(user.getUserId())))
						userItems.add(user);
				}
			} else {
				// Assigns the application's friend list object itself, not a copy.
				userItems = mApplication.getFriendList();
			}
            getCustomActionBar().setTitle("我的好友");
		} else if (selectMode == 7) {
			userItems = mApplication.getFollowList();
            getCustomActionBar().setTitle("单位成员");
		} else if (selectMode == 8) {
			Bundle talkBundle = getIntent().getBundleExtra("INVITE_BUNDLE");
			userItems = (ArrayList<UserItem>) talkBundle.getSerializable("INVITE_MEMBSER");
            getCustomActionBar().setTitle("单位成员");
		} else if (selectMode == 1) {
			getCustomActionBar().setTitle("我的好友");
			tipView.setEmptyMessage(0, R.string.no_friend_addto_trace);
			for (UserItem item : mApplication.getFriendList()) {
				// Mode 1 offers only friends who are not yet relatives. The empty message differs
				// when friends exist but all are already added.
				if (!mApplication.isRelative(item.getUserId())) {
					userItems.add(item);
				}
			}
			if (mApplication.getFriendList().size() > 0 && userItems.size() == 0) {
				tipView.setEmptyMessage(0, R.string.no_friend_moreaddto_trace);
			} else {
				tipView.setEmptyMessage(0, R.string.no_friend_addto_trace);
			}
		} else if (selectMode == 20) {
            getCustomActionBar().setTitle("我的亲友");
			userItems = mApplication.getRelatives();
		}

		// With no candidates the confirm button is disabled, since nothing can be picked.
		if (userItems.size() == 0) {
			selectOverButton.setEnabled(false);
			if (selectMode == 2)
				tipView.setEmptyMessage(0, R.string.no_data);
		}
		memberAdapter = new MemberSelectAdapter(this, userItems);
		memberListView.setAdapter(memberAdapter);
		selectedAdapter = new ImageGridAdapter(this);
		selectedListView.bindAdapter(selectedAdapter);

		if (selectMode == 18 || selectMode == 19 || selectMode == 32) { // 转发消息,去掉checkbox框
			// Forward modes pick a single user per tap, so checkboxes are turned off and the view
			// with id express_popup_parent is hidden.
			memberAdapter.disableCheckBox();
			findViewById(R.id.express_popup_parent).setVisibility(View.GONE);
		}
        // The hint shows the candidate count before any filtering.
        tipView.setSearchHint("快速搜索|共" + memberAdapter.getCount() + "位联系人");
	}


	@Override
	protected void onDestroy() {
		// Dismisses the index popup so it does not outlive the window.
		contactIndexer.dismiss();
		if (selectMode == 4 || selectMode == 18) {
			mApplication.getApiManager().removeListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void onMessageListener(final Message msg) {
		// The message may arrive off the UI thread, so ContactSelectFinishRunnable is posted to
		// the UI thread with it.
		runOnUiThread(new ContactSelectFinishRunnable(this,msg));

	}
}
