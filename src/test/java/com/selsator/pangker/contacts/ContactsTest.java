package com.selsator.pangker.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.bind.AddressMatchActivity;
import com.selsator.pangker.activity.bind.BindPhoneActivity;
import com.selsator.pangker.activity.bind.SmsVerificationActivity;
import com.selsator.pangker.activity.contact.BlackManagerActivity;
import com.selsator.pangker.activity.contact.ContactAttentionActivity;
import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.activity.contact.FriendAddActivity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.service.ContactsSyncManager;
import com.selsator.pangker.ui.PullToRefreshBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts jobs through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private static final String ME = "20001";
	private static final String FRIEND = "20002";
	private static final String PHONE = "13800000009";
	private final AppRunner app = new AppRunner();

	@Before
	public void start() throws Exception {
		app.startServers();
		addUser(ME, "pk20001", "13800000001", "老王");
		addUser(FRIEND, "pk20002", "13800000002", "小李");
		UserInfo me = new UserInfo();
		me.setUserId(ME);
		me.setUserName("老王");
		me.setAccount("pk20001");
		application().setUserInfo(me);
	}

	@After
	public void stop() {
		app.stopServers();
	}

	private static PangkerApplication application() {
		return (PangkerApplication) RuntimeEnvironment.getApplication();
	}

	private void addUser(String uid, String account, String phone, String nickname) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", uid);
		user.put("account", account);
		user.put("phone", phone);
		user.put("nickname", nickname);
		user.put("sex", 1);
		user.put("iconType", 0);
		user.put("sign", "");
		app.backend.store.table("users").put(uid, user);
	}

	private void putRow(String table, String key, Object... kv) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			row.put((String) kv[i], kv[i + 1]);
		}
		app.backend.store.table(table).put(key, row);
	}

	private Activity open(Class<? extends Activity> type, Intent extras) throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, type);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(1000);
	}

	private static UserItem friend() {
		UserItem user = new UserItem();
		user.setUserId(FRIEND);
		user.setUserName("小李");
		return user;
	}

	/** Clicks the item of the latest table dialog whose text is the given one. */
	private static void clickMenuItem(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) dialog.findViewById(R.id.buttonsContainer);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			if (text.equals(((TextView) item.findViewById(R.id.app_label)).getText().toString())) {
				item.performClick();
				return;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** The users a list shows, its header and footer rows left out. */
	private static List<UserItem> shown(ListView list) {
		List<UserItem> users = new ArrayList<UserItem>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserItem) {
				users.add((UserItem) item);
			}
		}
		return users;
	}

	private static void confirmLatestDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
	}

	@Test
	public void friendsListComesFromTheBackend() throws Exception {
		putRow("friends", ME + ":" + FRIEND, "uid", ME, "fuid", FRIEND, "gid", "0");
		putRow("remarks", ME + ":" + FRIEND, "uid", ME, "ruid", FRIEND, "remark", "老同学");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ContactsFriendsActivity fragment = new ContactsFriendsActivity();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.onRefresh();
		app.follow(3000);
		PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) fragment.getView().findViewById(
				R.id.pull_refresh_list_contacts);
		ListView list = (ListView) refresh.getRefreshableView();
		assertEquals(1, shown(list).size());
		assertEquals(FRIEND, shown(list).get(0).getUserId());
		assertEquals("老同学", shown(list).get(0).getrName());
		assertEquals(1, application().getFriendList().size());
	}

	@Test
	public void cancelAttentionReachesTheBackend() throws Exception {
		putRow("attentions", ME + ":" + FRIEND, "uid", ME, "ruid", FRIEND, "attentType", "1");
		List<UserItem> follows = new ArrayList<UserItem>();
		follows.add(friend());
		application().setFollowList(follows);
		Activity attention = open(ContactAttentionActivity.class, null);
		ListView list = (ListView) ((PullToRefreshBase<?>) attention.findViewById(R.id.pull_refresh_list_members))
				.getRefreshableView();
		int row = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		clickMenuItem("取消关注");
		confirmLatestDialog();
		app.follow(3000);
		assertTrue(app.backend.store.table("attentions").isEmpty());
		assertTrue(application().getFollowList().isEmpty());
	}

	@Test
	public void searchAUserAndAskToAddAFriend() throws Exception {
		Activity add = open(FriendAddActivity.class, null);
		add.findViewById(R.id.et_pk_ph).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dialog)).setText("pk20002");
		input.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(3000);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("小李", ((TextView) ask.findViewById(R.id.tv_notice_title)).getText().toString());
		// the request itself goes out over the IM connection, which is not logged in here
		confirmLatestDialog();
		assertEquals("未登录，无法操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchForNobodyFindsNothing() throws Exception {
		Activity add = open(FriendAddActivity.class, null);
		add.findViewById(R.id.et_pk_ph).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dialog)).setText("pk99999");
		input.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(3000);
		assertEquals("没有找到该用户!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blacklistIsListedAndAUserRemoved() throws Exception {
		putRow("blacklist", ME + ":" + FRIEND, "owner", ME, "ruid", FRIEND);
		Activity black = open(BlackManagerActivity.class, null);
		app.follow(2000);
		ListView list = (ListView) ((PullToRefreshBase<?>) black.findViewById(R.id.pull_refresh_list_members))
				.getRefreshableView();
		int row = list.getHeaderViewsCount();
		assertEquals(FRIEND, shown(list).get(0).getUserId());
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		clickMenuItem("移出黑名单");
		confirmLatestDialog();
		app.follow(3000);
		assertTrue(app.backend.store.table("blacklist").isEmpty());
		assertTrue(shown(list).isEmpty());
	}

	@Test
	public void bindAPhoneWithTheSmsCode() throws Exception {
		Activity bind = open(BindPhoneActivity.class, null);
		((EditText) bind.findViewById(R.id.et_phone)).setText(PHONE);
		bind.findViewById(R.id.btn_submit).performClick();
		Activity verify = app.follow(3000);
		assertTrue(verify instanceof SmsVerificationActivity);
		Object code = app.backend.store.table("verifycodes").get("bind:" + PHONE).get("code");
		((EditText) verify.findViewById(R.id.et_phone)).setText(String.valueOf(code));
		verify.findViewById(R.id.btn_submit).performClick();
		assertTrue(app.follow(3000) instanceof AddressMatchActivity);
		assertEquals(PHONE, app.backend.store.table("users").get(ME).get("phone"));
		assertEquals(PHONE, application().getPhoneNumber());
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		Intent extras = new Intent();
		extras.putExtra("phone", PHONE);
		putRow("verifycodes", "bind:" + PHONE, "mobile", PHONE, "purpose", "bind", "code", "123456");
		Activity verify = open(SmsVerificationActivity.class, extras);
		((EditText) verify.findViewById(R.id.et_phone)).setText("654321");
		verify.findViewById(R.id.btn_submit).performClick();
		assertTrue(app.follow(3000) instanceof SmsVerificationActivity);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000001", app.backend.store.table("users").get(ME).get("phone"));
	}

	@Test
	public void phoneBookIsMatchedWithRegisteredUsers() throws Exception {
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new PhoneBook("小李", "13800000002",
				"张三", "13900000003"));
		ContactsSyncManager sync = new ContactsSyncManager(RuntimeEnvironment.getApplication());
		sync.syncPhoneBook(true);
		app.follow(3000);
		String phones = String.valueOf(app.backend.store.table("phonebooks").get(ME).get("phones"));
		assertTrue(phones.contains("13800000002"));
		assertTrue(phones.contains("13900000003"));
		assertTrue(application().isBinded());
	}

	@Test
	public void contactPickerAddsFriendsToRelatives() throws Exception {
		List<UserItem> friends = new ArrayList<UserItem>();
		friends.add(friend());
		application().setFriendList(friends);
		Intent extras = new Intent();
		extras.putExtra("INTENT_SELECT", 1);
		Activity picker = open(ContactSelectActivity.class, extras);
		ListView members = (ListView) picker.findViewById(R.id.memberlistInfo);
		// the list's first row is its search header; the friend follows it
		int row = members.getHeaderViewsCount();
		members.performItemClick(members.getChildAt(row), row, row);
		picker.findViewById(R.id.btn_select_over).performClick();
		app.follow(3000);
		assertNotNull(app.backend.store.table("traces").get(ME + ":" + FRIEND));
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
	}

	/** The device's phone book: name and number pairs, as the contacts provider answers them. */
	static final class PhoneBook extends ContentProvider {
		private final String[] entries;

		PhoneBook(String... entries) {
			this.entries = entries;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.SORT_KEY_PRIMARY });
			for (int i = 0; i < entries.length; i += 2) {
				cursor.addRow(new Object[] { i / 2 + 1, i / 2 + 1, entries[i], entries[i + 1], entries[i] });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
