/*
 * Lets the user pick local documents, apps or music from the SD card and save the selection when
 * leaving. onCreate reads res_type (11 documents, 14 apps, 13 music, default 11), creates only the
 * matching adapter, registers a storage receiver and starts the matching scan task if the card is
 * mounted. The select-all button and menu item stay disabled until showEmptyView enables them, and
 * toggleSelectAll and updateSelectButton keep allSelected, the labels and the adapter in step. The
 * back key and the home item both go through handleExit, which starts a save task when something
 * is selected and otherwise finishes.
 */
package com.selsator.pangker.activity.resource;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.LocalAppAdapter;
import com.selsator.pangker.adapter.LocalMusicAdapter2;
import com.selsator.pangker.adapter.SelectDocAdapter2;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.receiver.StorageEventFilter;
import com.selsator.pangker.receiver.StorageEventReceiver;
import com.selsator.pangker.receiver.StorageStateListener;
import com.selsator.pangker.ui.EmptyView;

public class SdcardResSearchActivity extends ActionBarPopActivity {

	PangkerApplication application;

	private StorageEventReceiver storageReceiver;
	// 全选
	Button selectAllButton;
	Button backButton;
	TextView pathView;
	private LinearLayout progressLayout;
	/**
	 * Only the adapter that matches resType is created in onCreate and the other two stay null, so
	 * every switch on resType must use the same cases.
	 */
	SelectDocAdapter2 documentAdapter;
	LocalAppAdapter appAdapter;
	LocalMusicAdapter2 musicAdapter;
	private ListView listView;
	private EmptyView listStateView;
	private TextView titleView;
	protected String userId;
	/**
	 * Mirrors the select-all label: true shows 反选 and false shows 全选.
	 */
	private boolean allSelected = false;
	int resType;

	/**
	 * Set at the start of handleExit, before any save task starts.
	 */
	boolean finishRequested = false;

	protected DirInfoDao resourceLoader;

	/**
	 * Field initializers run when the object is built, so this listener exists before onCreate
	 * registers the receiver with it.
	 */
	private StorageStateListener storageListener = new SdcardStateListener(this);

	/**
	 * Only assigned in onCreateOptionsMenu: null until the menu is built, which may be after the scan ends.
	 */
	MenuItem selectAllMenuItem;

	/**
	 * 显示空列表提示并启用全选
	 */
	final void showEmptyView() {
		// The progress view is hidden in every case.
		progressLayout.setVisibility(View.GONE);
		// With no SD card only the card message is shown, and select-all stays disabled.
		if (!application.isSdCardMounted()) {
			listStateView.showEmpty(R.drawable.emptylist_icon, "SD卡不存在!");
		} else {
			switch (resType) {
			case 11:
				listStateView.showEmpty(R.drawable.emptylist_icon, "没有发现本地文档!");
				break;
			case 14:
				listStateView.showEmpty(R.drawable.emptylist_icon, "没有发现本地应用!");
				break;
			case 13:
				listStateView.showEmpty(R.drawable.emptylist_icon, "没有发现本地音乐!");
				break;

			default:
				break;
			}
			// Select-all is enabled only on the mounted path; a resType other than 11, 13 or 14
			// shows no empty message but still enables it.
			selectAllButton.setTextColor(Color.WHITE);
			selectAllButton.setEnabled(true);
			if (selectAllMenuItem != null) {
				selectAllMenuItem.setEnabled(true);
			}
		}
	}

	/**
	 * 全选
	 */
	final void toggleSelectAll() {
		// Each call flips the state, so two calls return to the start.
		allSelected = !allSelected;
		if (allSelected) {
			selectAllButton.setText("反选");
			if (selectAllMenuItem != null) {
				selectAllMenuItem.setTitle("反选");
			}
		} else {
			if (selectAllMenuItem != null) {
				selectAllMenuItem.setTitle("全选");
			}
			selectAllButton.setText("全选");
		}
		// Music (13) has no case here, so for music only the labels change.
		switch (resType) {
		case 11:
			documentAdapter.setAllChecked(allSelected);
			break;
		case 14:
			appAdapter.setAllChecked(allSelected);
			break;
		default:
			break;
		}
	}

	/**
	 * 重写处理返回事件，保存选择的资源
	 */
	@Override
	public void onBackPressed() {
		handleExit();
	}

	/**
	 * 处理保存资源事件
	 */
	final void handleExit() {
		finishRequested = true;
		// Mounted card: select-all is greyed and disabled, then a save task runs if the current
		// adapter has a selection; otherwise the activity finishes at once.
		if (application.isSdCardMounted()) {
			selectAllButton.setTextColor(Color.GRAY);
			selectAllButton.setEnabled(false);
			switch (resType) {
			case 11:
				if (documentAdapter.getSelectedFiles().size() > 0) {
					new SaveFilesTask(this).execute();
				} else {
					finish();
				}
				break;
			case 14:
				if (appAdapter.getCheckedApps().size() > 0) {
					new SaveAppsTask(this).execute();
				} else {
					finish();
				}
				break;
			case 13:
				if (musicAdapter.getSelectedMusic().size() > 0) {
					new SaveMusicTask(this).execute();
				} else
					finish();
				break;
			default:
				break;
			}
		} else {
			// No card: nothing is saved, a toast warns only if something was selected, and this
			// branch always finishes.
			boolean flag = false;
			switch (resType) {
			case 11:
				if (documentAdapter.getSelectedFiles().size() > 0)
					flag = true;
				break;
			case 14:
				if (appAdapter.getCheckedApps().size() > 0)
					flag = true;
				break;
			case 13:
				if (musicAdapter.getSelectedMusic().size() > 0)
					flag = true;
				break;
			default:
				break;
			}
			if (flag) {
				showToast("SD卡不存在，无法添加!");
			}
			finish();
		}
	}

	/**
	 * Built when the object is created, like the storage listener, so both click listeners are
	 * ready when onCreate attaches them.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SdcardSearchItemClickListener(
			this);

	View.OnClickListener clickListener = new SdcardSearchClickListener(this);

	/**
	 * 更新全选按钮
	 */
	protected final void updateSelectButton() {
		// Reads the select-all state back from the adapter, for example after single item taps;
		// for music allSelected keeps its last value.
		switch (resType) {
		case 11:
			allSelected = documentAdapter.isAllChecked();
			break;
		case 14:
			allSelected = appAdapter.isAllChecked();
			break;
		default:
			break;
		}
		if (allSelected) {
			selectAllButton.setText("反选");
		} else {
			selectAllButton.setText("全选");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_listview);
		// An intent without res_type falls back to 11, the document list.
		resType = getIntent().getIntExtra("res_type", 11);

		application = (PangkerApplication) getApplication();
		userId = application.getUserId2();

		resourceLoader = new DirDaoImpl(this);

		// 注册SDCard广播事件处理
		storageReceiver = new StorageEventReceiver(storageListener);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregisterReceiver throws for a receiver that is not registered.
		this.registerReceiver(storageReceiver, new StorageEventFilter());

		titleView = (TextView) this.findViewById(R.id.mmtitle);// 标题view

		selectAllButton = (Button) findViewById(R.id.iv_more);
		selectAllButton.setText("全选");
		selectAllButton.setOnClickListener(clickListener);
		// Select-all starts grey and disabled, and only showEmptyView turns it on.
		selectAllButton.setTextColor(Color.GRAY);
		selectAllButton.setEnabled(false);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(clickListener);
		progressLayout = (LinearLayout) findViewById(R.id.progress_ly);
		pathView = (TextView) findViewById(R.id.tv_path);

		listView = (ListView) findViewById(R.id.musicListView);
		listView.setOnItemClickListener(itemClickListener);

		listStateView = new EmptyView(this);
		listStateView.attachTo(listView);

		String actionbarTitle = "";
		switch (resType) {
		case 11:
			actionbarTitle = "本地文档";
			titleView.setText("本地文档");
			documentAdapter = new SelectDocAdapter2(this);
			listView.setAdapter(documentAdapter);
			break;
		case 14:
			titleView.setText("本地应用");
			actionbarTitle = "本地应用";
			appAdapter = new LocalAppAdapter(this);
			listView.setAdapter(appAdapter);
			break;
		case 13:
			titleView.setText("本地音乐");
			actionbarTitle = "本地音乐";
			musicAdapter = new LocalMusicAdapter2(this);
			listView.setAdapter(musicAdapter);
			break;

		default:
			break;
		}
		// An unknown resType leaves the title empty and sets no adapter.
		getCustomActionBar().setTitle(actionbarTitle);

		// Scans start only when the card is mounted; otherwise the empty view shows the no-card
		// message at once.
		if (application.isSdCardMounted()) {
			switch (resType) {
			case 11:
				@SuppressWarnings("rawtypes")
				FileScanTask task = new FileScanTask(this);
				task.execute();
				break;
			case 14:
				ApkScanTask apptask = new ApkScanTask(this);
				apptask.execute();
				break;
			case 13:
				MusicScanTask musictask = new MusicScanTask(this);
				musictask.execute();
				break;
			default:
				break;
			}
		} else {
			showEmptyView();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		selectAllMenuItem = menu.findItem(R.id.action_commend_type);
		// The menu item is titled "全选" and enabled in step with the button (enabled once the scan is done).
		selectAllMenuItem.setTitle("全选");
		selectAllMenuItem.setEnabled(selectAllButton.isEnabled());
		return true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(storageReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		if (item.getItemId() == R.id.action_commend_type) {
			// The menu item toggles the same way the select-all button does.
			toggleSelectAll();
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			// The layout's back button is disabled, then the same exit path as the back key runs.
			backButton.setEnabled(false);
			handleExit();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}
}
