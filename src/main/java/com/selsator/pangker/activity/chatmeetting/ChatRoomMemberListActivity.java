/*
 * Shows the members of the current room, taken from the application's current user group, and lets
 * the user act on one of them. showOperateMenu stores the chosen member in opUser and opens a
 * two-item dialog. doShieldOpUser sends the black-list request. When uiCallBack gets error code 1
 * for it, it puts opUser on opIntent, and submitOpUser hands opIntent to MeetRoomService. Messages
 * from the API manager are copied onto handler. The listener is added in onCreate and removed in
 * onDestroy, so no message reaches a destroyed screen.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.P2PUserAdapter;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.group.P2PUserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 直播室在线成员列表: the members the room server reports; a member's menu sends them out of the
 * room or onto its black list. Opened with INTENT_SELECT 18 it picks a member and returns them as
 * "UserItem".
 */
public class ChatRoomMemberListActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {

	/**
	 * The INTENT_SELECT extra, or 0 when the screen was opened without it.
	 */
	int operateType;
	/**
	 * The member the menu was last asked for. It is set even when no menu opens (a null row or the
	 * user's own row), and doShieldOpUser and uiCallBack read it.
	 */
	P2PUserInfo opUser;
	TextTableDialog memberMenuDialog;
	/**
	 * One intent to MeetRoomService, reused for every request, so every extra put on it earlier
	 * stays on it for later starts.
	 */
	Intent opIntent;
	private P2PUserAdapter memberAdapter;
	private TextView countText;
	/**
	 * Messages from the API listener are handled here, off the listener's call.
	 */
	private Handler handler = new ChatRoomMemberListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatroom_member_list);
		operateType = getIntent().getIntExtra("INTENT_SELECT", 0);
		opIntent = new Intent(this, MeetRoomService.class);
		countText = (TextView) findViewById(R.id.tv_member_count);
		ListView listView = (ListView) findViewById(R.id.lv_members);
		memberAdapter = new P2PUserAdapter(this, new ArrayList<P2PUserInfo>());
		listView.setAdapter(memberAdapter);
		listView.setOnItemClickListener(new ChatRoomMemberItemClickListener(this));
		listView.setOnItemLongClickListener(new ChatRoomMemberItemLongClickListener(this));
		memberMenuDialog = new TextTableDialog(this);
		memberMenuDialog.setItemListener(new ChatRoomMemberMenuListener(this));
		mApplication.getApiManager().addListener(this);
		refreshMembers();
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onMessageListener(Message msg) {
		// A copy is sent because the message belongs to its sender, which may still be using or
		// recycling it after this returns.
		handler.sendMessage(Message.obtain(msg));
	}

	/** Shows the members the room server last reported. */
	final void refreshMembers() {
		// With no current room the list keeps what it showed before.
		if (mApplication.getCurrentUserGroup() == null) {
			return;
		}
		// The adapter gets its own copy, so later changes to the group's list don't reach the
		// shown rows until the next refresh.
		memberAdapter.setUsers(new ArrayList<P2PUserInfo>(mApplication.getCurrentUserGroup().getConlist()));
		// The count is the adapter's after the copy: five members give the string formatted with
		// 5.
		countText.setText(getString(R.string.chatroom_member_count, memberAdapter.getCount()));
	}

	/** Returns the picked member to the screen that asked for one. */
	final void doRemoveMember(P2PUserInfo user) {
		Intent data = new Intent();
		data.putExtra("UserItem", user.toUserItem());
		setResult(RESULT_OK, data);
		finish();
	}

	final void showMemberMenu(P2PUserInfo user) {
		showOperateMenu(user);
	}

	final void showOperateMenu(P2PUserInfo user) {
		opUser = user;
		// The uid is turned into text to compare it with getUserId2, so the user gets no menu for
		// themself.
		if (user == null || String.valueOf(user.getUID()).equals(mApplication.getUserId2())) {
			return;
		}
		memberMenuDialog.setTitleText(user.getUserName());
		// Ids 3 and 4 are what the dialog's item listener receives for kick and for black list.
		memberMenuDialog.replaceItems(new ActionItem[] { new ActionItem(3, getString(R.string.chatroom_member_kick)),
				new ActionItem(4, getString(R.string.chatroom_member_black)) });
		memberMenuDialog.show();
	}

	/** Sends the member out of the room (room server status 24). */
	final void submitOpUser() {
		// Whatever MEETROOM_CHAT_OPUSER was last put on opIntent goes with this request;
		// uiCallBack puts opUser there before calling this.
		opIntent.putExtra("MEETING_ROOM_INTENT", 4163);
		startService(opIntent);
	}

	/** Puts the member on the room's black list (type 0); once that is done, sends them out of the room. */
	final void doShieldOpUser() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		// Needs a current room and an opUser chosen through showOperateMenu.
		parameters.add(new Parameter("groupid", mApplication.getCurrentUserGroup().getGroupId()));
		parameters.add(new Parameter("ruid", String.valueOf(opUser.getUID())));
		parameters.add(new Parameter("type", "0"));
		// The answer comes back to uiCallBack under request code 0.
		new SupportRequester(this, this).requestWithCode(ServerUrls.getBlackManagerUrl(), parameters, 0);
	}

	@Override
	public void uiCallBack(Object response, int code) {
		// A null response and an answer that doesn't parse both end with a null result and the
		// failure toast.
		BaseResult result = response == null ? null : JsonParser.fromJson(response.toString(), BaseResult.class);
		// Only error code 1 goes on to send the member out of the room; any other code only shows
		// the server's message.
		if (result != null && result.getErrorCode() == 1) {
			opIntent.putExtra("MEETROOM_CHAT_OPUSER", opUser);
			submitOpUser();
		} else {
			showToast(result != null ? result.getErrorMessage() : getString(R.string.to_server_fail));
		}
	}
}
