/*
 * Hosts the app's four main tabs and the title bar, and turns events from the app's ApiManager and
 * from broadcasts into UI changes. onCreate builds the views, the add menu and the TabSwitcher,
 * then subscribes to ApiManager and to the state receiver; onDestroy removes both.
 * onMessageListener dispatches by message code: speaking-light codes go to MainActivityHandler,
 * unread-count and login-state codes go to MainHandler, and the rest are handled inline. The
 * helpers are package-visible final methods, reachable from the listener and handler classes in
 * this package that are given this activity.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.chat.MsgInfoActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.chatmeetting.GroupListActivity;
import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.activity.pangker.PangkerActivity;
import com.selsator.pangker.input.DoubleClickListener;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ActionMenu;
import com.selsator.pangker.ui.BadgeView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 消息、联系人、旁客、我 四个标签页, 标题栏上有会议室入口、添加菜单和世界选择.
 */
public class MainActivity extends PangkerMainActivity {

	// 标签页
	MsgInfoActivity homeFragment;
	ContactsFriendsActivity contactsFragment;
	PangkerActivity pangkerFragment;
	HomeActivity userFragment;
	private TabSwitcher tabSwitcher;
	/**
	 * Index of the selected tab, kept by onTabSelected; code 9104 scrolls the PangkerActivity tab
	 * only when this is 2.
	 */
	int tabIndex = 0;

	// 标题栏
	TextView titleView;
	ImageButton joinWorldButton;
	ImageButton moreButton;
	View meetingLayout;
	ImageButton meetingButton;
	BadgeView meetingBadge;
	ImageView recordingLight1, recordingLight2, recordingLight3;
	Animation fadeInAnimation, fadeOutAnimation, pulseAnimation;

	// 标签角标
	private BadgeView messageBadge, homeBadge;
	/**
	 * Last unread total from message 260; refreshMessageBadge shows the badge only when it is
	 * above 0.
	 */
	private int unreadCount = 0;

	/**
	 * Title of tab 0, chosen once in onCreate from the chat connection state; the other tabs take
	 * theirs from tabTitles.
	 */
	String conversationTabTitle;
	String loggedInTitle, disconnectedTitle, noNetworkTitle, receiveMessageTabTitle;
	/**
	 * Indexed by tab position in onTabSelected, so main_tab_titles needs at least four entries in
	 * tab order; entry 0 is never shown.
	 */
	private String[] tabTitles;

	ActionMenu addMenu;
	TextTableDialog resourceDialog;
	PreferenceStore preferences;

	private MainHandler mainHandler;
	private MainActivityHandler lightHandler;
	private MainStateReceiver stateReceiver;
	/**
	 * One listener serves both the title bar's add menu and the options menu, so an item id gets
	 * the same handling from either.
	 */
	private final MainMenuItemListener menuListener = new MainMenuItemListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new PreferenceStore(this);
		// Bound to the main looper, so messages forwarded from onMessageListener update views on
		// the UI thread.
		mainHandler = new MainHandler(this, getMainLooper());
		lightHandler = new MainActivityHandler(this);

		loggedInTitle = getString(R.string.main_title_message);
		disconnectedTitle = getString(R.string.main_title_disconnected);
		noNetworkTitle = getString(R.string.main_title_nonetwork);
		receiveMessageTabTitle = getString(R.string.main_title_receiving);
		// When connected to the chat server the tab shows the logged-in title; otherwise it shows
		// the receiving title.
		conversationTabTitle = getPangkerApp().isOpenfireConnected() ? loggedInTitle : receiveMessageTabTitle;
		tabTitles = getResources().getStringArray(R.array.main_tab_titles);

		View.OnClickListener clickListener = new MainClickListener(this);
		titleView = (TextView) findViewById(R.id.mmtitle);
		titleView.setText(conversationTabTitle);
		titleView.setOnClickListener(new DoubleClickListener(new MainPageListener(this)));
		joinWorldButton = (ImageButton) findViewById(R.id.btn_main_add);
		joinWorldButton.setOnClickListener(clickListener);
		moreButton = (ImageButton) findViewById(R.id.iv_more);
		moreButton.setOnClickListener(clickListener);
		meetingLayout = findViewById(R.id.ly_main_meeting);
		meetingButton = (ImageButton) findViewById(R.id.btn_main_meeting);
		meetingButton.setOnClickListener(clickListener);
		meetingBadge = new BadgeView(this, meetingButton);
		recordingLight1 = (ImageView) findViewById(R.id.iv_recording_light1);
		recordingLight2 = (ImageView) findViewById(R.id.iv_recording_light2);
		recordingLight3 = (ImageView) findViewById(R.id.iv_recording_light3);
		// The meeting entry shows only while the user is in a room; messages 200 and 201 reveal it
		// later.
		boolean inMeeting = getPangkerApp().getCurrentUserGroup() != null;
		meetingLayout.setVisibility(inMeeting ? View.VISIBLE : View.GONE);

		addMenu = new ActionMenu(this);
		addMenu.addAction(new ActionItem(R.id.main_action_more_meetting, getString(R.string.main_action_more_meetting)));
		addMenu.addAction(new ActionItem(R.id.main_action_more_footprint, getString(R.string.main_action_more_footprint)));
		addMenu.addAction(new ActionItem(R.id.main_action_more_upload_respource,
				getString(R.string.main_action_more_upload_respource)));
		addMenu.addAction(new ActionItem(R.id.main_action_more_camera, getString(R.string.main_action_more_camera)));
		addMenu.addAction(new ActionItem(R.id.main_action_more_speak, getString(R.string.main_action_more_speak)));
		addMenu.addAction(new ActionItem(R.id.main_action_more_addfriends, getString(R.string.main_action_more_addfriends)));
		addMenu.setItemClickListener(menuListener);

		// 标签页: 消息、联系人、旁客、我
		homeFragment = new MsgInfoActivity();
		contactsFragment = new ContactsFriendsActivity();
		pangkerFragment = new PangkerActivity();
		userFragment = new HomeActivity();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(homeFragment);
		fragments.add(contactsFragment);
		fragments.add(pangkerFragment);
		fragments.add(userFragment);
		RadioButton[] radioButtons = { (RadioButton) findViewById(R.id.radio_message),
				(RadioButton) findViewById(R.id.radio_contacts), (RadioButton) findViewById(R.id.radio_search),
				(RadioButton) findViewById(R.id.radio_home) };
		// fragments and radioButtons list the tabs in the same order (message, contacts, search,
		// home), and onTabSelected's indexes and the two badges below rely on that order.
		tabSwitcher = new TabSwitcher(this, fragments, radioButtons, 0);
		tabSwitcher.setListener(this);
		messageBadge = new BadgeView(this, radioButtons[0]);
		messageBadge.setBackgroundResource(R.drawable.icon_unread);
		homeBadge = new BadgeView(this, radioButtons[3]);
		homeBadge.setBackgroundResource(R.drawable.icon_unread);
		// Run now so the home badge reflects stored state before any message arrives.
		refreshHomeBadge();

		// This subscription needs the removeListener in onDestroy; without it the app-wide
		// ApiManager would keep calling a destroyed activity.
		getPangkerApp().getApiManager().addListener(this);
		stateReceiver = new MainStateReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTTION_LOCATE_STATE");
		filter.addAction("ACTTION_ICON");
		filter.addAction("ACTION_GROUPLOGIN");
		filter.addAction("ACTION_GROUPLOGOUT");
		// Registered for the life of the activity and unregistered in onDestroy, so the receiver
		// is not left registered once the activity is gone.
		registerReceiver(stateReceiver, filter);

		// 启动后检查新版本
		Intent versionIntent = new Intent(this, com.selsator.pangker.service.PangkerService.class);
		versionIntent.putExtra("SERVICE_INTENT", "INTENT_VERSION");
		// Each creation of this activity asks PangkerService, through the SERVICE_INTENT extra, to
		// run its version check.
		startService(versionIntent);
	}

	@Override
	protected void onDestroy() {
		// Undoes both subscriptions made in onCreate before the base class tears down.
		getPangkerApp().getApiManager().removeListener(this);
		unregisterReceiver(stateReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Routes options-menu picks through the same listener as the add menu, and reports every
		// item as handled.
		menuListener.onItemClick(item.getItemId());
		return true;
	}

	public final PangkerApplication getPangkerApp() {
		return (PangkerApplication) getApplication();
	}

	@Override
	public void onTabSelected(RadioButton button, int index) {
		tabIndex = index;
		// Index 0 keeps the connection-dependent title. For example, index 3 shows tabTitles[3]
		// and hides the join-world button, and only index 2 shows the more button.
		titleView.setText(index == 0 ? conversationTabTitle : tabTitles[index]);
		joinWorldButton.setVisibility(index == 3 ? View.GONE : View.VISIBLE);
		moreButton.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
	}

	/**
	 * what 0-4: 会议中的发言灯与会议按钮; 256: 聊天服务器登录状态(obj); 260: 未读消息数(arg1);
	 * 10: 新版本; 200/201/203: 会议室刷新、显示、断开; 9104: 漂移状态改变.
	 */
	@Override
	public void onMessageListener(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// Forwards a copy made by Message.obtain(msg), so the caller's message is never itself
			// put on another handler's queue.
			lightHandler.sendMessage(Message.obtain(msg));
			break;
		case 260:
			// Stored before forwarding so that refreshMessageBadge reads the new count.
			unreadCount = msg.arg1;
			mainHandler.sendMessage(Message.obtain(msg));
			break;
		case 256:
			mainHandler.sendMessage(Message.obtain(msg));
			break;
		case 10:
			// Shown directly, without the preference and icon checks that refreshHomeBadge makes.
			homeBadge.show();
			break;
		case 200:
		case 201:
			meetingLayout.setVisibility(View.VISIBLE);
			meetingButton.setVisibility(View.VISIBLE);
			break;
		case 203:
			// A disconnect is passed on as the light handler's codes 3 and then 4, in that order.
			lightHandler.sendEmptyMessage(3);
			lightHandler.sendEmptyMessage(4);
			break;
		case 9104:
			// The drift change acts only while the PangkerActivity tab is selected; otherwise it
			// is ignored here.
			if (tabIndex == 2) {
				pangkerFragment.scrollToTop();
			}
			break;
		default:
			break;
		}
	}

	/** 会议室入口: 已在会议中则回到会议室, 否则打开会议室列表 */
	final void joinMeeting() {
		Intent intent;
		// Same test as onCreate's visibility check: a current group means the user is already in a
		// room.
		if (getPangkerApp().getCurrentUserGroup() != null) {
			intent = new Intent(this, ChatRoomMainActivity.class);
		} else {
			intent = new Intent(this, GroupListActivity.class);
		}
		startActivity(intent);
	}

	/** 上传资源: 选择资源类型 (1 相片, 2 音乐, 3 文档, 4 文章) */
	final void showResourceDialog() {
		// Built once and reused, so the item list is fixed for the life of this activity.
		if (resourceDialog == null) {
			resourceDialog = new TextTableDialog(this);
			resourceDialog.setTitleText(getString(R.string.main_action_more_upload_respource));
			resourceDialog.setItemListener(new MainDialogItemListener(this));
			String[] types = getResources().getStringArray(R.array.main_upload_types);
			ActionItem[] items = new ActionItem[types.length];
			for (int i = 0; i < types.length; i++) {
				// Item ids start at 1: position i gets id i+1, so a four-entry array yields ids 1
				// to 4 for MainDialogItemListener.
				items[i] = new ActionItem(i + 1, types[i]);
			}
			resourceDialog.setItemsArray(items);
		}
		resourceDialog.show();
	}

	final void showArticleAddTips() {
		Toast.makeText(this, R.string.main_article_tips, Toast.LENGTH_LONG).show();
	}

	final void refreshMessageBadge() {
		if (unreadCount > 0) {
			messageBadge.show();
		} else {
			messageBadge.hide();
		}
	}

	/** 个人资料未设头像时在"我"标签上提示 */
	final void refreshHomeBadge() {
		boolean newVersion = preferences.getBoolean("NEW_VERSION_NOTICE", new Boolean[] { false });
		// && binds tighter than ||, so the badge shows when the user has icon type 0, or whenever
		// the new-version flag is set, even with no user info. For example, icon type 2 with no
		// flag hides it.
		if (getPangkerApp().getUserInfo() != null && getPangkerApp().getUserInfo().getIconType() == 0 || newVersion) {
			homeBadge.show();
		} else {
			homeBadge.hide();
		}
	}

	/** 定位结果广播: 手动定位失败时提示 */
	final void onLocateState(Intent intent) {
		// A missing extra defaults to 2, which counts as failure like any value but 1. An
		// automatic locate stays silent on failure, while a manual one with state 0 shows the
		// toast.
		int state = intent.getIntExtra("ACTTION_LOCATE_STATE", 2);
		if (state != 1 && !intent.getBooleanExtra("isAuto", false)) {
			Toast.makeText(this, R.string.main_locate_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
