/*
 * Lets the user browse and manage their network-drive resources of four kinds (types 11 to 14,
 * which the menus label documents, pictures, music and articles). Pictures are shown in a
 * three-column grid and the other kinds in a list. Opening a directory calls loadDir, which either
 * redisplays a cached page from dirCache or sends a paged query. The query's reply arrives in
 * uiCallBack under REQUEST_LIST and is merged into dirCache, dirTotals and typeCache. A long press
 * sets selectedDir and opens an operation menu; the chosen operation records actionType, may pass
 * through a confirm, name or password dialog, and is sent with its OP_ code as request code, so
 * uiCallBack can route the reply and patch the caches and adapters in place.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.adapter.DirListAdapter;
import com.selsator.pangker.adapter.DirListAdapter2;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.data.DirInfoDao;
import com.selsator.pangker.dao.DirDaoImpl;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.ResDirManagerResult;
import com.selsator.pangker.server.response.ResInfo;
import com.selsator.pangker.server.response.ResPropertySettingResult;
import com.selsator.pangker.server.response.ResShareResult;
import com.selsator.pangker.server.response.ResSiteQueryResult;
import com.selsator.pangker.server.response.ShareInfo;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;
import com.selsator.pangker.ui.PullToRefreshGridView;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.InputDialog;
import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.ui.dialog.ListDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.PasswordDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.WebLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 网盘资源管理界面
 */
public class ResNetManagerActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {
	/**
	 * Request code for the edit screens opened by editRes; on RESULT_OK the returned entity's name
	 * and share flag are copied into selectedDir.
	 */
	private final int REQUEST_EDIT_RES = 82;
	private final int REQUEST_SHOW_RES = 83;// 资源详情，删除后返回RESULT_OK
	// 加载更多数量
	private int pageSize = 12;
	// 请求码
	private final int OP_CREATE_DIR = 10;// 新建目录
	/**
	 * Like OP_CREATE_DIR above, this code and OP_DELETE_DIR are sent verbatim as the optype
	 * parameter by sendDirOperation, so their values are part of the request itself and not only
	 * keys for routing the reply.
	 */
	private final int OP_RENAME_DIR = 11;// 修该目录名称
	private final int OP_DELETE_DIR = 12;// 删除目录
	/**
	 * Move and copy use one server URL; moveResTo turns these codes into optype "1" or "2" and
	 * also passes them as request codes so uiCallBack can tell the replies apart.
	 */
	private final int OP_MOVE_RES = 320;// 移动资源
	private final int OP_COPY_RES = 336;// 复制资原
	private final int OP_DELETE_RES = 352;// 删除资源
	/**
	 * Request code for every directory listing; uiCallBack handles it apart from the operations,
	 * for example by switching the empty views to a no-network text on failure.
	 */
	private final int REQUEST_LIST = 368;// 网络请求
	// 分享与取消分享
	private final int OP_SHARE = 33;
	/**
	 * Request codes of toggleShare; a successful reply sets the selected resource's deal flag to 1
	 * for OP_SHARE or 0 for OP_UNSHARE.
	 */
	private final int OP_UNSHARE = 34;

	/**
	 * Local store, written only for root-level directories after a rename and for the current
	 * directory after a visit-type change.
	 */
	private DirInfoDao dirDao;
	String userId;
	SupportRequester serverRequest;
	/**
	 * Item the pending operation applies to: set by a long press, or built by createDir for a new
	 * directory. Every operation reply reads it when it arrives, so it must still hold the same
	 * item at that time.
	 */
	DirInfo selectedDir;
	// 当前所处目录
	DirInfo currentDir;
	// 资源或目录操作对话框
	TextTableDialog itemDialog;// 点击在目录或文件出现的对话框
	/**
	 * Radio-style chooser of visit types for the current directory, filled by prepareVisitItems
	 * just before it is shown.
	 */
	TextTableDialog visitDialog;
	/**
	 * Pending operation, one of the OP_ codes; read later by the confirm, name-input and
	 * target-picker listeners to decide what to send.
	 */
	int actionType;// 当前操作的类型...
	// 列表视图
	PullToRefreshListView pullListView;
	private ListView listView;
	private EmptyView listHint;
	/**
	 * Paging footer of the list view; the grid adapter manages its own footer through
	 * setDirsByParentId and refreshFooter.
	 */
	LoadMoreController listLoader;
	DirListAdapter listAdapter;
	// 以grid形式显示,列3
	PullToRefreshGridView pullGridView;
	private GridView gridView;
	private EmptyView gridHint;
	DirListAdapter2 gridAdapter;
	// 选择移动或复制的目标目录
	ListDialog popupMenu;
	/**
	 * Destination chosen in moveResTo; read again by onMoveSuccess and onCopySuccess to update the
	 * caches and totals.
	 */
	private String targetDirId;
	// 当前加载目录ID
	String currentDirId;
	// 目录名称输入框
	InputDialog dirNameDialog;
	// 输入的目录名称
	String inputName;
	// 切换资源类型
	private RadioGroup resTypeGroup;

	// 删除确认对话框
	PangkerDialog deleteDialog;
	// 访问密码对话框
	PasswordDialog moreDialog;

	/** 以目录ID为Key值，缓存访问过的目录内容 */
	Map<String, List<DirInfo>> dirCache = new HashMap<String, List<DirInfo>>();

	/** 以资源类型为Key值，缓存该类型的目录 */
	Map<Integer, List<DirInfo>> typeCache = new HashMap<Integer, List<DirInfo>>();

	/** 以目录ID为Key值，目录下的总条目数 */
	Map<String, Integer> dirTotals = new HashMap<String, Integer>();

	/**
	 * Request code of setVisitType; a successful reply writes pendingVisitType into currentDir.
	 */
	private final int OP_SET_VISIT = 136;

	/** 操作运行对话框显示 */
	String submitMessage = "正在向服务器提交...";
	/**
	 * Item ids are the action ids handled in itemDialogListener for directories: 0 access
	 * settings, 1 delete, 2 rename.
	 */
	ActionItem[] dirMenuItems = { new ActionItem(0, "访问权限设置"), new ActionItem(1, "删除目录"),
			new ActionItem(2, "修改目录") };
	/**
	 * Root directories only get the access-settings entry, so they can be neither deleted nor
	 * renamed from here.
	 */
	ActionItem[] rootDirMenuItems = { new ActionItem(0, "访问权限设置") };
	/**
	 * Resource menus share the ids 0 move, 1 copy, 2 delete, 3 share toggle, 4 edit; the shared
	 * variant below only relabels id 3 as unshare.
	 */
	ActionItem[] resMenuItems = { new ActionItem(0, "移动到指定目录"), new ActionItem(1, "复制到指定目录"),
			new ActionItem(2, "删除该资源"), new ActionItem(3, "分享该资源"), new ActionItem(4, "编辑资源") };
	ActionItem[] sharedResMenuItems = { new ActionItem(0, "移动到指定目录"), new ActionItem(1, "复制到指定目录"),
			new ActionItem(2, "删除该资源"), new ActionItem(3, "取消分享"), new ActionItem(4, "编辑资源") };
	/**
	 * Article variants leave out id 4, so articles cannot be edited from this menu.
	 */
	ActionItem[] articleMenuItems = { new ActionItem(0, "移动到指定目录"), new ActionItem(1, "复制到指定目录"),
			new ActionItem(2, "删除该资源"), new ActionItem(3, "分享该资源") };
	ActionItem[] sharedArticleMenuItems = { new ActionItem(0, "移动到指定目录"), new ActionItem(1, "复制到指定目录"),
			new ActionItem(2, "删除该资源"), new ActionItem(3, "取消分享") };
	/**
	 * Used when the item's source is 1; it leaves out both the share toggle and editing.
	 */
	ActionItem[] sourceMenuItems = { new ActionItem(0, "移动到指定目录"), new ActionItem(1, "复制到指定目录"),
			new ActionItem(2, "删除该资源") };
	ActionItem[] visitTypeItems = null;
	/**
	 * visitTypeNames[i] labels the server code visitTypeValues[i], so both arrays must keep the
	 * same length and order; index 5 pairs the password option with 14, the code
	 * visitDialogListener tests for.
	 */
	private String[] visitTypeNames = { "仅本人可访问", "亲友可访问", "好友可访问", "粉丝可访问", "所有人可访问", "密码访问" };
	private int[] visitTypeValues = { 12, 18, 13, 21, 10, 14 };
	/**
	 * Visit code read from currentDir when the chooser opens; it only decides which radio is
	 * marked.
	 */
	int currentVisitType = 0;
	/**
	 * Chosen visit code awaiting the server; it is written into currentDir only on a successful
	 * OP_SET_VISIT reply.
	 */
	int pendingVisitType = 0;
	/**
	 * Set true when a listing is sent and false at the start of every reply; containsDirItem
	 * returns it when a page's first item is not yet cached.
	 */
	private boolean needReload = true;
	// 当前资源的类型
	int currentResType = 14;
	/**
	 * When the caller asks to share music, the screen is fixed to type 13, the type tabs and
	 * overflow menu are hidden, and tapping a track returns it to the caller instead of opening
	 * it.
	 */
	boolean shareMusicMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_net_show);

		userId = mApplication.getUserId2();
		dirDao = new DirDaoImpl(this);

		// The application's root list is cached under the key "0", the same parent id showRootDir
		// gives every root directory.
		List<DirInfo> roots = mApplication.getDirInfos();
		dirCache.put("0", roots);
		dirTotals.put("0", roots.size());
		getResourceDimen(R.dimen.photo_side_length_min);
		// The activity is both the callback of its requests and an API message listener; the
		// listener is removed again in onDestroy.
		serverRequest = new SupportRequester(this, this);
		mApplication.getApiManager().addListener(this);

		shareMusicMode = getIntent().getBooleanExtra("intent_share_music", false);
		if (shareMusicMode)
			currentResType = 13;

		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullListView.setOnRefreshListener(pullListCallback);
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(listItemClickListener);
		listView.setOnItemLongClickListener(listItemLongClickListener);

		listHint = new EmptyView(this);
		listView.setEmptyView(listHint.getView());

		listLoader = new LoadMoreController(this);
		listLoader.attachTo(listView);
		listLoader.setLoadMoreListener(loadMoreListener);

		// Both adapters start empty; content arrives through loadDirContent.
		listAdapter = new DirListAdapter(this, new ArrayList<DirInfo>(), getImageLoader());
		listView.setAdapter(listAdapter);

		pullGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		pullGridView.setOnRefreshListener(pullGridCallback);
		gridView = pullGridView.getRefreshableView();
		gridView.setNumColumns(3);
		gridView.setGravity(Gravity.CENTER);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		gridHint = new EmptyView(this);
		gridHint.attachTo(gridView);

		gridAdapter = new DirListAdapter2(this, new ArrayList<DirInfo>());
		gridView.setAdapter(gridAdapter);
		gridAdapter.setItemClickListener(itemClickListener);
		gridAdapter.setItemLongClickListener(itemLongClickListener);
		gridAdapter.setLoadMoreListener(loadMoreListener);

		getCustomActionBar().setTitle("我的网盘资源");
		((TextView) findViewById(R.id.mmtitle)).setText("我的网盘资源");
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		resTypeGroup = (RadioGroup) findViewById(R.id.res_rg);
		resTypeGroup.setOnCheckedChangeListener(resTypeListener);
		if (shareMusicMode) {
			resTypeGroup.setVisibility(View.GONE);
		}

		// If the root of the starting type is not known yet, the service is asked to reload
		// resource data, and the message handler calls initResTypeTags once it is.
		if (mApplication.getDirInfoByType(currentResType) != null) {
			initResTypeTags();
		} else {
			Intent serviceIntent = new Intent(this, PangkerService.class);
			serviceIntent.putExtra("SERVICE_INTENT", "INTENT_RES_INIT");// 重新加载资源数据
			startService(serviceIntent);
		}
		initTypeCache();
		initDialogs();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.resource_manager_actionbar, menu);
		// Item 0 is the overflow entry whose submenu onMenuOpened relabels each time it opens.
		mOverflowItem = menu.getItem(0);
		mOverflowItem.setVisible(!shareMusicMode);
		return true;
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		String[] menuText = null;
		// Creating a subdirectory and setting root access are offered only at a root (parent "0")
		// and while the type holds fewer than 9 known directories, root included; for example a
		// root with 8 subdirectories shows only the upload entry.
		if ("0".equals(currentDir.getParentDirId()) && typeCache.get(currentResType).size() < 9) {
			switch (currentDir.getResType()) {
			case 11:
				menuText = new String[] { "上传文档", "新建子目录", "设置文档根目录权限" };
				break;
			case 12:
				menuText = new String[] { "上传图片", "新建子目录", "设置图片根目录权限" };
				break;
			case 13:
				menuText = new String[] { "上传音乐", "新建子目录", "设置音乐根目录权限" };
				break;
			case 14:
				menuText = new String[] { "上传图文", "新建子目录", "设置图文根目录权限" };
				break;
			}
		} else {
			switch (currentDir.getResType()) {
			case 11:
				menuText = new String[] { "上传文档" };
				break;
			case 12:
				menuText = new String[] { "上传图片" };
				break;
			case 13:
				menuText = new String[] { "上传音乐" };
				break;
			case 14:
				menuText = new String[] { "上传图文" };
				break;
			}
		}

		// Submenu items beyond the chosen texts are hidden; visible ones are relabelled, and
		// overflowItemClickListener tells them apart by their position 0, 1 or 2.
		for (int i = 0; i < mOverflowItem.getSubMenu().size(); i++) {
			if (i >= menuText.length) {
				mOverflowItem.getSubMenu().getItem(i).setVisible(false);
			} else {
				mOverflowItem.getSubMenu().getItem(i).setVisible(true);
				mOverflowItem.getSubMenu().getItem(i).setOnMenuItemClickListener(overflowItemClickListener);
				mOverflowItem.getSubMenu().getItem(i).setTitle(menuText[i]);
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	// 切换不同的资源类型
	RadioGroup.OnCheckedChangeListener resTypeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each tab's root DirInfo is stored as a view tag by initResTypeTags; switching sets
			// the type and root, then reloads through showRootDir.
			switch (checkedId) {
			case R.id.res_read:
				currentResType = 11;
				currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_read);
				showRootDir();
				break;
			case R.id.res_pic:
				currentResType = 12;
				currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_pic);
				showRootDir();
				break;
			case R.id.res_music:
				currentResType = 13;
				currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_music);
				showRootDir();
				break;
			case R.id.res_app:
				currentResType = 14;
				currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_app);
				showRootDir();
				break;
			}
		}
	};

	// 更新类型root目录为DirInfo对象
	final void initResTypeTags() {
		// Tags are keyed by the radio ids so that the checked-change listener can fetch each root
		// without another lookup.
		resTypeGroup.setTag(R.id.res_read, mApplication.getDirInfoByType(11));
		resTypeGroup.setTag(R.id.res_pic, mApplication.getDirInfoByType(12));
		resTypeGroup.setTag(R.id.res_music, mApplication.getDirInfoByType(13));
		resTypeGroup.setTag(R.id.res_app, mApplication.getDirInfoByType(14));
		currentDir = mApplication.getDirInfoByType(currentResType);
		showRootDir();
	}

	// 切换类型root目录为DirInfo对象
	final void showRootDir() {
		// A null root, as before the service has loaded data, leaves the screen unchanged.
		if (currentDir != null) {
			// Parent "0" is what the overflow menu, the item dialog and the flag choice in
			// refreshCurrentDir and loadMoreListener use to recognise a root.
			currentDir.setParentDirId("0");
			if (currentResType == 12) {
				pullGridView.setVisibility(View.VISIBLE);
				pullListView.setVisibility(View.GONE);
			} else {
				pullListView.setVisibility(View.VISIBLE);
				pullGridView.setVisibility(View.GONE);
			}
			// Empties both adapters and loads with flag "1", the flag used for root-level
			// listings.
			loadDir(currentDir, false, "1");
		}
	}

	// 向服务器提交目录的新建、修改、删除操作
	void sendDirOperation(int opType, DirInfo targetDir) {
		// Create sends the new name held in targetDir; rename sends the typed inputName while
		// selectedDir keeps its old name until the reply succeeds; delete sends only the id. All
		// three add the type and parent, and the op code doubles as request code.
		List<Parameter> requestParams = new ArrayList<Parameter>();
		requestParams.add(new Parameter("uid", userId));
		requestParams.add(new Parameter("optype", String.valueOf(opType)));

		if (opType == OP_CREATE_DIR) {
			requestParams.add(new Parameter("dirname", targetDir.getDirName()));
		} else if (opType == OP_RENAME_DIR) {
			requestParams.add(new Parameter("dirid", String.valueOf(targetDir.getDirId())));
			requestParams.add(new Parameter("dirname", inputName));
		} else if (opType == OP_DELETE_DIR) {
			requestParams.add(new Parameter("dirid", String.valueOf(targetDir.getDirId())));
		}
		requestParams.add(new Parameter("restype", targetDir.getResType() + ""));
		requestParams.add(new Parameter("dirparentid", targetDir.getParentDirId()));
		serverRequest.requestWithDialogCode(ServerUrls.getDirOperationUrl(), requestParams, true, submitMessage, opType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 81 is the request code used by openDirSettings; that screen answers with result code 81
		// and the new visit type under "DirInfo".
		if (requestCode == 81 && resultCode == 81) {
			int visitType = data.getIntExtra("DirInfo", 0);
			selectedDir.setVisitType(visitType);
		}
		// Only the name and share flag are taken over, so the adapters just need a redraw and no
		// reload.
		if (requestCode == REQUEST_EDIT_RES && resultCode == RESULT_OK) {
			ResShowEntity resShowEntity = (ResShowEntity) data.getSerializableExtra("ResShowEntity");
			if (resShowEntity != null) {
				selectedDir.setDirName(resShowEntity.getResName());
				selectedDir.setDeal(resShowEntity.isIfshare() ? 1 : 0);
				if (currentResType == 12)
					gridAdapter.notifyDataSetChanged();
				else {
					listAdapter.notifyDataSetChanged();
				}
			}
		}
		// The resource page answers RESULT_OK after deleting its resource: the directory is listed anew.
		if (requestCode == REQUEST_SHOW_RES && resultCode == RESULT_OK) {
			refreshCurrentDir();
		}
	}

	// 加载目录
	void loadDir(DirInfo targetDir, boolean reload, String flag) {
		// reload true keeps the shown items so a further page can be appended; false empties both
		// adapters before the cached or fetched content is shown.
		currentDir = targetDir;
		if (!reload) {
			listAdapter.setDirs(new ArrayList<DirInfo>());
			gridAdapter.setDirs(new ArrayList<DirInfo>());
		}
		loadDirContent(targetDir.getDirId(), reload, flag);
	}

	// 分享取消_修改目录权限
	private void applyDealToDir(String dirId, int dealValue) {
		// Walks the cached tree depth first from dirId, descending into each cached subdirectory
		// and setting the deal flag on every file whose id equals selectedDir's, so copies of the
		// same resource elsewhere show the same share state; uncached directories are skipped.
		List<DirInfo> list = dirCache.get(dirId);
		if (list != null) {
			for (Iterator<DirInfo> iterator = list.iterator(); iterator.hasNext();) {
				DirInfo dirInfo = (DirInfo) iterator.next();
				if (dirInfo.getIsfile() == 0) {
					applyDealToDir(dirInfo.getDirId(), dealValue);
				} else {
					if (selectedDir.getDirId().equals(dirInfo.getDirId())) {
						dirInfo.setDeal(dealValue);
					}
				}
			}
		}
	}

	// 加载目录中包含的数据
	private void loadDirContent(String dirId, boolean reload, String flag) {
		// Remembers which directory the latest request or cached display was for.
		currentDirId = dirId;
		// A server request is made when reloading or when nothing is cached for the directory;
		// otherwise the cached list is shown at once.
		if (reload || dirCache.get(currentDirId) == null) {
			// Without a cache this is a first page at skip 0 and a loading state is shown; with a
			// cache, skip is the number of resources already loaded.
			int skip = 0;
			if (dirCache.get(currentDirId) == null) {
				if (currentResType == 12) {
					pullGridView.setRefreshing();
					listHint.showLoading();
					listLoader.hide();
				} else {
					pullListView.setRefreshing();
					gridHint.showLoading();
				}
			} else {
				if (currentResType == 12) {
					// Only resources count toward skip, matching the server's paging; for example
					// 12 loaded files give limit "12,12" for the next page.
					skip = gridAdapter.getPhotoCount();
				} else {
					skip = listAdapter.countFiles();
				}
			}

			List<Parameter> requestParams = new ArrayList<Parameter>();
			requestParams.add(new Parameter("appuid", userId));
			requestParams.add(new Parameter("uid", userId));
			requestParams.add(new Parameter("flag", flag));
			requestParams.add(new Parameter("dirid", currentDirId));
			requestParams.add(new Parameter("resType", String.valueOf(currentResType)));
			String filter = "search====>" + currentDirId;
			// uiCallBack resets this to false before containsDirItem reads it.
			needReload = true;
			String str = skip + "," + pageSize;
			requestParams.add(new Parameter("limit", skip + "," + pageSize));
			serverRequest.requestWithCode(ServerUrls.getDirQueryUrl(), requestParams, REQUEST_LIST);
		} else {
			if (currentResType == 12) {
				// Grid paging is offered only when the cache holds at least one full page and
				// fewer items than the recorded total.
				int totalCount = dirTotals.get(currentDirId);
				int skip = dirCache.get(currentDirId).size();
				gridAdapter.setDirsByParentId(dirCache.get(currentDirId), currentDir,
						canLoadMore(skip, totalCount));
				gridAdapter.refreshFooter();
			} else {
				listAdapter.setDirsWithParentBackItem(dirCache.get(currentDirId), currentDir);
				int skip = listAdapter.getCount();
				// Without a recorded total the list footer is hidden instead of updated.
				if (dirTotals.containsKey(currentDirId)) {
					listLoader.update(skip, dirTotals.get(currentDirId));
				} else {
					listLoader.hide();
				}
			}
		}
	}

	// 缓存目录信息
	private void cacheDirItems(List<DirInfo> dirInfos, String parentId, int totalCount) {
		// The first page stores the list object itself and later pages are appended to it. Only
		// the first total is recorded, so appended pages never change it; refreshCurrentDir
		// removes it so a fresh total can be stored.
		if (dirCache.get(parentId) == null) {
			dirCache.put(parentId, dirInfos);
		} else {
			dirCache.get(parentId).addAll(dirInfos);
		}
		if (!dirTotals.containsKey(parentId)) {
			dirTotals.put(parentId, totalCount);
		}
	}

	// 能否加载更多
	private boolean canLoadMore(int skip, int totalCount) {
		// For example 12 cached of 30 gives true, while 12 of 12 gives false; fewer than one full
		// page always gives false, since a short page means the end was reached.
		return skip >= pageSize && skip < totalCount;
	}

	// 缓存中已有该条目时返回true；未找到时返回当前的加载状态
	private boolean containsDirItem(DirInfo firstDir, String parentId) {
		// Only the page's first item is compared. A hit means the page is already cached and is
		// dropped; a miss returns needReload, which uiCallBack has just set to false, so the page
		// is appended. With nothing cached the page starts the cache.
		if (dirCache.get(parentId) != null) {
			for (Iterator<DirInfo> iterator = dirCache.get(parentId).iterator(); iterator.hasNext();) {
				DirInfo newDir = (DirInfo) iterator.next();
				if (firstDir.getDirId().equals(newDir.getDirId())) {
					return true;
				}
			}
			return needReload;
		}
		return false;
	}

	/** 初始化整体资源结构 以ResType为Key-List */
	private void initTypeCache() {
		// Each type's list starts with its root; listing replies append subdirectories, and this
		// list is what the move and copy target picker shows.
		for (int i = 0; i < AppConstants.RES_TYPES.length; i++) {
			List<DirInfo> myDirList = new ArrayList<DirInfo>();
			myDirList.add(mApplication.getDirInfoByType(AppConstants.RES_TYPES[i]));
			typeCache.put(AppConstants.RES_TYPES[i], myDirList);
		}
	}

	// 初始化各对话框
	private void initDialogs() {
		popupMenu = new ListDialog(this);
		popupMenu.setItemClickListener(popupItemClickListener);
		itemDialog = new TextTableDialog(this, (byte) 0);
		itemDialog.setItemListener(itemDialogListener);
		visitDialog = new TextTableDialog(this, (byte) 0);
		visitDialog.setItemListener(visitDialogListener);

		// The ActionItem ids are the server visit codes, so the chooser reports the code itself as
		// actionId.
		visitTypeItems = new ActionItem[visitTypeValues.length];
		for (int i = 0; i < visitTypeValues.length; i++) {
			ActionItem item = new ActionItem(visitTypeValues[i], visitTypeNames[i], null);
			visitTypeItems[i] = item;
		}
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		ResDirManagerResult dirResult;
		BaseResult baseResult;
		needReload = false;
		// Listing requests pass false as the second argument and operations pass true; a false
		// result goes to the failure branch at the end.
		if (HttpResponseStatus(response, requestCode != REQUEST_LIST)) {
			// The new directory takes the server id and is inserted at the top of its parent's
			// cached list, which the adapter then shows; the parent's total and the type's
			// directory list each grow by one.
			if (requestCode == OP_CREATE_DIR) {
				dirResult = JsonParser.fromJson(response.toString(), ResDirManagerResult.class);
				if (dirResult != null && 1 == dirResult.errorCode) {
					String newDirId = dirResult.getDirId();
					selectedDir.setDirId(newDirId);
					dirCache.get(selectedDir.getParentDirId()).add(0, selectedDir);
					if (currentResType == 12) {
						gridAdapter.setDirs(dirCache.get(selectedDir.getParentDirId()));
					} else {
						listAdapter.setDirs(dirCache.get(selectedDir.getParentDirId()));
					}
					dirTotals.put(selectedDir.getParentDirId(), dirTotals.get(selectedDir.getParentDirId()) + 1);
					typeCache.get(selectedDir.getResType()).add(selectedDir);
				} else if (dirResult != null) {
					showToast(dirResult.getErrorMessage());
				}
				return;
			}

			if (requestCode == OP_RENAME_DIR) {
				dirResult = JsonParser.fromJson(response.toString(), ResDirManagerResult.class);
				if (dirResult != null && 1 == dirResult.errorCode) {
					selectedDir.setDirName(inputName);
					showToast("目录修改成功!");
					if (currentResType == 12) {
						gridAdapter.notifyDataSetChanged();
					} else {
						listAdapter.notifyDataSetChanged();
					}
					// Only root directories are written to the local store.
					if ("0".equals(selectedDir.getParentDirId())) {
						dirDao.updateDir(selectedDir);
					}
				} else if (dirResult != null) {
					showToast(dirResult.getErrorMessage());
				}
				return;
			}

			if (requestCode == OP_DELETE_DIR || requestCode == OP_DELETE_RES) {
				baseResult = JsonParser.fromJson(response.toString(), BaseResult.class);
				if (baseResult != null && 1 == baseResult.errorCode) {
					// A deleted resource is also removed by id from the application's map.
					if (requestCode == OP_DELETE_RES) {
						showToast("资源删除成功!");
						mApplication.getDirInfoMap().remove(selectedDir.getDirId());
					}

					if (requestCode == OP_DELETE_DIR) {
						showToast("目录删除成功!");
					}

					if (currentResType == 12) {
						gridAdapter.removeDir(selectedDir);
					} else {
						listAdapter.removeDir(selectedDir);
					}
					// Both kinds lower the parent's total, drop the item from the type list and
					// parent cache, and lower the current directory's file count by one.
					dirTotals.put(selectedDir.getParentDirId(), dirTotals.get(selectedDir.getParentDirId()) - 1);
					typeCache.get(currentResType).remove(selectedDir);
					dirCache.get(selectedDir.getParentDirId()).remove(selectedDir);

					currentDir.setFileCount(currentDir.getFileCount() - 1);
				} else if (baseResult != null) {
					showToast(baseResult.getErrorMessage());
				}
				return;
			}

			if (requestCode == OP_MOVE_RES) {
				ResPropertySettingResult result = JsonParser.fromJson(response.toString(),
						ResPropertySettingResult.class);
				if (result != null && 1 == result.errorCode) {
					onMoveSuccess();
				} else if (result != null) {
					showToast(result.getErrorMessage());
				}
				return;
			}

			if (requestCode == OP_COPY_RES) {
				ResPropertySettingResult result = JsonParser.fromJson(response.toString(),
						ResPropertySettingResult.class);
				if (result != null && 1 == result.errorCode) {
					onCopySuccess();
				} else if (result != null) {
					showToast(result.getErrorMessage());
				}
				return;
			}

			// Share and unshare replies differ only in the deal value passed on.
			if (requestCode == OP_SHARE) {
				ResShareResult shareResult = JsonParser.fromJson(response.toString(), ResShareResult.class);
				if (shareResult != null && 1 == shareResult.errorCode) {
					updateSelectedDeal(1);

				} else if (shareResult != null) {
					showToast(shareResult.getErrorMessage());
				}
				return;
			}
			if (requestCode == OP_UNSHARE) {
				baseResult = JsonParser.fromJson(response.toString(), BaseResult.class);
				if (baseResult != null && 1 == baseResult.errorCode) {
					updateSelectedDeal(0);

				} else if (baseResult != null) {
					showToast(baseResult.getErrorMessage());
				}
				return;
			}
			// 根目录访问权限设置
			if (requestCode == OP_SET_VISIT) {
				baseResult = JsonParser.fromJson(response.toString(), BaseResult.class);
				if (baseResult != null && 1 == baseResult.errorCode) {
					// The chosen code becomes currentDir's and is stored locally; this block does
					// not return, but no later block matches its request code.
					currentDir.setVisitType(pendingVisitType);
					dirDao.updateDir(currentDir);
					showToast(baseResult.getErrorMessage());
				} else if (baseResult != null) {
					showToast(baseResult.getErrorMessage());
				}
			}
			// Spinners stop and the empty views switch from loading to no-data text before
			// parsing, so an empty or failed result shows that text.
			if (requestCode == REQUEST_LIST) {
				pullListView.onRefreshComplete();
				pullGridView.onRefreshComplete();
				listHint.showMessage(R.string.no_data);
				gridHint.showMessage(R.string.no_data);
				ResSiteQueryResult result = JsonParser.fromJson(response.toString(), ResSiteQueryResult.class);
				if (result != null && 1 == result.errorCode) {
					// The directory comes from the reply, not currentDir, so a late reply is
					// cached under the directory it belongs to.
					String parentId = result.getDirid();
					// 前部放目录,后部放资源
					List<DirInfo> dirInfos = new ArrayList<DirInfo>();
					int dirSize = 0;
					if (result.getDirinfos() != null && result.getDirinfos().size() > 0) {
						dirInfos.addAll(result.getDirinfos());
						// The type of the first subdirectory decides which typeCache list receives
						// the whole batch.
						Integer tempId = result.getDirinfos().get(0).getResType();
						typeCache.get(tempId).addAll(result.getDirinfos());
						dirSize = result.getDirinfos().size();
					}
					List<DirInfo> files = toDirInfos(result.getResinfos());
					dirInfos.addAll(files);
					if (dirInfos.size() > 0) {
						// The total combines the server's resource count with this page's
						// directory count, for example 3 subdirectories and totalcount 20 give 23.
						if (!containsDirItem(dirInfos.get(0), parentId)) {
							cacheDirItems(dirInfos, parentId, result.getTotalcount() + dirSize);
						}
					} else {// 当前的为空目录,给以空的值
						// An empty directory is cached with total 0, so revisiting it needs no
						// request.
						cacheDirItems(dirInfos, parentId, 0);
					}

					// Only a reply for the directory on screen updates the adapters; others just
					// fill the cache.
					if (parentId.equals(currentDir.getDirId())) {
						if (currentResType == 12) {
							int totalCount = dirTotals.get(parentId);
							int skip = dirCache.get(parentId).size();
							gridAdapter.setDirsByParentId(dirCache.get(parentId), currentDir,
									canLoadMore(skip, totalCount));
						} else {
							listAdapter.setDirsWithParentBackItem(dirCache.get(parentId), currentDir);
							// List paging counts resources only, matching the skip used for the
							// next request.
							listLoader.update(listAdapter.getFileItemCount(), dirTotals.get(parentId));
						}
					}
				} else if (result != null) {
					showToast(result.getErrorMessage());
				}
			}
		} else {
			// On failure the spinners stop, and for listings the loader stops and both empty views
			// report no network.
			pullListView.onRefreshComplete();
			pullGridView.onRefreshComplete();
			if (requestCode == REQUEST_LIST) {
				listLoader.stopLoading();
				listHint.showMessage(R.string.no_network);
				gridHint.showMessage(R.string.no_network);
			}
		}
	}

	// 筛选访问权限的类型
	int indexOfVisitType(int visitType) {
		// Unknown codes fall back to index 0, so the first option is marked.
		for (int index = 0; index < visitTypeValues.length; index++) {
			if (visitTypeValues[index] == visitType) {
				return index;
			}
		}
		return 0;
	}

	/**
	 * The new state is applied to the selected item, then to every cached copy below the type's
	 * root through applyDealToDir.
	 */
	private void updateSelectedDeal(int dealState) {
		selectedDir.setDeal(dealState);
		if (currentResType == 12) {
			gridAdapter.notifyDataSetChanged();
		} else {
			listAdapter.notifyDataSetChanged();
		}
		// 分享取消_修改目录权限
		DirInfo rootInfo = mApplication.getDirInfoByType(selectedDir.getResType());
		applyDealToDir(rootInfo.getDirId(), dealState);
	}

	// 标记当前根目录的访问权限
	void prepareVisitItems() {
		// Every radio is reset to unchecked first because the same items are reused on each
		// opening.
		currentVisitType = currentDir.getVisitType();
		for (ActionItem item : visitTypeItems) {
			item.setIcon(getResources().getDrawable(R.drawable.icon32_radio));
		}
		visitTypeItems[indexOfVisitType(currentVisitType)]
				.setIcon(getResources().getDrawable(R.drawable.icon32_radio_p));
		visitDialog.setMenuItems(visitTypeItems);
	}

	// 清除当前目录缓存并重新加载
	void refreshCurrentDir() {
		// Storing null rather than removing the key makes loadDirContent treat the directory as
		// uncached and fetch from skip 0. The type list is reset to just its root because the
		// listing appends the subdirectories again; flag "1" is used for a root, "0" otherwise.
		if (currentDir == null) {
			showToast("请检查网络!");
		} else {
			String dirId = currentDir.getDirId();
			dirCache.put(dirId, null);
			dirTotals.remove(dirId);
			List<DirInfo> rootList = new ArrayList<DirInfo>();
			rootList.add(mApplication.getDirInfoByType(currentResType));
			typeCache.put(currentResType, rootList);
			loadDirContent(dirId, true, "0".equals(currentDir.getParentDirId()) ? "1" : "0");
		}
	}

	// 设置当前目录的访问权限
	void setVisitType(int visitType, String password) {
		// A separate requester is used; its reply still reaches uiCallBack under OP_SET_VISIT.
		// Types other than password access send an empty password.
		SupportRequester requester = new SupportRequester(this, this);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("uid", userId));
		params.add(new Parameter("dirid", currentDir.getDirId()));
		params.add(new Parameter("password", CommonUtil.isEmpty(password) ? "" : password));
		params.add(new Parameter("type", String.valueOf(visitType)));
		requester.requestWithCode(ServerUrls.getDirVisitUrl(), params, OP_SET_VISIT);
	}

	// 打开资源详情，分享音乐时返回所选资源
	void openRes(DirInfo dirInfo, int position) {
		// In share mode a music tap returns a ShareInfo to the caller and closes; its size is
		// fileCount, which holds the file size for resources (see toDirInfos).
		if (shareMusicMode && dirInfo.getResType() == 13) {
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setResId(Long.parseLong(dirInfo.getDirId()));
			shareInfo.setName(dirInfo.getDirName());
			shareInfo.setFormat("mp3");
			shareInfo.setSize(dirInfo.getFileCount());
			Intent intent = new Intent();
			intent.putExtra("ShareInfo", shareInfo);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			List<ResShowEntity> entities = new ArrayList<ResShowEntity>();
			Intent intent = new Intent();
			// Non-article resources open a detail screen that is given the directory's resources
			// as a list plus the tapped index.
			if (dirInfo.getResType() != 14) {
				intent.putExtra("SERACH_TYPE", 2);
				// position arrives as an index into the cached list, which includes directories;
				// each non-file decrements it so it becomes the index among files, for example
				// [dirA, dirB, f1, f2] with f2 at 3 gives 1.
				for (DirInfo item : dirCache.get(currentDir.getDirId())) {
					if (item.getIsfile() != 1) {
						position--;
						continue;
					}
					entities.add(toShowEntity(item));
				}
				mApplication.setResList(entities);
				mApplication.setResIndex(position);
				if (dirInfo.getResType() == 12) {
					intent.setClass(this, PictureInfoActivity.class);
				} else {
					intent.setClass(this, ResInfoActivity.class);
				}
				startActivityForResult(intent, REQUEST_SHOW_RES);
				return;
			}
			// Articles open in a web page instead of a detail screen.
			WebLauncher.start(this, dirInfo.getDirName(), String.valueOf(dirInfo.getDirId()),
					mApplication.getUserId2(), "16");
		}
	}

	// 删除资源
	void deleteRes(DirInfo dirInfo) {
		// The reply arrives as OP_DELETE_RES and removes selectedDir, so the argument and
		// selectedDir must be the same item.
		List<Parameter> requestParams = new ArrayList<Parameter>();
		requestParams.add(new Parameter("uid", userId));
		requestParams.add(new Parameter("resid", dirInfo.getDirId()));
		requestParams.add(new Parameter("dirid", currentDir.getDirId()));
		serverRequest.requestWithDialogCode(ServerUrls.getResDeleteUrl(), requestParams, true, submitMessage,
				OP_DELETE_RES);
	}

	// 资源编辑
	void editRes(DirInfo dirInfo) {
		Intent intent = new Intent();
		// Pictures use their own edit screen; the reply is handled under REQUEST_EDIT_RES.
		if (dirInfo.getResType() == 12) {
			intent.setClass(this, PictureInfoEditActivity.class);
		} else {
			intent.setClass(this, ResInfoEditActivity.class);
		}
		intent.putExtra("resShowEntity", toShowEntity(dirInfo));
		startActivityForResult(intent, REQUEST_EDIT_RES);
	}

	void showDeleteDialog() {
		// The confirm dialog is built once and reused; its listener reads actionType again when a
		// button is pressed.
		if (deleteDialog == null) {
			deleteDialog = new PangkerDialog(deleteDialogListener, this);
		}
		switch (actionType) {
		case OP_DELETE_DIR:
			deleteDialog.showSimpleDialog("", "确认要删除该目录?");
			break;
		case OP_DELETE_RES:
			deleteDialog.showSimpleDialog("", "确认要删除该资源?");
			break;
		default:
			break;
		}
	}

	// 分享或取消分享所选资源
	void toggleShare() {
		List<Parameter> requestParams = new ArrayList<Parameter>();
		requestParams.add(new Parameter("userid", userId));
		requestParams.add(new Parameter("optype", "1"));
		requestParams.add(new Parameter("resid", selectedDir.getDirId()));
		// Deal 1 means shared, so this unshares; deal 0 shares with an added type "1". Any other
		// value sends nothing.
		if (selectedDir.getDeal() == 1) {
			serverRequest.requestWithDialogCode(ServerUrls.getResUnshareUrl(), requestParams, true, submitMessage,
					OP_UNSHARE);
		}
		if (selectedDir.getDeal() == 0) {
			requestParams.add(new Parameter("type", "1"));
			serverRequest.requestWithDialogCode(ServerUrls.getResShareUrl(), requestParams, true, submitMessage,
					OP_SHARE);
		}
	}

	// 目录访问权限设置界面
	void openDirSettings() {
		// The reply comes back under request code 81 and updates selectedDir's visit type.
		Intent intent = new Intent(this, ResSetDirinfoActivity.class);
		intent.putExtra("DirInfo", selectedDir);
		startActivityForResult(intent, 81);
	}

	void showDirNameDialog() {
		if (dirNameDialog == null) {
			dirNameDialog = new InputDialog(this);
		}
		// Cleared so an earlier entry is never reused; rename prefills the current name.
		inputName = null;
		String dirName = "";
		if (actionType == OP_CREATE_DIR) {
			dirNameDialog.setTitleText("创建资源目录");
		} else {
			dirNameDialog.setTitleText("修改资源目录");
			dirName = selectedDir.getDirName();
		}
		// 42 is the input dialog's length limit, passed together with the current name. A new directory
		// starts with an empty name.
		dirNameDialog.showWithHint(dirName, "", 42, dirNameListener);
	}

	void showPasswordDialog() {
		if (moreDialog == null) {
			moreDialog = new PasswordDialog(this);
		}
		// The listener is set again on every show before the dialog appears.
		moreDialog.setResultListener(moreDialogListener);
		moreDialog.resetAndShow();
	}

	void createDir() {
		// The new DirInfo becomes selectedDir before sending, because the OP_CREATE_DIR reply
		// gives that same object its id and inserts it into the parent's cache.
		if (CommonUtil.isEmpty(inputName)) {
			showToast("请输入名称!");
		} else if (hasDirNamed(inputName)) {
			showToast("已存在同名目录!");
		} else {
			String parentId = currentDir.getDirId();
			selectedDir = new DirInfo();
			selectedDir.setDirName(inputName);
			selectedDir.setParentDirId(parentId);
			selectedDir.setIsfile(0);
			selectedDir.setFileCount(0);
			selectedDir.setUid(userId);
			selectedDir.setResType(currentResType);
			sendDirOperation(OP_CREATE_DIR, selectedDir);
		}
	}

	void renameDir() {
		if (CommonUtil.isEmpty(inputName)) {
			showToast("请输入名称!");
		} else if (!inputName.equals(selectedDir.getDirName())) {
			if (hasDirNamed(inputName)) {
				showToast("已存在同名目录!");
			} else {
				sendDirOperation(OP_RENAME_DIR, selectedDir);
			}
		}
	}

	// 返回当前类型的根目录
	void backToRoot() {
		// Redisplays the type's root from cache with no request; if the root is not cached the
		// screen stays as it is. currentDirId is left unchanged here.
		currentDir = mApplication.getDirInfoByType(currentResType);
		String dirId = currentDir.getDirId();
		if (dirCache.get(dirId) != null) {
			if (currentResType == 12) {
				int totalCount = dirTotals.get(dirId);
				int skip = dirCache.get(dirId).size();
				gridAdapter.setDirsByParentId(dirCache.get(dirId), currentDir, canLoadMore(skip, totalCount));
				gridAdapter.refreshFooter();
			} else {
				listAdapter.setDirsWithParentBackItem(dirCache.get(dirId), currentDir);
				int count = listAdapter.getCount();
				if (dirTotals.containsKey(dirId)) {
					int totalCount = dirTotals.get(dirId);
					listLoader.update(count, totalCount);
				}
			}
		}
		String log = "Back===>" + dirId + "dirID===>" + currentDirId;
	}

	// 按所选条目的类型与状态显示操作菜单
	void showItemDialog() {
		// Files get a title by type and a menu by source, type and share state; directories get
		// the root-only or the full directory menu.
		if (selectedDir.getIsfile() == 1) {
			TextTableDialog dialog = itemDialog;
			int resType = selectedDir.getResType();
			String title = "";
			switch (resType) {
			case 11:
				title = getString(R.string.dialog_title_doc);
				break;
			case 12:
				title = getString(R.string.dialog_title_pic);
				break;
			case 13:
				title = getString(R.string.dialog_title_music);
				break;
			case 14:
				title = getString(R.string.dialog_title_article);
				break;
			default:
				break;
			}
			dialog.setTitle(title);
			// Source 1 takes precedence over type and share state.
			if (selectedDir.getSource() == 1) {
				itemDialog.setMenuItems(sourceMenuItems);
			} else if (selectedDir.getResType() == 14) {
				if (selectedDir.getDeal() == 1) {
					itemDialog.setMenuItems(sharedArticleMenuItems);
				}
				if (selectedDir.getDeal() == 0) {
					itemDialog.setMenuItems(articleMenuItems);
				}
			} else {
				if (selectedDir.getDeal() == 1) {
					itemDialog.setMenuItems(sharedResMenuItems);
				}
				if (selectedDir.getDeal() == 0) {
					itemDialog.setMenuItems(resMenuItems);
				}
			}
		} else {
			itemDialog.setTitle("目录操作");
			if ("0".equals(selectedDir.getParentDirId())) {
				itemDialog.setMenuItems(rootDirMenuItems);
			} else {
				itemDialog.setMenuItems(dirMenuItems);
			}
		}
		itemDialog.show();
	}

	// 删除确认对话框监听
	ButtonResultListener deleteDialogListener = new ButtonResultListener() {

		@Override
		public void buttonResult(boolean isOk) {
			// Cancel does nothing; otherwise actionType picks directory or resource deletion.
			if (!isOk) {
				return;
			}
			if (actionType == OP_DELETE_DIR) {
				sendDirOperation(OP_DELETE_DIR, selectedDir);
			} else if (actionType == OP_DELETE_RES) {
				deleteRes(selectedDir);
			}
		}
	};

	// 资源与目录的操作菜单
	DialogClickListener itemDialogListener = new DialogClickListener() {

		@Override
		public void onClick(int actionId) {
			itemDialog.dismiss();
			// actionId is the id of the tapped ActionItem, so these cases follow the menu arrays
			// declared above.
			if (selectedDir.getIsfile() == 1) {
				switch (actionId) {
				case 0:
					actionType = OP_MOVE_RES;
					// The picker lists the type's known directories from typeCache; its listener
					// passes actionType on to tell move from copy.
					popupMenu.showDirs(typeCache.get(currentResType));
					break;
				case 1:
					actionType = OP_COPY_RES;
					popupMenu.showDirs(typeCache.get(currentResType));
					break;
				case 2:
					actionType = OP_DELETE_RES;
					showDeleteDialog();
					break;
				case 3:
					toggleShare();
					break;
				case 4:
					editRes(selectedDir);
					break;
				}
			} else {
				switch (actionId) {
				case 0:
					openDirSettings();
					break;
				case 1:
					actionType = OP_DELETE_DIR;
					showDeleteDialog();
					break;
				case 2:
					actionType = OP_RENAME_DIR;
					showDirNameDialog();
					break;
				}
			}
		}
	};

	// 目录访问权限设置的选择框
	DialogClickListener visitDialogListener = new DialogClickListener() {

		@Override
		public void onClick(int actionId) {
			visitDialog.dismiss();
			// pendingVisitType stays set while the password dialog is open, whose listener then
			// sends it with the typed password.
			pendingVisitType = actionId;
			if (pendingVisitType == 14) {
				// 密码访问需先输入密码
				showPasswordDialog();
			} else {
				setVisitType(pendingVisitType, null);
			}
		}
	};

	ButtonResultListener moreDialogListener = new ButtonResultListener() {

		@Override
		public void buttonResult(boolean isOk) {
			if (isOk) {
				setVisitType(pendingVisitType, moreDialog.getContent());
			}
		}
	};

	// 目录名称输入框监听
	InputListener dirNameListener = new InputListener() {

		@Override
		public void onSubmit(String text) {
			inputName = text;
			if (actionType == OP_CREATE_DIR) {
				createDir();
			} else {
				renameDir();
			}
		}

	};

	// 判断当前目录下是否已经具有指定名称的目录
	private boolean hasDirNamed(String inputName) {
		// Only directories held by the list adapter are checked, with an exact name match.
		for (DirInfo dir : listAdapter.getDirs()) {
			if (dir.getIsfile() != 1 && inputName.equals(dir.getDirName())) {
				return true;
			}
		}
		return false;
	}

	// 进入下一级或打开资源
	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DirInfo dirInfo = (DirInfo) parent.getItemAtPosition(position);
			if (dirInfo == null) {
				return;
			}
			if (dirInfo.getIsfile() == 1) {
				// The index is taken from the cached list so that openRes can convert it to an
				// index among files.
				openRes(dirInfo, dirCache.get(currentDir.getDirId()).indexOf(dirInfo));
			} else if (dirInfo.getDirId().equals(currentDir.getDirId())) {
				backToRoot();
			} else {
				loadDir(dirInfo, false, "1");
			}
		}

	};

	// 选择移动或复制的目标目录
	private AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			moveResTo((DirInfo) parent.getItemAtPosition(position), actionType);
		}

	};

	protected final void moveResTo(DirInfo targetDirInfo, int requestCode) {
		// The target picker is closed first; the request code is the move or copy code, which also
		// selects optype.
		popupMenu.dismiss();
		targetDirId = targetDirInfo.getDirId();
		List<Parameter> requestParams = new ArrayList<Parameter>();
		requestParams.add(new Parameter("uid", userId));
		requestParams.add(new Parameter("resid", selectedDir.getDirId()));
		requestParams.add(new Parameter("sourcedirid", currentDir.getDirId()));
		requestParams.add(new Parameter("targetdirid", targetDirId));
		requestParams.add(new Parameter("optype", requestCode == OP_MOVE_RES ? "1" : "2"));
		serverRequest.requestWithDialogCode(ServerUrls.getResMoveUrl(), requestParams, true, submitMessage, requestCode);
	}

	// 上传资源到当前目录
	protected final void uploadRes() {
		Intent intent = new Intent();
		intent.putExtra("DirInfo", this.currentDir);
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.upLoad);
		switch (currentDir.getResType()) {
		case 11:
			intent.setClass(this, ResLocalDocActivity.class);
			break;
		case 12:
			intent.setClass(this, UploadPicActivity.class);
			break;
		case 13:
			intent.setClass(this, ResLocalMusicActivity.class);
			break;
		case 14:
			intent.setClass(this, ResLocalAppActivity.class);
			break;
		}
		startActivity(intent);
	}

	/**
	 * Removes the resource from the current directory, then adds it to the target's cache where
	 * one exists: the root itself, or a directory listed directly in the root's cache, whose file
	 * count is also raised. Totals move by one where known.
	 */
	private void onMoveSuccess() {
		showToast("移动成功!");
		if (currentResType == 12)
			gridAdapter.removeDir(selectedDir);
		else {
			listAdapter.removeDir(selectedDir);
		}
		currentDir.setFileCount(currentDir.getFileCount() - 1);
		dirCache.get(currentDir.getDirId()).remove(selectedDir);
		DirInfo rootInfo = mApplication.getDirInfoByType(currentResType);
		if (rootInfo.getDirId().equals(targetDirId))
			dirCache.get(rootInfo.getDirId()).add(selectedDir);
		else {
			List<DirInfo> targetInfos = dirCache.get(rootInfo.getDirId());
			for (DirInfo dirInfo : targetInfos) {
				if (dirInfo.getDirId().equals(targetDirId)) {
					dirInfo.setFileCount(dirInfo.getFileCount() + 1);
					if (dirCache.get(dirInfo.getDirId()) != null)
						dirCache.get(dirInfo.getDirId()).add(selectedDir);
				}
			}
		}
		dirTotals.put(currentDir.getDirId(), dirTotals.get(currentDir.getDirId()) - 1);
		if (dirTotals.get(targetDirId) != null)
			dirTotals.put(targetDirId, dirTotals.get(targetDirId) + 1);
	}

	private void onCopySuccess() {
		showToast("复制成功!");
		// Same target update as a move, but the source keeps the resource; the same DirInfo object
		// is added to the target list.
		DirInfo rootInfo = mApplication.getDirInfoByType(selectedDir.getResType());
		if (rootInfo.getDirId().equals(targetDirId))
			dirCache.get(rootInfo.getDirId()).add(selectedDir);
		else {
			List<DirInfo> targetInfos = dirCache.get(rootInfo.getDirId());
			for (DirInfo dirInfo : targetInfos) {
				if (dirInfo.getDirId().equals(targetDirId)) {
					dirInfo.setFileCount(dirInfo.getFileCount() + 1);
					if (dirCache.get(dirInfo.getDirId()) != null)
						dirCache.get(dirInfo.getDirId()).add(selectedDir);
				}
			}
		}
		if (currentResType == 12)
			gridAdapter.notifyDataSetChanged();
		else {
			listAdapter.notifyDataSetChanged();
		}
		if (dirTotals.get(targetDirId) != null)
			dirTotals.put(targetDirId, dirTotals.get(targetDirId) + 1);
	}

	// 长按列表条目弹出操作菜单
	AdapterView.OnItemLongClickListener listItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
			DirInfo dirInfo = (DirInfo) parent.getItemAtPosition(index);
			if (dirInfo != null) {
				selectedDir = dirInfo;
				showItemDialog();
			}
			return true;
		}
	};

	// 加载更多
	private LoadMoreListener loadMoreListener = new LoadMoreListener() {
		@Override
		public void onLoadMore(int skipCount) {
			// Keeps the shown items and requests the next page, with flag "1" at a root and "0"
			// elsewhere.
			loadDir(currentDir, true, "0".equals(currentDir.getParentDirId()) ? "1" : "0");
		}
	};

	// 图片条目点击
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Grid cells carry their DirInfo as a view tag; a cell without one is ignored.
			DirInfo dirInfo = (DirInfo) v.getTag(R.id.tag_shareinfo);
			if (dirInfo == null) {
				return;
			}
			if (dirInfo.getIsfile() == 1) {
				openRes(dirInfo, dirCache.get(currentDir.getDirId()).indexOf(dirInfo));
			} else if (dirInfo.getDirId().equals(currentDir.getDirId())) {
				backToRoot();
			} else {
				loadDir(dirInfo, false, "1");
			}
		}
	};

	// 图片条目长按
	private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			DirInfo dirInfo = (DirInfo) v.getTag(R.id.tag_shareinfo);
			if (dirInfo != null) {
				selectedDir = dirInfo;
				showItemDialog();
			}
			return true;
		}
	};

	private PullRefreshListener<GridView> pullGridCallback = new PullRefreshListener<GridView>() {
		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			refreshCurrentDir();
		}
	};

	private PullRefreshListener<ListView> pullListCallback = new PullRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshCurrentDir();
		}
	};

	// 右上角菜单项
	MenuItem.OnMenuItemClickListener overflowItemClickListener = new MenuItem.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Items are matched by position, following the order of the texts set in onMenuOpened.
			if (item == mOverflowItem.getSubMenu().getItem(0)) {
				uploadRes();
			} else if (item == mOverflowItem.getSubMenu().getItem(1)) {
				actionType = OP_CREATE_DIR;
				showDirNameDialog();
			} else if (item == mOverflowItem.getSubMenu().getItem(2)) {
				prepareVisitItems();
				visitDialog.show();
			}
			return true;
		}
	};

	@Override
	public void onMessageListener(Message msg) {
		// Forwards API messages to a handler created on the main thread, so the screen is redrawn
		// there.
		messageHandler.sendMessage(msg);
	}

	// 资源数据初始化完成后刷新界面
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Redraws only once the current type's root has become available.
			if (mApplication.getDirInfoByType(currentResType) != null) {
				initResTypeTags();
			}
		}
	};

	/**
	 * DirInfo to ResShowEntity
	 * */
	private ResShowEntity toShowEntity(DirInfo dirInfo) {
		ResShowEntity entity = new ResShowEntity();
		entity.setCommentTimes(dirInfo.getCommentTimes());
		entity.setResType(dirInfo.getResType());
		entity.setDownloadTimes(dirInfo.getDownloadTimes());
		entity.setFavorTimes(dirInfo.getFavorTimes());
		// Resource ids are numeric strings here; Long.valueOf throws on anything else.
		entity.setResID(Long.valueOf(dirInfo.getDirId()));
		entity.setDirid(dirInfo.getParentDirId());
		entity.setShareUid(userId);
		entity.setScore(Integer.parseInt(String.valueOf(dirInfo.getScore())));
		entity.setResName(dirInfo.getDirName());
		entity.setSource(dirInfo.getSource());
		// Source 1 is passed on both as source and as the keep flag.
		entity.setKeep(dirInfo.getSource() == 1);
		entity.setIfshare(dirInfo.getDeal() == 1 ? true : false);
		entity.setMultipicnames(dirInfo.getMultipicnames());

		return entity;
	}

	private List<DirInfo> toDirInfos(List<ResInfo> items) {
		List<DirInfo> dirs = new ArrayList<DirInfo>();
		if (items != null) {
			for (ResInfo item : items) {
				DirInfo dirInfo = new DirInfo();
				dirInfo.setDirName(item.getResName());
				// Resource ids are stored in the directory-id field, so files and directories
				// share one id space in the caches.
				dirInfo.setDirId(String.valueOf(item.getSid()));
				dirInfo.setParentDirId(currentDir.getDirId());
				dirInfo.setDeal(item.getIfShare());
				dirInfo.setResType(Integer.parseInt(item.getType()));
				// The download path is the server's download URL followed by the resource id and
				// its type.
				dirInfo.setPath(ServerUrls.getResDownloadUrl() + item.getSid()
						+ "&type=" + item.getResType());
				// For resources fileCount carries the file size, truncated to int; openRes reads
				// it back as the share size.
				dirInfo.setFileCount((int) (double) item.getFileSize());
				dirInfo.setIsfile(1);
				// Files are given the current directory as parent, and the issue time is stored in
				// the appraisement field as a formatted date.
				dirInfo.setAppraisement(CommonUtil.formatDate(item.getIssuetime()));
				dirInfo.setShareTimes(item.getShareTimes());
				dirInfo.setCommentTimes(item.getCommentTimes());
				dirInfo.setDownloadTimes(item.getDownloadTimes());
				dirInfo.setFavorTimes(item.getFavorTimes());
				dirInfo.setScore(Integer.parseInt(String.valueOf(item.getScore())));
				dirInfo.setSource(item.getResSource());
				dirInfo.setMultipicnames(item.getMultipicnames());
				dirInfo.setDlurl(item.getDlurl());
				dirs.add(dirInfo);
			}
		}

		return dirs;
	}
}
