/*
 * Shows the user's locally registered documents, pictures, music and applications in tabbed lists,
 * and lets the user open, play, organise, delete or upload those files. onCreate reads the group,
 * launch mode and saved tab from the launching intent and preferences. refreshTab builds a tab's
 * views, adapter and empty hint the first time that tab is shown, and afterwards only switches
 * layout visibility. New files come back from FileManagerActivity, SdcardResSearchActivity or the
 * gallery, and onActivityResult records them through resDao or the music adapter before refreshing
 * that tab's adapter. Item clicks open or play a file when browsing outside a group, and otherwise
 * hand the file to an upload activity and finish; playback events from the music helper come back
 * through the MusicPlayerListener callbacks, which update the mini player bar and the highlighted
 * row.
 */
package com.selsator.pangker.activity.resource;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.gallery.PictureBrowseActivity;
import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.activity.resource.upload.UploadAppActivity;
import com.selsator.pangker.activity.resource.upload.UploadDocActivity;
import com.selsator.pangker.activity.resource.upload.UploadMusicActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.adapter.AlbumDirAdapter;
import com.selsator.pangker.adapter.LocalMusicAdapter;
import com.selsator.pangker.adapter.MusicPlayAdapter;
import com.selsator.pangker.adapter.MusicPlayAdapter.PlayerStatus;
import com.selsator.pangker.adapter.SelectDocAdapter;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.data.LocalMusicStore;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.music.MusicPlayerListener;
import com.selsator.pangker.receiver.StorageEventFilter;
import com.selsator.pangker.receiver.StorageEventReceiver;
import com.selsator.pangker.receiver.StorageStateListener;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MusicPlayerListener so playback changes can update the mini player bar and the list
 * highlight; refreshTab adds this listener only in browsing mode, and onDestroy removes it.
 */
public class ResLocalManagerActivity extends ActionBarPopActivity implements MusicPlayerListener {
	/**
	 * Serves both as the request code for SdcardResSearchActivity and as the result code
	 * onActivityResult expects back before it reloads the current tab's list.
	 */
	private static final int ACTION_POP_RESULT1 = 256;
	/**
	 * When this request returns with result code 20, the returned "remark" extra is stored on
	 * currentDir and saved through resDao.
	 */
	private static final int DOC_RESULT = 257;
	// file picked in FileManagerActivity, for every resource type
	private static final int SELECT_FILE_RESULT = 258;
	/**
	 * Preference key prefix; the user id is appended, so each user keeps a separate last-selected
	 * tab.
	 */
	private final String indexKey = "RES_LOCAL_INDEX";
	StorageEventReceiver storageReceiver;
	String userId;
	String currentGroupId;
	private String currentGroupName;
	/**
	 * Launch mode from the "ResMiddleManager_Flag" extra, defaulting to seeStatu; only seeStatu
	 * outside a group enables long-click editing and music binding, and upLoad routes item clicks
	 * to the upload methods.
	 */
	ResLocalModel resMode;
	/**
	 * Per-tab state that the toggle and upload methods compare against Edit or change; every tab
	 * starts in seeStatu.
	 */
	protected ResLocalModel docMode = ResLocalModel.seeStatu;
	protected ResLocalModel musicMode = ResLocalModel.seeStatu;
	protected ResLocalModel picMode = ResLocalModel.seeStatu;
	protected ResLocalModel appMode = ResLocalModel.seeStatu;

	PreferenceStore settings;
	private TextView warningView;
	private RadioGroup tabGroup;
	private LinearLayout docLayout, musicLayout, picLayout, appLayout;

	private ListView docListView;
	private EmptyView docEmptyView;
	LocalMusicAdapter docAdapter;
	List<DirInfo> docList;
	DocEditBarListener docHandler;

	private ListView musicListView;
	private EmptyView musicEmptyView;
	MusicPlayAdapter musicAdapter;
	int currentPlayIndex;
	/**
	 * Holds the result of bindService from refreshTab; onDestroy unbinds only when it is true, so
	 * an unbound connection is never passed to unbindService.
	 */
	boolean musicBound;
	PlayerMiniBarListener musicPlayerHolder;
	/**
	 * refreshPlayerBar calls isPlaying on this whenever currentMusic is set, so it must be
	 * non-null by then.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Track that the music action menu and the upload branch of onMusicItemClick act on;
	 * showActionMenu reads its name on the music tab.
	 */
	MusicInfo currentMusic;
	LocalMusicStore musicDao;

	private GridView picGridView;
	private EmptyView picEmptyView;
	AlbumDirAdapter picAdapter;
	List<DirInfo> picList;
	/**
	 * Starting position handed to PictureBrowseActivity; onPicItemClick sets it just before
	 * browsePics reads it.
	 */
	int picIndex;
	PicEditBarListener picHandler;

	private ListView appListView;
	private EmptyView appEmptyView;
	SelectDocAdapter appAdapter;
	List<DirInfo> appList;
	EditBarListener appHandler;

	private String[] docTabHints, picTabHints, musicTabHints, appTabHints;
	TextTableDialog actionMenu;
	PangkerDialog appDialog;
	/**
	 * Loaded in onCreate from preferences, with 12 as the default; refreshTab, the menu methods,
	 * showActionMenu and onActivityResult all branch on it.
	 */
	int tabIndex;

	/**
	 * Directory entry that the action menu title and the DOC_RESULT remark update act on; it must
	 * be set before either runs.
	 */
	protected DirInfo currentDir;

	private ContextHolder imageLoader;
	protected DirInfoDao resDao;

	/**
	 * Each listener is created with a reference to this activity when the object is built, so all
	 * of them exist before onCreate wires them to views.
	 */
	StorageStateListener storageListener = new ResultFinishListener(this);
	RadioGroup.OnCheckedChangeListener tabChangeListener = new ModeRadioListener(this);
	DialogClickListener dialogListener = new OperationDialogListener(this);

	AdapterView.OnItemClickListener docItemClickListener = new ListItemClickListener(this);
	private AdapterView.OnItemLongClickListener docItemLongClickListener = new ListItemLongClickListener(this);
	View.OnClickListener docAutoListener = new ReadAddClickListener(this);
	View.OnClickListener docBrowseListener = new PicInviteClickListener(this);

	private ServiceConnection musicConnection = new PlayerServiceConnection(this);
	View.OnClickListener musicBrowseListener = new MusicInviteClickListener(this);
	AdapterView.OnItemClickListener musicItemClickListener = new LocalMusicItemClickListener(this);
	AdapterView.OnItemLongClickListener musicItemLongClickListener = new LocalMusicLongClickListener(this);

	View.OnClickListener picAutoListener = new PicAddClickListener(this);
	View.OnClickListener picBrowseListener = new PicShareClickListener(this);
	AdapterView.OnItemClickListener picItemClickListener = new DirItemClickListener(this);
	AdapterView.OnItemLongClickListener picItemLongClickListener = new DirItemLongClickListener(this);

	AdapterView.OnItemClickListener appItemClickListener = new FolderItemClickListener(this);
	AdapterView.OnItemLongClickListener appItemLongClickListener = new FolderItemLongClickListener(this);
	View.OnClickListener appAutoListener = new MusicAddClickListener(this);
	View.OnClickListener appBrowseListener = new AppInviteClickListener(this);

	MenuItem.OnMenuItemClickListener menuItemListener = new ActionMenuListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_local_show);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver leaks or the unregister call fails.
		storageReceiver = new StorageEventReceiver(storageListener);
		registerReceiver(storageReceiver, new StorageEventFilter());
		userId = mApplication.getUserId2();
		resDao = new DirDaoImpl(this);
		// A non-blank group id sends item clicks to upload instead of opening, adds groupId and
		// groupName to the upload intents, and keeps long-click editing off.
		currentGroupId = getIntent().getStringExtra("groupId");
		if (getIntent().getSerializableExtra("ResMiddleManager_Flag") == null) {
			resMode = ResLocalModel.seeStatu;
		} else {
			resMode = (ResLocalModel) getIntent().getSerializableExtra("ResMiddleManager_Flag");
		}
		currentGroupName = getIntent().getStringExtra("groupName");
		settings = new PreferenceStore(this);
		// On a first launch, with no saved value, the pictures tab (12) is shown.
		tabIndex = settings.getInt(indexKey + userId, Integer.valueOf(12));

		// Labels for the options and overflow menu: entry i titles menu item i, and each of these
		// tabs has three.
		docTabHints = new String[] { "整理本地文档", getString(R.string.res_local_auto),
				getString(R.string.res_local_directory_lookup) };
		picTabHints = new String[] { "整理本地图片", getString(R.string.res_local_auto),
				getString(R.string.res_local_directory_lookup) };
		appTabHints = new String[] { "整理本地应用", getString(R.string.res_local_auto),
				getString(R.string.res_local_directory_lookup) };

		imageLoader = new ContextHolder(this);
		getCustomActionBar().setTitle("手机本地资源");

		warningView = (TextView) findViewById(R.id.tv_warnings);
		tabGroup = (RadioGroup) findViewById(R.id.res_rg);
		tabGroup.setOnCheckedChangeListener(tabChangeListener);
		((RadioButton) findViewById(R.id.res_app)).setText("应用");
		((RadioButton) findViewById(R.id.res_app)).setVisibility(View.GONE);
		docLayout = (LinearLayout) findViewById(R.id.doc_layout);
		picLayout = (LinearLayout) findViewById(R.id.pic_layout);
		musicLayout = (LinearLayout) findViewById(R.id.music_layout);
		appLayout = (LinearLayout) findViewById(R.id.app_layout);
		appLayout.setVisibility(View.GONE);

		// The SD card warning is decided only here, once per creation.
		if (!mApplication.isSdCardMounted()) {
			warningView.setVisibility(View.VISIBLE);
			warningView.setText("提示：SD卡不存在,本地资源无法查看和上传!");
		} else {
			warningView.setVisibility(View.GONE);
		}
		// Shows the saved tab, building its views on demand.
		refreshTab();
	}

	// tab index: 11 documents, 12 pictures, 13 music, 14 applications
	final void refreshTab() {
		// Each case checks its radio button and shows only its own layout, then builds views only
		// while that tab's list view field is still null, so returning to a tab does not reload
		// its data.
		switch (tabIndex) {
		case 11:
			((RadioButton) findViewById(R.id.res_read)).setChecked(true);
			docLayout.setVisibility(View.VISIBLE);
			musicLayout.setVisibility(View.GONE);
			picLayout.setVisibility(View.GONE);
			appLayout.setVisibility(View.GONE);

			if (null == docListView) {
				docAdapter = new LocalMusicAdapter(this, new ArrayList<DirInfo>());
				docListView = (ListView) findViewById(R.id.res_docListView);
				docListView.setAdapter(docAdapter);
				docListView.setOnItemClickListener(docItemClickListener);
				// Long-click editing is attached only when browsing outside a group.
				if (CommonUtil.isBlank(currentGroupId) && resMode == ResLocalModel.seeStatu) {
					docListView.setOnItemLongClickListener(docItemLongClickListener);
				}
				docEmptyView = new EmptyView(this);
				docEmptyView.attachTo(docListView);

				docHandler = new DocEditBarListener(this);
				// loadDocs uses docAdapter and docEmptyView, so it has to run after both are
				// created.
				loadDocs();
			}
			break;

		case 12:
			((RadioButton) findViewById(R.id.res_pic)).setChecked(true);
			docLayout.setVisibility(View.GONE);
			musicLayout.setVisibility(View.GONE);
			picLayout.setVisibility(View.VISIBLE);
			appLayout.setVisibility(View.GONE);

			if (null == picGridView) {
				picGridView = (GridView) findViewById(R.id.PicGridView);
				picAdapter = new AlbumDirAdapter(this);
				picGridView.setAdapter(picAdapter);
				picGridView.setOnItemClickListener(picItemClickListener);
				if (CommonUtil.isBlank(currentGroupId) && resMode == ResLocalModel.seeStatu) {
					picGridView.setOnItemLongClickListener(picItemLongClickListener);
				}

				picEmptyView = new EmptyView(this);
				picEmptyView.attachTo(picGridView);
				picHandler = new PicEditBarListener(this);
				loadPics();
			}
			break;

		case 13:
			((RadioButton) findViewById(R.id.res_music)).setChecked(true);
			docLayout.setVisibility(View.GONE);
			musicLayout.setVisibility(View.VISIBLE);
			picLayout.setVisibility(View.GONE);
			appLayout.setVisibility(View.GONE);
			if (null == musicListView) {
				musicAdapter = new MusicPlayAdapter(this);
				musicListView = (ListView) findViewById(R.id.res_musicListView);
				musicListView.setAdapter(musicAdapter);
				musicListView.setOnItemClickListener(musicItemClickListener);
				if (CommonUtil.isBlank(currentGroupId) && resMode == ResLocalModel.seeStatu) {
					musicListView.setOnItemLongClickListener(musicItemLongClickListener);
				}

				musicEmptyView = new EmptyView(this);
				musicEmptyView.attachTo(musicListView);
				musicPlayerHolder = new PlayerMiniBarListener(this);

				musicDao = new LocalMusicStore(this);
				// Unlike the other tabs, the music list comes from LocalMusicStore.queryAllMusic
				// rather than from mApplication.getDirInfos.
				List<MusicInfo> list = musicDao.queryAllMusic();
				musicAdapter.setMusicList(list);

				// The empty hint is configured whether or not the list has entries.
				if (mApplication.isSdCardMounted()) {
					musicEmptyView
							.showEmpty(R.drawable.emptylist_icon, "提示：您还没有音乐,可以通过右上角的菜单进行操作将音乐添加进来!");
					musicEmptyView.setSubmit2(getString(R.string.res_local_directory_lookup), musicBrowseListener);
				} else {
					musicEmptyView.showEmpty(R.drawable.emptylist_icon, "提示：SD卡不存在!");
				}

				// Binding and listener registration happen only when browsing outside a group;
				// musicBound keeps bindService's result for onDestroy.
				if (CommonUtil.isBlank(currentGroupId) && resMode == ResLocalModel.seeStatu) {
					musicBound = mApplication.bindService(new Intent(this, MusicService.class),
							musicConnection, Context.BIND_AUTO_CREATE);
					mApplication.getMusicPlayerHelper().addListener(this);
					String s = "isBind11111:" + musicBound;
				}
			}
			break;

		case 14:
			((RadioButton) findViewById(R.id.res_app)).setChecked(true);
			docLayout.setVisibility(View.GONE);
			musicLayout.setVisibility(View.GONE);
			picLayout.setVisibility(View.GONE);
			appLayout.setVisibility(View.VISIBLE);
			if (null == appListView) {
				appAdapter = new SelectDocAdapter(this, new ArrayList<DirInfo>(), imageLoader);
				appListView = (ListView) findViewById(R.id.res_appListView);
				appListView.setOnItemClickListener(appItemClickListener);
				if (CommonUtil.isBlank(currentGroupId) && resMode == ResLocalModel.seeStatu) {
					appListView.setOnItemLongClickListener(appItemLongClickListener);
				}
				appEmptyView = new EmptyView(this);
				appEmptyView.attachTo(appListView);
				// The adapter is set after the listeners here, unlike the other tabs; the app
				// adapter also receives imageLoader.
				appListView.setAdapter(appAdapter);
				appHandler = new EditBarListener(this);
				loadApps();
			}
			break;
		default:
			break;
		}
		// mOverflowItem stays null until onCreateOptionsMenu runs; on the music tab the overflow
		// entry is hidden.
		if (mOverflowItem != null) {
			mOverflowItem.setVisible(tabIndex != 13);
		}
	}

	@Override
	protected void onDestroy() {
		String s = tag;
		unregisterReceiver(storageReceiver);
		// This condition follows the item-click routing (anything but upLoad), not the seeStatu
		// test used when binding; musicBound still limits unbinding to a successful bind.
		if (CommonUtil.isBlank(currentGroupId) && resMode != ResLocalModel.upLoad) {
			mApplication.getMusicPlayerHelper().removeListener(this);
			if (musicBound) {
				mApplication.unbindService(musicConnection);
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Makes submenu item i visible, titled menuHints[i] and routed to menuItemListener, and
		// hides the rest; with three hints and a five-item submenu, items 3 and 4 would be hidden.
		String[] menuHints = currentMenuLabels();
		if (menuHints != null) {
			for (int i = 0; i < mOverflowItem.getSubMenu().size(); i++) {
				if (menuHints == null) {
					mOverflowItem.getSubMenu().getItem(i).setVisible(false);
				} else if (i >= menuHints.length) {
					mOverflowItem.getSubMenu().getItem(i).setVisible(false);
				} else {
					mOverflowItem.getSubMenu().getItem(i).setVisible(true);
					mOverflowItem.getSubMenu().getItem(i).setOnMenuItemClickListener(menuItemListener);
					mOverflowItem.getSubMenu().getItem(i).setTitle(menuHints[i]);
				}
			}
			return super.onMenuOpened(featureId, menu);
		} else {
			return super.onMenuOpened(featureId, menu);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.resource_manager_actionbar, menu);
		// The first inflated item is kept as the overflow entry that refreshTab and onMenuOpened
		// update.
		mOverflowItem = menu.getItem(0);
		mOverflowItem.setVisible(tabIndex != 13);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Applies the same mapping as onMenuOpened to the top-level menu; when the hints are null,
		// the menu is left as inflated.
		String[] menuHints = currentMenuLabels();
		if (menuHints != null) {
			for (int i = 0; i < menu.size(); i++) {
				if (i >= menuHints.length) {
					menu.getItem(i).setVisible(false);
				} else {
					menu.getItem(i).setVisible(true);
					menu.getItem(i).setOnMenuItemClickListener(menuItemListener);
					menu.getItem(i).setTitle(menuHints[i]);
				}
			}
		}
		return true;
	}

	/**
	 * Maps tabIndex to its label array; any code outside 11 to 14 gives null.
	 */
	private String[] currentMenuLabels() {
		String[] menuHints = null;
		switch (tabIndex) {
		case 11:
			menuHints = docTabHints;
			break;
		case 12:
			menuHints = picTabHints;
			break;

		case 13:
			menuHints = musicTabHints;
			break;

		case 14:
			menuHints = appTabHints;
			break;
		default:
			break;
		}
		return menuHints;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == DOC_RESULT && resultCode == 20) {
			// The data intent is read without a null check, so this result must always carry an
			// intent.
			int remark = data.getIntExtra("remark", 0);
			currentDir.setRemark(remark);
			resDao.updateDir(currentDir);
			docAdapter.notifyDataSetChanged();
		}

		// 图库选择图片返回
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				// getPhotoPath resolves the content URI; when it yields null, the path on picInfo
				// is left unset.
				String path = getPhotoPath(uri);
				DirInfo picInfo = new DirInfo();
				if (path != null) {
					picInfo.setPath(path);
				}
				// A false result from updateDirs leads to inserting a new record with deal 5,
				// isfile 1 and type 12, then appending it to picList and growing the adapter by
				// one item.
				if (!resDao.updateDirs(userId, picInfo.getPath(), 12)) {
					picInfo.setDeal(5);
					picInfo.setUid(userId);
					picInfo.setIsfile(1);
					picInfo.setResType(12);
					resDao.insertDir(picInfo);
					picList.add(picInfo);
					picAdapter.appendItem();
					picAdapter.notifyDataSetChanged();
				}
			}
		}

		// 整理文档，图片，应用列表
		if (requestCode == ACTION_POP_RESULT1 && resultCode == ACTION_POP_RESULT1) {
			// Only the document, picture and application tabs reload after a search; the music tab
			// has no case here.
			switch (tabIndex) {
			case 11:
				loadDocs();
				break;
			case 12:
				loadPics();
				break;
			case 14:
				loadApps();
				break;
			default:
				break;
			}
		}

		// FileManagerActivity returns the chosen path in "file_path"; each branch skips missing
		// files and paths the store already reports.
		if (requestCode == SELECT_FILE_RESULT && resultCode == RESULT_OK) {
			switch (tabIndex) {
			// 文档列表选择返回
			case 11: {
				String path = data.getExtras().getString("file_path");
				File file = new File(path);
				if (file.exists() && !resDao.updateDirs(userId, path, 11)) {
					DirInfo docInfo = new DirInfo();
					docInfo.setPath(path);
					docInfo.setDeal(5);
					docInfo.setUid(userId);
					docInfo.setIsfile(1);
					docInfo.setResType(11);
					docInfo.setDirName(file.getName());
					// The cast keeps the low 32 bits of the byte length, so a file above
					// Integer.MAX_VALUE bytes (about 2 GiB) stores a smaller or negative count.
					docInfo.setFileCount((int) file.length());
					resDao.insertDir(docInfo);
					docList.add(docInfo);
					// addCheckedState keeps the adapter's per-row checked state in step with the
					// row just added to docList.
					docAdapter.addCheckedState();
					docAdapter.notifyDataSetChanged();
				}
				break;
			}
			// 图片目录返回
			case 12: {
				String path = data.getExtras().getString("file_path");
				File file = new File(path);
				if (file.exists() && !resDao.updateDirs(userId, path, 12)) {
					DirInfo picInfo = new DirInfo();
					picInfo.setPath(path);
					picInfo.setDeal(5);
					picInfo.setUid(userId);
					picInfo.setIsfile(1);
					picInfo.setResType(12);
					picInfo.setDirName(file.getName());
					picInfo.setFileCount((int) file.length());
					resDao.insertDir(picInfo);
					picList.add(picInfo);
					picAdapter.appendItem();
					picAdapter.notifyDataSetChanged();
				}
				break;
			}
			// 音乐列表返回
			case 13: {
				String path = data.getExtras().getString("file_path");
				File file = new File(path);
				// Duplicates are detected with existsMusicPath; a new track goes only into the
				// adapter, with the file name as its title and a placeholder singer.
				if (file.exists() && !musicDao.existsMusicPath(path)) {
					MusicInfo mi = new MusicInfo();
					mi.setMusicPath(path);
					mi.setMusicName(file.getName());
					mi.setSinger("暂无歌手信息");
					musicAdapter.addMusic(mi);
				}
				break;
			}
			// 应用目录返回
			case 14: {
				String path = data.getExtras().getString("file_path");
				File file = new File(path);
				if (file.exists() && !resDao.updateDirs(userId, path, 14)) {
					DirInfo appInfo = new DirInfo();
					appInfo.setPath(path);
					appInfo.setDeal(5);
					appInfo.setUid(userId);
					appInfo.setIsfile(1);
					appInfo.setResType(14);
					appInfo.setDirName(file.getName());
					appInfo.setFileCount((int) file.length());
					resDao.insertDir(appInfo);
					appList.add(appInfo);
					appAdapter.addItem();
					appAdapter.notifyDataSetChanged();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Reuses this activity's own intent, so extras such as groupId and the mode flag travel to
	 * FileManagerActivity, and "file_type" remains on getIntent afterwards.
	 */
	void selectDocFromDir() {
		Intent intent = getIntent();
		intent.setClass(this, FileManagerActivity.class);
		intent.putExtra("file_type", 11);
		startActivityForResult(intent, SELECT_FILE_RESULT);
	}

	void selectPicFromDir() {
		Intent intent = getIntent();
		intent.setClass(this, FileManagerActivity.class);
		intent.putExtra("file_type", 12);
		startActivityForResult(intent, SELECT_FILE_RESULT);
	}

	void selectMusicFromDir() {
		Intent intent = getIntent();
		intent.setClass(this, FileManagerActivity.class);
		intent.putExtra("file_type", 13);
		startActivityForResult(intent, SELECT_FILE_RESULT);
	}

	void selectAppFromDir() {
		Intent intent = getIntent();
		intent.setClass(this, FileManagerActivity.class);
		intent.putExtra("file_type", 14);
		startActivityForResult(intent, SELECT_FILE_RESULT);
	}

	/**
	 * Also reuses getIntent; the search screen signals success by returning ACTION_POP_RESULT1,
	 * which makes onActivityResult reload the list.
	 */
	void searchDocs() {
		Intent intent = getIntent();
		intent.putExtra("res_type", 11);
		intent.setClass(this, SdcardResSearchActivity.class);
		startActivityForResult(intent, ACTION_POP_RESULT1);
	}

	void searchApps() {
		Intent intent = getIntent();
		intent.putExtra("res_type", 14);
		intent.setClass(this, SdcardResSearchActivity.class);
		startActivityForResult(intent, ACTION_POP_RESULT1);
	}

	/**
	 * Request code 1 is handled by the gallery branch of onActivityResult.
	 */
	void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	/**
	 * Enters edit mode only when the tab is not already in Edit and has at least one row;
	 * otherwise, including an empty list, only the edit bar is switched off, and the adapter's
	 * checkable flag is left as it was.
	 */
	void toggleDocEdit() {
		if (docMode != ResLocalModel.Edit && docAdapter.getCount() > 0) {
			docAdapter.setCheckable(true);
			docHandler.setEditMode(true);
		} else {
			docHandler.setEditMode(false);
		}
	}

	/**
	 * Same rule as toggleDocEdit, using the album adapter's own edit switch.
	 */
	void togglePicEdit() {
		if (picMode != ResLocalModel.Edit && picAdapter.getCount() > 0) {
			picAdapter.setEditMode(true);
			picHandler.setEditMode(true);
		} else {
			picHandler.setEditMode(false);
		}
	}

	void toggleAppEdit() {
		if (appMode != ResLocalModel.Edit && appAdapter.getCount() > 0) {
			appAdapter.setCheckable(true);
			appHandler.setEditMode(true);
		} else {
			appHandler.setEditMode(false);
		}
	}

	void showActionMenu() {
		// The dialog is built once and reused, while its items are rebuilt on every call for the
		// current tab.
		if (actionMenu == null) {
			actionMenu = new TextTableDialog(this);
			actionMenu.setDialogListener(dialogListener);
		}
		switch (tabIndex) {
		case 11: {
			ActionItem[] items = { new ActionItem(1, getString(R.string.localDoc_open)),
					new ActionItem(2, getString(R.string.local_res_upload)),
					new ActionItem(3, getString(R.string.local_doc_pangker_move)) };
			actionMenu.setMenuItems(items);
			break;
		}
		case 12: {
			ActionItem[] items = { new ActionItem(1, getString(R.string.local_pic_play)),
					new ActionItem(2, getString(R.string.local_res_upload)),
					new ActionItem(3, getString(R.string.local_pic_pangker_move)) };
			actionMenu.setMenuItems(items);
			break;
		}
		case 13: {
			ActionItem[] items = { new ActionItem(1, getString(R.string.local_music_play)),
					new ActionItem(2, getString(R.string.local_res_upload)),
					new ActionItem(3, getString(R.string.local_music_pangker_move)) };
			actionMenu.setMenuItems(items);
			break;
		}
		case 14: {
			// The application tab offers two entries, with IDs 2 and 3, rather than three.
			ActionItem[] items = { new ActionItem(2, getString(R.string.localDoc_open)),
					new ActionItem(3, getString(R.string.local_app_pangker_move)) };
			actionMenu.setMenuItems(items);
			break;
		}
		default:
			break;
		}
		// The title needs currentMusic on the music tab and currentDir on the document and
		// application tabs; both must be non-null there.
		if (tabIndex == 12) {
			actionMenu.setMenuTitle("图片操作");
		} else if (tabIndex == 13) {
			actionMenu.setMenuTitle(currentMusic.getMusicName());
		} else {
			actionMenu.setMenuTitle(currentDir.getDirName());
		}
		actionMenu.show();
	}

	// ///////////////////////////////////////文档资源/////////////////////////////////////////////////
	private void loadDocs() {
		// A null result from getDirInfos becomes an empty list, so later adds and the adapter
		// always work on a list.
		docList = mApplication.getDirInfos(Integer.valueOf(11));
		if (docList == null) {
			docList = new ArrayList<DirInfo>();
		}
		docAdapter.setDirs(docList);
		showDocEmptyHint();
	}

	/**
	 * With the card mounted, the empty view gets two buttons (auto search and directory browse);
	 * without it, only a message is shown.
	 */
	final void showDocEmptyHint() {
		if (mApplication.isSdCardMounted()) {
			docEmptyView.showEmpty(R.drawable.emptylist_icon, "提示：您还没有文档,可以通过右上角的菜单进行操作将文档添加进来!");
			docEmptyView.setSubmit1(getString(R.string.res_local_auto), docAutoListener);
			docEmptyView.setSubmit2(getString(R.string.res_local_directory_lookup), docBrowseListener);
		} else {
			docEmptyView.showEmpty(R.drawable.emptylist_icon, "提示：SD卡不存在!");
		}
	}

	void openDoc(DirInfo dir) {
		if (mApplication.isSdCardMounted()) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			File file = new File(dir.getPath());
			// The MIME type comes from FileUtil; a failure to start the viewer, such as no app
			// handling that type, is reported to CrashHandler instead of propagating.
			String mimeType = FileUtil.getMimeType(file);
			intent.setDataAndType(Uri.fromFile(file), mimeType);
			try {
				startActivity(intent);
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
		} else {
			showToast("SD卡不存在，无法查看!");
		}
	}

	void onDocItemClick(DirInfo dir) {
		// Browsing outside a group opens the file; in a group or in upLoad mode the click uploads
		// it and finishes this screen.
		if (CommonUtil.isBlank(currentGroupId) && resMode != ResLocalModel.upLoad) {
			openDoc(dir);
		} else {
			uploadDoc(dir, true);
		}
	}

	void deleteDoc(DirInfo dir) {
		// The database mark comes first; the list entry and the file are removed only when it
		// succeeds, the result of File.delete is ignored, and no adapter refresh happens here.
		if (resDao.markDirDeleted(dir)) {
			docList.remove(dir);
			new File(dir.getPath()).delete();
		}
	}

	// ///////////////////////////////////////音乐资源////////////////////////////////////////////
	final void openMusicPlayer() {
		Intent intent = new Intent(this, MusicPlayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	final void playMusicAt(int index) {
		// Order: the player screen is started, then the list and index are stored in mApplication,
		// then the service intent carries only MUSIC_START_PLAY, so the track to play is passed
		// only through mApplication.
		if (mApplication.isSdCardMounted()) {
			openMusicPlayer();
			mApplication.setPlayingMusicList(musicAdapter.getMusicList());
			mApplication.setMusicPlayIndex(index);
			PlayControl flag = PlayControl.MUSIC_START_PLAY;
			Intent playerIntent = new Intent(this, MusicService.class);
			playerIntent.putExtra("control", flag);
			startService(playerIntent);
		} else {
			showToast("Sd卡文件找不到,无法播放该音乐!");
		}
	}

	void onMusicItemClick(int index) {
		// The upload branch uses currentMusic, not index, so currentMusic must already name the
		// clicked track.
		if (CommonUtil.isBlank(currentGroupId) && resMode != ResLocalModel.upLoad) {
			playMusicAt(index);
		} else {
			uploadMusic(currentMusic, true);
		}
	}

	/**
	 * Each command is a fresh startService intent carrying the control value, so it works whether
	 * or not the service is bound.
	 */
	void sendPlayControl(PlayControl control) {
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra("control", control);
		startService(intent);
	}

	void refreshPlayerBar() {
		String s = "isBind:" + musicBound;
		// With no current music, only the status text changes; otherwise the mediaPlayer state
		// picks both the icon and the adapter status, for example playing gives status paly with
		// the pause icon.
		if (currentMusic == null) {
			musicPlayerHolder.netFlagText.setText("还没有音乐播放");
		} else {
			musicPlayerHolder.miniLayout.setVisibility(View.VISIBLE);
			PlayerStatus status;
			if (mediaPlayer.isPlaying()) {
				status = PlayerStatus.paly;
				musicPlayerHolder.playPauseButton.setBackgroundResource(R.drawable.music_pause_btn);
			} else {
				status = PlayerStatus.pause;
				musicPlayerHolder.playPauseButton.setBackgroundResource(R.drawable.music_play_btn);
			}
			musicPlayerHolder.titleText.setText(currentMusic.getMusicName());
			// Only local tracks move the list highlight, to mApplication's play index, because
			// network tracks have no row in this list.
			if (currentMusic.isNetMusic()) {
				musicPlayerHolder.netFlagText.setText("播放网络音乐");
			} else {
				musicPlayerHolder.netFlagText.setText("播放本地音乐");
				musicAdapter.setPlayingPosition(mApplication.getMusicPlayIndex());
				musicAdapter.setPlayerStatus(status);
				musicAdapter.notifyDataSetChanged();
			}
		}
	}

	// ///////////////////////////////////////图片资源////////////////////////////////////////////////
	private void loadPics() {
		// Same null-to-empty handling as loadDocs, for type 12.
		picList = mApplication.getDirInfos(Integer.valueOf(12));
		if (picList == null) {
			picList = new ArrayList<DirInfo>();
		}
		picAdapter.setDirs(picList);
		showPicEmptyHint();
	}

	final void browsePics() {
		if (mApplication.isSdCardMounted()) {
			// One view entry is built per picList item in order, so picIndex selects the same
			// picture in the browser; the ArrayList is cast to Serializable for the extra.
			List<PictureViewInfo> pvs = new ArrayList<PictureViewInfo>();
			PictureViewInfo pv = null;
			for (DirInfo dir : picList) {
				pv = new PictureViewInfo();
				pv.setPicPath(dir.getPath());
				pv.setPicName(dir.getDirName());
				pvs.add(pv);
			}
			Intent intent = new Intent(this, PictureBrowseActivity.class);
			intent.putExtra("PICTURE_VIEW_INTENT_KEY", (Serializable) pvs);
			intent.putExtra("index", picIndex);
			startActivity(intent);
		} else {
			showToast("Sd卡文件找不到,无法查看 !");
		}
	}

	final void showPicEmptyHint() {
		if (mApplication.isSdCardMounted()) {
			picEmptyView.showEmpty(R.drawable.emptylist_icon, "提示：您还没有图片,可以通过右上角的菜单进行操作将图片添加进来!");
			picEmptyView.setSubmit1(getString(R.string.res_local_auto), picAutoListener);
			picEmptyView.setSubmit2(getString(R.string.res_local_directory_lookup), picBrowseListener);
		} else {
			picEmptyView.showEmpty(R.drawable.emptylist_icon, "提示：SD卡不存在!");
		}
	}

	void onPicItemClick(DirInfo dir, int index) {
		if (CommonUtil.isBlank(currentGroupId) && resMode != ResLocalModel.upLoad) {
			picIndex = index;
			browsePics();
		} else {
			uploadPic(dir, true);
		}
	}

	void deletePic(DirInfo dir) {
		// Same order as deleteDoc: mark in the database, then remove from the list and delete the
		// file only on success.
		if (resDao.markDirDeleted(dir)) {
			picList.remove(dir);
			new File(dir.getPath()).delete();
		}
	}

	// ///////////////////////////////////////应用资源////////////////////////////////////////////////
	private void loadApps() {
		appList = mApplication.getDirInfos(Integer.valueOf(14));
		if (appList == null) {
			appList = new ArrayList<DirInfo>();
		}
		appAdapter.setDirs(appList);
		showAppEmptyHint();
	}

	final void showAppEmptyHint() {
		if (mApplication.isSdCardMounted()) {
			appEmptyView.showEmpty(R.drawable.emptylist_icon, "提示：您还没有应用,可以通过右上角的菜单进行操作将应用添加进来!");
			appEmptyView.setSubmit1(getString(R.string.res_local_auto), appAutoListener);
			appEmptyView.setSubmit2(getString(R.string.res_local_directory_lookup), appBrowseListener);
		} else {
			appEmptyView.showEmpty(R.drawable.emptylist_icon, "提示：SD卡不存在!");
		}
	}

	void onAppItemClick(DirInfo dir) {
		if (CommonUtil.isBlank(currentGroupId) && resMode != ResLocalModel.upLoad) {
			// The package name is read from the APK file itself, so an installed app is detected
			// even when the file name differs.
			String packageName = CommonUtil.getApkPackageName(dir.getPath());
			// already installed: offer to run it or to install it again
			if (CommonUtil.isAppInstalled(this, packageName)) {
				String path = dir.getPath();
				// The dialog listener gets the package name and the APK path so it can either
				// launch the app or reinstall it.
				appDialog = new PangkerDialog(new InstallAppDialogListener(this, packageName, path), this);
				appDialog.setButtonTexts(getString(R.string.apk_exe), getString(R.string.apk_inistal));
				appDialog.showSimpleDialog("", "旁客发现您已安装了本软件，您可以‘直接运行’或‘重新安装’两个选项");
			} else {
				CommonUtil.installApk(this, dir.getPath());
			}
		} else {
			uploadApp(dir, true);
		}
	}

	void deleteApp(DirInfo dir) {
		if (resDao.markDirDeleted(dir)) {
			appList.remove(dir);
			new File(dir.getPath()).delete();
		}
	}

	/**
	 * The start* variants pass isKill false, so this screen stays open after launching the upload
	 * activity.
	 */
	void startUploadDoc(DirInfo dir) {
		uploadDoc(dir, false);
	}

	void startUploadPic(DirInfo dir) {
		uploadPic(dir, false);
	}

	void startUploadMusic(MusicInfo music) {
		uploadMusic(music, false);
	}

	void startUploadApp(DirInfo dir) {
		uploadApp(dir, false);
	}

	/**
	 * 上传文档
	 * 
	 * @param dir
	 * @param isKill
	 */
	private void uploadDoc(DirInfo dir, boolean isKill) {
		// Sends the file path, plus group id and name when in a group, to UploadDocActivity; with
		// isKill true this screen finishes, which is used when the click itself is the upload.
		if (mApplication.isSdCardMounted()) {
			Intent it = new Intent();
			it.putExtra("file_path", dir.getPath());
			if (!CommonUtil.isBlank(currentGroupId)) {
				it.putExtra("groupId", currentGroupId);
				it.putExtra("groupName", currentGroupName);
			}
			it.setClass(this, UploadDocActivity.class);
			startActivity(it);
			if (isKill) {
				finish();
			}
		} else {
			showToast("Sd卡文件找不到,无法上传!");
		}
	}

	/**
	 * 上传应用
	 * 
	 * @param dir
	 * @param isKill
	 */
	final void uploadApp(DirInfo dir, boolean isKill) {
		if (mApplication.isSdCardMounted()) {
			Intent it = new Intent();
			it.putExtra("file_path", dir.getPath());
			// The upload name is the directory name plus ".apk"; for example, an entry named
			// "game" is sent as "game.apk".
			it.putExtra("file_name", dir.getDirName() + ".apk");
			if (!CommonUtil.isBlank(currentGroupId)) {
				it.putExtra("groupId", currentGroupId);
				it.putExtra("groupName", currentGroupName);
			}
			it.setClass(this, UploadAppActivity.class);
			startActivity(it);
			if (isKill) {
				finish();
			}
		} else {
			showToast("SD卡文件不存在，无法上传!");
		}
	}

	/**
	 * 上传音乐
	 * 
	 * @param music
	 * @param isKill
	 */
	private void uploadMusic(MusicInfo music, boolean isKill) {
		if (mApplication.isSdCardMounted()) {
			Intent it = new Intent();
			it.putExtra("intent_music", music);
			it.putExtra("file_path", music.getMusicPath());
			if (!CommonUtil.isBlank(currentGroupId)) {
				it.putExtra("groupId", currentGroupId);
				it.putExtra("groupName", currentGroupName);
			}
			// In change mode, the intent is returned as result code 1 instead of opening
			// UploadMusicActivity; the caller receives it only when this activity finishes, which
			// happens here only with isKill.
			if (musicMode == ResLocalModel.change) {
				setResult(1, it);
			} else {
				it.setClass(ResLocalManagerActivity.this, UploadMusicActivity.class);
				startActivity(it);
			}
			if (isKill) {
				finish();
			}
		} else {
			showToast("Sd卡文件找不到,无法上传!");
		}
	}

	final void uploadPic(DirInfo picDir, boolean isKill) {
		if (mApplication.isSdCardMounted()) {
			// Unlike the other upload methods, this one starts from getIntent(), so extras already
			// on this activity's intent, such as file_type, res_type or the mode flag, also reach
			// UploadPicActivity.
			Intent intent = getIntent();
			intent.putExtra("file_path", picDir.getPath());
			if (!CommonUtil.isBlank(currentGroupId)) {
				intent.putExtra("groupId", currentGroupId);
				intent.putExtra("groupName", currentGroupName);
			}
			intent.setClass(this, UploadPicActivity.class);
			startActivity(intent);
			if (isKill) {
				finish();
			}
		} else {
			showToast("Sd卡文件找不到,无法上传!");
		}
	}

	// ******************************************音乐播放******************************************
	@Override
	public final void onPlayStart() {
		// Resets the button to the play icon, clears the row highlight with -1, and shows the
		// playback-error message in the status text.
		musicPlayerHolder.playPauseButton.setBackgroundResource(R.drawable.music_play_btn);
		musicAdapter.setPlayingPosition(-1);
		musicAdapter.notifyDataSetChanged();
		musicPlayerHolder.netFlagText.setText("音乐播放出错！");
	}

	@Override
	public final void onPlayStop() {
	}

	@Override
	public final void onMusicStart(MusicInfo music) {
		// For a local track, the row at mApplication's play index is highlighted with pause
		// status; a network track clears the highlight with -1.
		if (!music.isNetMusic()) {
			musicPlayerHolder.netFlagText.setText("本地音乐");
			musicAdapter.setPlayerStatus(PlayerStatus.pause);
			musicAdapter.setPlayingPosition(mApplication.getMusicPlayIndex());
		} else {
			musicPlayerHolder.netFlagText.setText("网络音乐");
			musicAdapter.setPlayingPosition(-1);
		}
		musicPlayerHolder.playPauseButton.setBackgroundResource(R.drawable.music_play_btn);
		musicAdapter.notifyDataSetChanged();
		musicPlayerHolder.titleText.setText(music.getMusicName());
	}

	@Override
	public final void onMusicEvent(MusicInfo music) {
		// Shows the mini bar; for a local track, loads album art through ImageUtil or falls back
		// to the default icon, then marks the row as playing, with the pause icon on the button.
		musicPlayerHolder.miniLayout.setVisibility(View.VISIBLE);
		if (!music.isNetMusic()) {
			musicPlayerHolder.netFlagText.setText("本地音乐");
			String albumArt = ImageUtil.getAlbumArtPath(this, music.getMusicId());

			if (null != albumArt) {
				musicPlayerHolder.albumImage.setImageURI(Uri.parse(albumArt));
			} else {
				musicPlayerHolder.albumImage.setImageResource(R.drawable.icon_music);
			}

			musicAdapter.setPlayerStatus(PlayerStatus.paly);
			musicAdapter.setPlayingPosition(mApplication.getMusicPlayIndex());
		} else {
			musicPlayerHolder.netFlagText.setText("网络音乐");
			musicAdapter.setPlayingPosition(-1);
		}
		musicPlayerHolder.playPauseButton.setBackgroundResource(R.drawable.music_pause_btn);
		musicAdapter.notifyDataSetChanged();
		musicPlayerHolder.titleText.setText(music.getMusicName());

	}

	@Override
	public final void onBufferProgress(int progress) {
	}

	@Override
	public final void onBufferStatus(int status) {
	}

}
