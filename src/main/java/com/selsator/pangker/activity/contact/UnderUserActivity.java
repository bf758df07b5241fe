/*
 * Lists the people the current user has invited, fetched from the SearchUnderUsers service. The
 * user can re-send a registration invite to one of them or start a new one from the menu. onCreate
 * wires the pull-to-refresh list and the invite button, then fires the first search. Both the
 * search reply and the re-invite reply come back through uiCallBack, told apart by codeSearch and
 * codeInvite. Each successful search replaces the adapter's users list wholesale. Unregistered
 * people are named from the phone contacts held by the application.
 */
package com.selsator.pangker.activity.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.LocalContacts;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.SearchUnderUsersResult;
import com.selsator.pangker.server.response.SimpleUserInfo;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 我邀请的人：已注册的可打开主页，未注册的可再次邀请；菜单可从通讯录邀请更多人。
 */
public class UnderUserActivity extends ActionBarPopActivity implements SupportCallback {

	/**
	 * Request codes echoed back to uiCallBack; any code other than codeSearch is handled as an
	 * invite reply.
	 */
	private final int codeSearch = 1;
	private final int codeInvite = 2;

	/**
	 * Entries of the action sheet that the invite button shows.
	 */
	final String[] inviteLabels = { "从通讯录邀请" };
	SimpleUserInfo invitedUser;
	UnderUserAdapter adapter;
	private PullToRefreshListView refreshListView;
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.under_user);
		getCustomActionBar().setTitle("我邀请的人");
		countText = (TextView) findViewById(R.id.tv_count);
		findViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheetDialog.show(UnderUserActivity.this, "邀请", inviteLabels, null,
						new UnderUserMenuClickListener(UnderUserActivity.this));
			}
		});
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		refreshListView.setOnRefreshListener(new UnderUserRefreshListener(this));
		ListView listView = (ListView) refreshListView.getRefreshableView();
		adapter = new UnderUserAdapter(this, mApplication);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UnderUserItemClickListener(this));
		// The first load runs without a pull, so uiCallBack calls onRefreshComplete even when no
		// refresh indicator was shown.
		searchUnderUsers();
	}

	final void searchUnderUsers() {
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("uid", mApplication.getUserId2()));
		new SupportRequester(this, this).requestWithCode(ServerUrls.getBaseUrl() + "/SearchUnderUsers", paras,
				codeSearch);
	}

	/** 再次发出注册邀请 */
	final void inviteUser(SimpleUserInfo user) {
		// The reply arrives in uiCallBack under codeInvite and only produces a toast. The list is
		// not reloaded afterwards.
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getUmcRegisterInviteUrl(),
				inviteParameters(mApplication, user.getPhone(), user.getUserName()), true,
				getString(R.string.requesting), codeInvite);
	}

	/** 注册邀请（UmcRegisterInvite）的参数：邀请一个号码 */
	static List<Parameter> inviteParameters(PangkerApplication application, String phoneNum, String name) {
		List<Map<String, String>> phones = new ArrayList<Map<String, String>>();
		Map<String, String> phone = new HashMap<String, String>();
		phone.put(phoneNum, name);
		phones.add(phone);
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("appid", "10000"));
		paras.add(new Parameter("uid", application.getUserId2()));
		paras.add(new Parameter("username", application.getUserName()));
		paras.add(new Parameter("phonebookname", JsonParser.toJson(phones, null, true)));
		paras.add(new Parameter("needcheck", "0"));
		return paras;
	}

	@Override
	public void uiCallBack(Object obj, int code) {
		// Runs before the status check, so a failed or rejected reply still stops the refresh
		// indicator.
		refreshListView.onRefreshComplete();
		// A bad response leaves both the list and the counter as they were.
		if (!HttpResponseStatus(obj)) {
			return;
		}
		if (code == codeSearch) {
			SearchUnderUsersResult result = JsonParser.fromJson(obj.toString(), SearchUnderUsersResult.class);
			// A null parse, a failed flag or a missing users list keeps the old rows and count,
			// and shows nothing to the user.
			if (result != null && result.isSuccess() && result.getUsers() != null) {
				// The list is replaced, not merged, so a refresh drops anyone the server no longer
				// returns.
				adapter.users = result.getUsers();
				adapter.notifyDataSetChanged();
				// sumCount is everyone invited and pangkerCount those who registered; counts of 5
				// and 2 read as 5 invited, 2 registered.
				countText.setText("已邀请" + result.getSumCount() + "人，已注册" + result.getPangkerCount() + "人");
			}
		} else {
			// Every non-search reply is read as a plain BaseResult, and its error message is
			// toasted whatever the outcome. Only an unparseable reply gets the generic failure
			// text.
			BaseResult result = JsonParser.fromJson(obj.toString(), BaseResult.class);
			showToast(result == null ? getString(R.string.operate_fail) : result.getErrorMessage());
		}
	}

	/** 邀请的人：名字（未注册的取通讯录中的名字）和号码 */
	static final class UnderUserAdapter extends BaseAdapter {
		private final Context context;
		private final PangkerApplication app;
		/**
		 * Starts empty, so getCount is 0 until the first successful search replaces this list.
		 */
		List<SimpleUserInfo> users = new ArrayList<SimpleUserInfo>();

		UnderUserAdapter(Context context, PangkerApplication app) {
			this.context = context;
			this.app = app;
		}

		/** 通讯录中该号码的联系人名字，没有时为号码 */
		String getNameByPhone(String phone) {
			if (app.getLocalContacts() != null) {
				for (LocalContacts contact : app.getLocalContacts()) {
					if (contact.getPhoneNums() != null && contact.getPhoneNums().contains(phone)) {
						return contact.getUserName();
					}
				}
			}
			return phone;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so the ids shift whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; a new two-line row is inflated only when no old view is offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			SimpleUserInfo user = users.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(user.getIsPangker() == 1 ? user
					.getUserName() : getNameByPhone(user.getPhone()));
			((TextView) convertView.findViewById(android.R.id.text2)).setText(user.getPhone()
					+ (user.getIsPangker() == 1 ? "  已注册" : "  未注册"));
			return convertView;
		}
	}
}
