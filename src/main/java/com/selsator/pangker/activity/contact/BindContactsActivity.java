/*
 * Lists the phone's contacts with a letter index and a search box, and sends the server requests
 * behind each contact's actions. If the application has not synced contacts yet, a loading view is
 * shown and an ApplicationReadyTask is started; its refresh posts message 1 to the handler, and a
 * retry runnable is scheduled ten seconds later. Otherwise showContacts fills the list at once.
 * Invitation and follow replies both arrive in uiCallBack, where request code 1 marks a follow and
 * 2 an invitation.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.LocalContactsAdapter;
import com.selsator.pangker.api.Refreshable;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.ui.CharHintPopup;
import com.selsator.pangker.ui.ContactLetterListView;
import com.selsator.pangker.ui.EmptyListView;
import com.selsator.pangker.ui.OnTextSubmitListener;
import com.selsator.pangker.ui.indices.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 手机通讯录：未注册的联系人可短信邀请，已注册的可加为好友或关注。通讯录读完前先显示加载中。
 */
public class BindContactsActivity extends ActionBarPopActivity implements SupportCallback {

	LocalContacts selectedContact;
	int fromType;
	LocalContactsAdapter contactAdapter;
	ListView listView;
	EmptyListView searchHelper;
	int pendingCount;
	private CharHintPopup letterHint;
	/**
	 * Created with the field initialisers, before onCreate runs. It receives message 1 from the
	 * ready task and runs the delayed retry.
	 */
	private BindContactsHandler handler = new BindContactsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_contacts);
		getCustomActionBar().setTitle("手机通讯录");
		fromType = getIntent().getIntExtra("fromType", 0);
		listView = (StickyListHeadersListView) findViewById(R.id.lv_contacts);
		searchHelper = new EmptyListView(this, new OnTextSubmitListener() {
			@Override
			public void onTextSubmit(String text) {
				// Matches by case-sensitive substring of the user name and skips contacts without
				// a name. Empty text matches every named contact, because contains("") is true.
				List<LocalContacts> found = new ArrayList<LocalContacts>();
				for (LocalContacts contact : mApplication.getLocalContacts()) {
					if (contact.getUserName() != null && contact.getUserName().contains(text)) {
						found.add(contact);
					}
				}
				contactAdapter.setContacts(found);
			}
		});
		searchHelper.bindListView(listView);
		contactAdapter = new LocalContactsAdapter(this, new ArrayList<LocalContacts>(),
				new BindContactItemClickListener(this));
		listView.setAdapter(contactAdapter);
		((ContactLetterListView) findViewById(R.id.lv_letter))
				.setOnLetterChangedListener(new BindIndexSelectListener(this, (byte) 0));
		if (mApplication.isContactsSynced()) {
			showContacts();
		} else {
			searchHelper.showLoadingView("正在读取通讯录...");
			// Reset to 0 while loading. showContacts later sets it to the number of contacts.
			pendingCount = 0;
			new ApplicationReadyTask(this, new Refreshable() {
				@Override
				public void onRefresh() {
					handler.sendEmptyMessage(1);
				}
			}).execute();
			// The retry fires after 10000 ms, whether or not the ready task has answered by then.
			handler.postDelayed(new BindRetryRunnable(this, (byte) 0), 10000L);
		}
	}

	final void showContacts() {
		List<LocalContacts> contacts = mApplication.getLocalContacts();
		// Takes the list as the application holds it. An empty list shows the empty view instead.
		pendingCount = contacts.size();
		contactAdapter.setContacts(contacts);
		searchHelper.setEmptyVisible(contacts.isEmpty());
	}

	final void hideSoftInput() {
		hideSoftInput(listView);
	}

	final void showIndexLetter(String letter) {
		if (letterHint == null) {
			letterHint = new CharHintPopup(this);
		}
		letterHint.setText(letter);
	}

	/** 短信邀请联系人注册 */
	final void openSmsChat(LocalContacts contact) {
		String phone = contact.getPhoneNum();
		// Falls back to the first number in the phone list when there is no main number. If both
		// are missing, phone stays null and the URI becomes "smsto:null".
		if (phone == null && contact.getPhoneNums() != null && !contact.getPhoneNums().isEmpty()) {
			phone = contact.getPhoneNums().get(0);
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		// The invite text resource is formatted with the current account number.
		intent.putExtra("sms_body", String.format(getString(R.string.invite_register_pangker_text), "旁客号 "
				+ mApplication.getAccount2()));
		// The SMS app opens first. The invite request with code 2 is sent right after, whether or
		// not the message is actually sent.
		startActivity(intent);
		// the invitation is recorded at the backend too, as 我邀请的人 sends it again (UnderUserActivity.inviteUser)
		new SupportRequester(this, this).requestWithCode(ServerUrls.getUmcRegisterInviteUrl(),
				UnderUserActivity.inviteParameters(mApplication, phone, contact.getUserName()), 2);
	}

	/** 申请加为好友 */
	final void addFriend(LocalContacts contact) {
		OpenfireManager manager = mApplication.getOpenfireManager();
		// A friend request needs a chat-server login. The boolean from startSubscribeTask picks
		// the success or failure toast.
		if (!manager.isLoggedIn()) {
			showToast(R.string.not_logged_cannot_operating);
		} else if (manager.startSubscribeTask(contact.getUserId(), contact.getUserName())) {
			showToast("已经申请添加对方为好友，请等待对方确认！");
		} else {
			showToast("申请添加好友失败！");
		}
	}

	final void addAttention(String attentType, LocalContacts contact) {
		// Remembered so that addAttentionToSelected can repeat the follow for the same contact.
		selectedContact = contact;
		List<Parameter> paras = new ArrayList<Parameter>();
		// Both userid and appuserid carry the current account's id.
		paras.add(new Parameter("userid", mApplication.getUserId2()));
		paras.add(new Parameter("appuserid", mApplication.getUserId2()));
		paras.add(new Parameter("relationuserid", contact.getUserId()));
		paras.add(new Parameter("type", "1"));
		paras.add(new Parameter("attentType", attentType));
		// Code 1 marks the reply as a follow in uiCallBack. A progress dialog with the requesting
		// text stays up until the reply.
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getAttentionAddUrl(), paras, true,
				getString(R.string.requesting), 1);
	}

	/**
	 * Repeats the follow with attentType "1" for the last contact passed to addAttention.
	 * selectedContact must already be set.
	 */
	final void addAttentionToSelected() {
		addAttention("1", selectedContact);
	}

	@Override
	public void uiCallBack(Object obj, int code) {
		if (!HttpResponseStatus(obj)) {
			return;
		}
		// HttpResponseStatus parsed the body once already; it is parsed again here to read the
		// result.
		BaseResult result = JsonParser.fromJson(obj.toString(), BaseResult.class);
		if (result == null) {
			showToast(R.string.operate_fail);
			return;
		}
		// The server's message is shown whether the request succeeded or not.
		showToast(result.getErrorMessage());
		// Only a successful follow sends status 10 to ContactAttentionActivity. A successful
		// invitation (code 2) only shows the toast.
		if (result.isSuccess() && code == 1) {
			mApplication.getApiHelper().notifyStatusChanged(ContactAttentionActivity.class.getName(), 10);
		}
	}
}
