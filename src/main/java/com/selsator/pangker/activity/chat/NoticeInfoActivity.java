/*
 * Shows one type of system notice for the current user and acts on taps. The list is loaded from
 * the notice store in onCreate and kept in NoticeAdapter2, whose row listeners call back into
 * handleNotice, markIgnored, openUserProfile and the delete methods. While open, the activity is
 * registered with the API manager, and incoming messages go to its handler. On close it
 * unregisters, and for type 0 it asks MsgInfoActivity to refresh through a dispatched message. If
 * no listener takes that message, it marks that type read in the message store itself.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.resource.ResRecommendActivity;
import com.selsator.pangker.activity.secret.SecretsActivity;
import com.selsator.pangker.activity.world.WorldInfoActivity;
import com.selsator.pangker.adapter.NoticeAdapter2;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.data.MessageDao;
import com.selsator.pangker.data.NoticeDao;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.dao.NoticeInfoDaoImpl;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.dialog.ItemClickCallback;
import com.selsator.pangker.ui.dialog.NoticeAddressBookDialog;
import com.selsator.pangker.ui.dialog.NoticeDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeInfoActivity extends ActionBarPopActivity implements
		MessageListener, SupportCallback {

	private ListView listView;
	private EmptyView emptyView;
	NoticeAdapter2 adapter;
	NoticeDao noticeDao;
	private MessageDao noticeTypeDao;
	/**
	 * Gets every message the API manager delivers to onMessageListener.
	 */
	Handler handler = new NoticeInfoHandler(this);
	String currentUserId;
	/**
	 * The notice deleteNotice removes; it must be set before that call.
	 */
	NoticeInfo notice;
	/**
	 * Read from the intent; -1 when the extra is missing, and then the list starts empty.
	 */
	int noticeType;
	/**
	 * refreshMsgInfo does nothing while this is blank.
	 */
	private String fromId;
	TextTableDialog menuDialog;
	final String[] menuItems = { "删除全部信息" };

	View.OnClickListener itemClickListener = new NoticeItemClickListener(this);

	View.OnLongClickListener itemLongClickListener = new NoticeItemLongClickListener(
			this);

	DialogClickListener dialogListener = new NoticeDeleteDialogListener(this);

	ItemClickCallback confirmListener = new NoticeOptionDialogListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_listview);
		PangkerApplication application = (PangkerApplication) getApplication();
		currentUserId = application.getUserId2();
		noticeDao = new NoticeInfoDaoImpl(this);
		noticeTypeDao = new MsgInfoStore(this);
		noticeType = getIntent().getIntExtra("NOTICE_TYPE", -1);
		fromId = getIntent().getStringExtra("FROM_ID");
		// Paired with removeListener in finish, so the activity gets messages only while it is
		// open.
		mApplication.getApiManager().addListener(this);
		getCustomActionBar().setTitle("系统消息");
		((TextView) findViewById(R.id.mmtitle)).setText("系统消息");
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		List<NoticeInfo> noticeInfos = new ArrayList<NoticeInfo>();
		// A negative type skips the store query and leaves the empty list in place.
		if (noticeType >= 0)
			noticeInfos = noticeDao.getNotices(currentUserId, noticeType);
		findViewById(R.id.progress_ly).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.musicListView);
		listView.setDividerHeight(0);
		adapter = new NoticeAdapter2(this, noticeInfos);
		adapter.setItemClickListener(itemClickListener);
		adapter.setItemLongClickListener(itemLongClickListener);
		emptyView = new EmptyView(this);
		// Attached to the list so the placeholder shows while the adapter has no rows.
		emptyView.attachTo(listView);
		emptyView.showEmpty(R.drawable.emptylist_icon,
				this.getString(R.string.message_history_nohistory));
		listView.setAdapter(adapter);
	}

	@Override
	public void finish() {
		// Only the type-0 list refreshes the message list when it closes.
		if (noticeType == 0)
			refreshMsgInfo();
		mApplication.getApiManager().removeListener(this);
		super.finish();
	}

	/**
	 * Sends what=2 with the notice type in arg1 and fromId in obj to the listener registered under
	 * MsgInfoActivity's class name. If dispatchMessage returns false, nobody took the message, so
	 * all notices of the type are marked read in the message store directly.
	 */
	final void refreshMsgInfo() {
		if (!CommonUtil.isBlank(fromId)) {
			Message message = new Message();
			message.what = 2;
			message.arg1 = noticeType;
			message.obj = fromId;
			boolean dispatched = mApplication.getApiManager()
					.dispatchMessage(MsgInfoActivity.class.getName(), message);
			if (!dispatched) {
				noticeTypeDao.markAllRead(currentUserId, noticeType);
			}
		}
	}

	/**
	 * Parses the time as "yyyy-MM-dd HH:mm:ss" in the default time zone and returns true when less
	 * than 3,600,000 ms have passed. For example, a notice at 10:00:00 checked at 10:59:59 gives
	 * 3,599,000, so true, while at 11:00:00 it gives false. A parse failure is reported and
	 * returns false, so the invitation counts as expired.
	 */
	private boolean isWithinOneHour(String date) {
		boolean flag = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ONE_HOUR = 60 * 60 * 1000;
		try {
			long nowTime = new Date().getTime();
			long oldTime = dateFormat.parse(date).getTime();
			if (nowTime - oldTime < ONE_HOUR)
				flag = true;
		} catch (ParseException pe) {
			CrashHandler.getInstance().reportException(pe, getClass());
		}
		return flag;
	}

	/**
	 * Marks an unread notice as read and opens what belongs to its type.
	 */
	void handleNotice(NoticeInfo noticeInfo) {
		// Only status 0 is handled, so notices set to 1 here or to 2 by markIgnored ignore taps.
		if (noticeInfo.getStatus() == 0) {
			noticeInfo.setStatus(1);
			// The new status is saved before any dialog or screen opens.
			noticeDao.updateNotice(noticeInfo);
			if (noticeInfo.getType() == 10) {
				NoticeDialog dialog = new NoticeDialog(this);
				String userId = CommonUtil.getAccountName(noticeInfo.getOpeUserid());
				noticeInfo.getOpeUsername();
				dialog.showFriendRequest(userId);
				refreshMsgInfo();
			} else if (noticeInfo.getType() == 51) {
				new NoticeAddressBookDialog(this, noticeInfo).showDialog();
				refreshMsgInfo();
			} else if (noticeInfo.getType() == 52) {
				new NoticeAddressBookDialog(this, noticeInfo).showDialog();
				refreshMsgInfo();
			} else if (noticeInfo.getType() == 54) {
				new NoticeAddressBookDialog(this, noticeInfo).showDialog();
			} else if (noticeInfo.getType() == 70) {
				startActivity(new Intent(this, ResRecommendActivity.class));
			} else if (noticeInfo.getType() == 43) {
				new NoticeDialog(this).showRoomInvite(noticeInfo,
						new NoticeReadConfirmListener(this, noticeInfo));
				refreshMsgInfo();
			} else if (noticeInfo.getType() == 41) {
				// invitations expire after one hour
				if (isWithinOneHour(noticeInfo.getTime())) {
					new NoticeDialog(this).showRoomInvite(noticeInfo,
							new NoticeCloseConfirmListener(this, noticeInfo));
					refreshMsgInfo();
				} else {
					showToast("抱歉,邀请已经超过时效!");
				}
			} else if (noticeInfo.getType() == 71) {
				// The world id is the text before the first '#', so "123#x" gives "123". It must
				// be numeric for parseLong below.
				String worldId = noticeInfo.getRemark().split("#")[0];
				// The current world opens SecretsActivity; any other world opens WorldInfoActivity
				// with a WorldInfo that carries only the id.
				if (mApplication.getWorldInfo() != null
						&& mApplication.getWorldInfo().getId().toString().equals(worldId)) {
					launch(SecretsActivity.class);
				} else {
					WorldInfo worldInfo = new WorldInfo();
					worldInfo.setId(Long.parseLong(worldId));
					Intent intent = new Intent(this, WorldInfoActivity.class);
					intent.putExtra("WorldInfo", worldInfo);
					startActivity(intent);
				}
			}
			// Redraws the rows so the changed status shows.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The dialog is built once and reused. Its items are replaced on every show with a single
	 * delete entry whose id is 0.
	 */
	void showMenuDialog() {
		if (menuDialog == null) {
			menuDialog = new TextTableDialog(this, (byte) 0);
			menuDialog.setItemListener(dialogListener);
		}
		menuDialog.replaceItems(new ActionItem[] { new ActionItem(0,
				getString(R.string.notice_del)) });
		menuDialog.setTitle(R.string.notice_title);
		menuDialog.show();
	}

	void deleteNotice() {
		// The adapter and toast change only when the store reports success.
		if (noticeDao.deleteNotice(notice)) {
			adapter.removeNotice(notice);
			showToast("删除成功!");
		}
	}

	void deleteAllNotices() {
		if (noticeDao.markNoticesRead(currentUserId, noticeType)) { // the store deletes the notices of the type
			adapter.clear();
			showToast("删除成功!");
			// Message what=1 goes to MsgInfoActivity's listener; whether it was delivered is not
			// checked.
			Message message = new Message();
			message.what = 1;
			mApplication.getApiManager().dispatchMessage(
					MsgInfoActivity.class.getName(), message);
		}
	}

	@Override
	public void onMessageListener(Message message) {
		// Passes the message to the handler rather than handling it here.
		handler.sendMessage(message);
	}

	@Override
	public void uiCallBack(Object object, int flag) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button behaves like back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public final void openUserProfile(NoticeInfo noticeInfo) {
		Intent intent = new Intent(this, UserWebSideActivity.class);
		intent.putExtra("userid", noticeInfo.getOpeUserid());
		intent.putExtra("username", noticeInfo.getOpeUsername());
		startActivity(intent);
	}

	public final void markIgnored(NoticeInfo notice) {
		// Status 2 keeps handleNotice from acting on later taps.
		notice.setStatus(2);
		noticeDao.updateNotice(notice);
		adapter.notifyDataSetChanged();
	}

}
