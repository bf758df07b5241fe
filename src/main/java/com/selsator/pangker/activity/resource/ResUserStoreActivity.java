/*
 * Browses one user's network-disk resources in four type tabs (11, 12, 13 and 14), fetching pages
 * of directories and resources from the server and rendering pictures (12) in a grid and the other
 * types in a list. Requests go out through SupportRequester, and every reply comes back to
 * uiCallBack, which either merges the page or hands errors to handleQueryResult. Top-level pages
 * (directory id "0") are cached per type in typeStateMap; an opened sub-directory's items live
 * only in secondLevelItems, so currentDir and firstLoad decide where each reply lands. Protected
 * directories prompt through a PasswordDialog, and passwords that work are stored through
 * NetDirResDao and reused for nine days. startType 0 opens resources for viewing, while 1 and 2
 * hand the picked resource to a share or recommend screen and close this one.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.UserRecommendActivity;
import com.selsator.pangker.activity.chatmeetting.ResGroupShareActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.DirListAdapter;
import com.selsator.pangker.adapter.DirListAdapter2;
import com.selsator.pangker.data.NetDirResDao;
import com.selsator.pangker.dao.NetDirResDaoImpl;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.NetDirResEntity;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.ResInfo;
import com.selsator.pangker.server.response.ResSiteQueryResult;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshGridView;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PasswordDialog;
import com.selsator.pangker.util.WebLauncher;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class ResUserStoreActivity extends ActionBarPopActivity implements SupportCallback {

	/**
	 * Sent with every query; uiCallBack does not compare the statusCode it receives.
	 */
	private final int requestCode = 306;// 网盘目录列表request
	/**
	 * Page size used as the second half of the "offset,size" limit parameter and as the full-page
	 * threshold in isInLoadedRange.
	 */
	private final int customPageSize = 12;
	private RadioGroup resTypeGroup;// 资源类型切换tab切换选择

	private ListView listView;
	private PullToRefreshListView listRefreshView;
	private DirListAdapter listAdapter;

	private GridView gridView;
	private PullToRefreshGridView gridRefreshView;
	private DirListAdapter2 gridAdapter;

	private EmptyView gridEmptyView;// 列表为空的时候显示
	private EmptyView listEmptyView;// 列表为空的时候显示
	LoadMoreController listPager;
	LoadMoreController gridPager;
	LoadMoreController loadMoreView;

	private SupportRequester requester;

	/**
	 * Current tab; 11, 12, 13 and 14 match the res_read, res_pic, res_music and res_app tags set
	 * in onCreate.
	 */
	int resType = 14;// 默认型加载应用目录

	/**
	 * Filled only by groupEntitiesByType, which skips startType 1 and 2, so in those modes the map
	 * stays empty and findEntity returns before reading it.
	 */
	private Map<Integer, List<NetDirResEntity>> resEntitiesMap = new HashMap<Integer, List<NetDirResEntity>>();// 用于保存密码

	/**
	 * Set when the dialog is shown; the next successful reply stores the dialog's text as the
	 * password for currentDir and clears it.
	 */
	boolean passwordPending = false;

	/**
	 * Items of the open sub-directory; top-level items are kept in typeStateMap instead.
	 */
	List<DirInfo> secondLevelItems = new ArrayList<DirInfo>();

	/**
	 * One UserStoreSelection per type, created in onCreate; setPage receives the server's total
	 * count and setPosition the number of pages merged.
	 */
	Map<Integer, UserStoreSelection> typeStateMap = new HashMap<Integer, UserStoreSelection>();
	/**
	 * While true, the next request uses offset 0 and the next reply replaces the shown items
	 * instead of appending.
	 */
	boolean firstLoad = true;

	/**
	 * A DirInfo with id "0" stands for the root of the current tab.
	 */
	DirInfo currentDir;// 当前选中的目录
	UserItem publicUser;
	String groupId;// 群组id
	String groupName;// 群组name
	private String mycurrentUid;// 当前用户id

	private TextView titleView;
	Button backButton;
	Button moreButton;

	// 使用一个标识 用于记录当前页面的用途
	// 0 为浏览资源，1 为选择资源分享到群组，2 为选择资源推荐给好友
	private int startType = 0;

	// 打开目录输入密码时使用的对话框
	PasswordDialog passwordDialog;

	private PullRefreshListener<ListView> refreshListener = new UserStoreListRefreshListener(this);

	private RadioGroup.OnCheckedChangeListener radioListener = new UserStoreCategoryListener(this);

	private ButtonResultListener passwordListener = new UserStoreDialogListener(this);

	// 加载更多回调
	private LoadMoreListener itemCallback = new UserStoreDirCallback(this);

	private NetDirResDao myResDao;

	private View.OnClickListener gridClickListener = new UserStoreActionClickListener(this);

	private AdapterView.OnItemClickListener listClickListener = new UserStoreItemClickListener(this);

	private View.OnClickListener backListener = new UserStoreButtonClickListener(this);

	/************************************* Initialize *************************************/

	// 查找密码
	private NetDirResEntity findEntity(String ownerUid) {
		// The parameter is compared against stored directory ids, within the current tab's list
		// only.
		if (startType == 1 || startType == 2)
			return null;
		for (NetDirResEntity item : resEntitiesMap.get(resType)) {
			if (ownerUid.equals(item.getDirid())) {
				return item;
			}
		}
		return null;
	}

	private ResShowEntity toResShowEntity(DirInfo resinfo) {
		// Directory id is parsed with Long.valueOf, so a non-numeric id throws
		// NumberFormatException; the share uid is always the viewed user.
		ResShowEntity resEntity = new ResShowEntity();
		resEntity.setCommentTimes(resinfo.getCommentTimes());
		resEntity.setShareUid(publicUser.getUserId());
		resEntity.setResType(resinfo.getResType());
		resEntity.setDownloadTimes(resinfo.getDownloadTimes());
		resEntity.setFavorTimes(resinfo.getFavorTimes());
		resEntity.setResID(Long.valueOf(resinfo.getDirId()));
		resEntity.setScore(Integer.parseInt(String.valueOf(resinfo.getScore())));
		resEntity.setResName(resinfo.getDirName());
		return resEntity;
	}

	private List<DirInfo> toDirInfos(List<ResInfo> resinfos) {
		// Turns server resources into file items (isfile 1) under currentDir; a null list yields
		// an empty one. The cover path is the cover base URL plus sid plus "&type=" plus the
		// resource type, and the double file size is truncated into fileCount.
		List<DirInfo> dirInfos = new ArrayList<DirInfo>();
		if (resinfos != null)
			for (ResInfo resinfo : resinfos) {
				DirInfo dirinfo = new DirInfo();
				dirinfo.setDirName(resinfo.getResName());
				dirinfo.setDirId(String.valueOf(resinfo.getSid()));
				dirinfo.setParentDirId(currentDir.getDirId());
				dirinfo.setDeal(resinfo.getIfShare());
				dirinfo.setResType(Integer.parseInt(resinfo.getType()));
				dirinfo.setPath(ServerUrls.getResCoverUrl() + resinfo.getSid() + "&type=" + resinfo.getResType());
				dirinfo.setFileCount((int) (double) resinfo.getFileSize());
				dirinfo.setIsfile(1);
				dirinfo.setAppraisement(CommonUtil.formatTimeAgo(resinfo.getIssuetime()));
				dirinfo.setShareTimes(resinfo.getShareTimes());
				dirinfo.setCommentTimes(resinfo.getCommentTimes());
				dirinfo.setDownloadTimes(resinfo.getDownloadTimes());
				dirinfo.setFavorTimes(resinfo.getFavorTimes());
				dirinfo.setScore(Integer.parseInt(String.valueOf(resinfo.getScore())));
				dirinfo.setSource(resinfo.getResSource());
				dirinfo.setMultipicnames(resinfo.getMultipicnames());
				dirinfo.setDlurl(resinfo.getDlurl());
				dirInfos.add(dirinfo);
			}
		return dirInfos;
	}

	private void groupEntitiesByType() {

		// Picking modes never read saved passwords, so nothing is loaded.
		if (startType == 1 || startType == 2) {
			return;
		}

		if (myResDao == null) {
			myResDao = new NetDirResDaoImpl(this);
		}

		// Loads every saved password entry for the pair (current user, viewed user); entries of
		// types other than the four tabs are dropped by the loop below.
		List<NetDirResEntity> allItems = myResDao.getResources(mApplication.getUserId2(), publicUser.getUserId());
		List<NetDirResEntity> allAppsItems = new ArrayList<NetDirResEntity>();
		List<NetDirResEntity> allPicItems = new ArrayList<NetDirResEntity>();
		List<NetDirResEntity> allMusicItems = new ArrayList<NetDirResEntity>();
		List<NetDirResEntity> allFileItems = new ArrayList<NetDirResEntity>();
		for (NetDirResEntity item : allItems) {
			if (item.getResType() == 14) {
				allAppsItems.add(item);
			} else if (item.getResType() == 12) {
				allPicItems.add(item);
			} else if (item.getResType() == 13) {
				allMusicItems.add(item);
			} else if (item.getResType() == 11) {
				allFileItems.add(item);
			}
		}
		resEntitiesMap.put(14, allAppsItems);
		resEntitiesMap.put(12, allPicItems);
		resEntitiesMap.put(13, allMusicItems);
		resEntitiesMap.put(11, allFileItems);
	}

	/** 重新开始加载：下一次结果作为第一页 */
	void reset() {
		// Called from the helper listeners before a reload.
		firstLoad = true;
		passwordPending = false;
	}

	/** 清空列表中的目录和资源 */
	void clearAdpaterDate() {
		// Clears both adapters as well as the sub-directory list; the per-type caches are kept.
		secondLevelItems.clear();
		listAdapter.setDirs(new ArrayList<DirInfo>());
		gridAdapter.setDirs(new ArrayList<DirInfo>());
	}

	// 下拉刷新当前目录
	void refreshCurrentDir() {
		firstLoad = true;
		// Flag "1" at a tab root and "0" inside a directory, the same values onCreate and
		// onDirItemClick send; firstLoad makes the offset 0.
		String flag = "0".equals(currentDir.getDirId()) ? "1" : "0";
		requestResList(currentDir.getDirId(), getSavedPassword(currentDir.getDirId()), flag);
	}

	// 点击列表中的目录或资源
	void onDirItemClick(DirInfo dirInfo, int position) {
		// isfile 1 is a resource, 0 a directory, and any other value goes back to the tab root.
		if (dirInfo.getIsfile() == 1) {
			if (startType == 0) {
				List<ResShowEntity> showEntities = new ArrayList<ResShowEntity>();
				List<DirInfo> items;
				if ("0".equals(currentDir.getDirId())) {
					items = typeStateMap.get(resType).getDirs();
				} else {
					items = secondLevelItems;
				}
				// 统计点击位置之前的目录数，用于换算资源下标
				int dirCountBefore = 0;
				// position counts directories and resources alike, but showEntities holds
				// resources only; e.g. items [dir, dir, res, res] with position 3 gives
				// dirCountBefore 2 and resource index 1.
				for (int i = 0; i < items.size(); i++) {
					DirInfo item = items.get(i);
					if (item.getIsfile() != 1) {
						if (i < position) {
							dirCountBefore++;
						}
					} else {
						showEntities.add(toResShowEntity(item));
					}
				}
				mApplication.setResList(showEntities);
				Intent intent = new Intent();
				mApplication.setResIndex(position - dirCountBefore);
				if (dirInfo.getResType() == 12) {
					intent.setClass(this, PictureInfoActivity.class);
				} else {
					// Applications open through WebLauncher instead of an activity. The show list
					// and index set above are left unused for this type.
					if (dirInfo.getResType() == 14) {
						WebLauncher.start(this, dirInfo.getDirName(), String.valueOf(dirInfo.getDirId()),
								publicUser.getUserId(), "16");
						return;
					}
					intent.setClass(this, ResInfoActivity.class);
				}
				startActivity(intent);
				return;
			}
			// Picking modes pass the chosen resource on and close this screen.
			if (startType == 1 || startType == 2) {
				Intent intent = new Intent();
				intent.putExtra("resShowEntity", toResShowEntity(dirInfo));
				if (startType == 1) {
					if (groupId != null && groupName != null) {
						intent.putExtra("groupId", groupId);
						intent.putExtra("groupName", groupName);
					}
					intent.setClass(this, ResGroupShareActivity.class);
				} else {
					intent.putExtra("INTENT_SELECT", 2);
					intent.setClass(this, UserRecommendActivity.class);
					intent.putExtra("selectedUser", getIntent().getSerializableExtra("selectedUser"));
				}
				startActivity(intent);
				finish();
			}
		} else if (dirInfo.getIsfile() == 0) {
			// Opening a directory makes it current and loads it from offset 0 with any saved,
			// unexpired password.
			currentDir = dirInfo;
			firstLoad = true;
			loadDirContent(dirInfo, getSavedPassword(currentDir.getDirId()), "0");
		} else {
			// Handles items such as a back entry by returning to the cached root of the tab.
			restoreSelectedTab();
		}
	}

	/************************************* Network *************************************/

	void loadDirContent(DirInfo currentDir, String password, String dirCase) {

		// Pictures use the grid and every other type uses the list; the unused view is hidden.
		if (resType == 12) {
			listRefreshView.setVisibility(View.GONE);
			gridRefreshView.setVisibility(View.VISIBLE);
		} else {
			listRefreshView.setVisibility(View.VISIBLE);
			gridRefreshView.setVisibility(View.GONE);
			listView.setDividerHeight(1);
		}

		if ("0".equals(currentDir.getDirId())) {
			UserStoreSelection page = typeStateMap.get(resType);
			// A cached non-empty root page is shown without a request; an empty cache falls
			// through to the server.
			if (page.getDirCount() > 0) {
				if (resType == 12) {
					gridAdapter.setDirsByDirId(page.getDirs(), this.currentDir, isInLoadedRange(page.getDirCount(), page.getPage()));
				} else {
					listAdapter.setDirsWithBackItem(page.getDirs(), this.currentDir);
					listPager.updateFooter(page.getDirCount(), page.getPage());
				}
				firstLoad = false;
				return;
			}
		}
		requestResList(currentDir.getDirId(), password, dirCase);
	}

	/**
	 * 查询结果出错时的处理
	 * 
	 * @param queryResult
	 */
	private void handleQueryResult(ResSiteQueryResult queryResult) {
		if (currentDir.getDirId().equals("0")) {
			UserStoreSelection page = typeStateMap.get(resType);
			if (firstLoad) {
				page.setPosition(0);
				page.setPage(0);
				page.clearDirs();
				gridEmptyView.showEmpty(R.drawable.emptylist_icon, queryResult != null ? queryResult.getErrorMessage() : getString(R.string.to_server_fail));
				listEmptyView.showEmpty(R.drawable.emptylist_icon, queryResult != null ? queryResult.getErrorMessage() : getString(R.string.to_server_fail));
			}

			if (resType == 12) {
				gridAdapter.setDirsByDirId(page.getDirs(), currentDir, isInLoadedRange(page.getDirCount(), page.getPage()));
			} else {
				listAdapter.setDirsWithBackItem(page.getDirs(), currentDir);
				listPager.updateFooter(page.getDirCount(), page.getPage());
			}

			if (queryResult != null && queryResult.getErrorCode() == 2) {
				showPasswordDialog();
			} else if (queryResult != null && queryResult.getErrorCode() == 3) {
				NetDirResEntity resEntity = findEntity(currentDir.getDirId());
				if (resEntity != null) {
					resEntity.setPassword("");
				}
				showPasswordDialog();
			}
		} else {
			if (queryResult != null) {
				switch (queryResult.getErrorCode()) {
				case 2:
					showPasswordDialog();
					break;
				case 3:// 输入密码错误
					NetDirResEntity resEntity = findEntity(currentDir.getDirId());
					if (resEntity != null) {
						resEntity.setPassword("");
					}
					showPasswordDialog();
					break;
				default:
					showToast(queryResult.getErrorMessage());
					restoreSelectedTab();
					break;
				}
			} else if ((queryResult == null) && firstLoad) {
				showToast(R.string.to_server_fail);
				switch (resType) {
				case 11:
					currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_read);
					break;
				case 12:
					currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_pic);
					break;
				case 13:
					currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_music);
					break;
				case 14:
					currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_app);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 请求网盘目录列表
	 */
	void requestResList(String dirId, String password, String flag) {

		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appuid", mycurrentUid));
		parameters.add(new Parameter("uid", publicUser.getUserId()));
		parameters.add(new Parameter("dirid", dirId));
		parameters.add(new Parameter("flag", flag));
		parameters.add(new Parameter("resType", String.valueOf(resType)));

		if (password != null) {
			parameters.add(new Parameter("password", password));
		}
		if ("0".equals(currentDir.getDirId())) {
			int position = 0;
			if (!firstLoad) {
				position = (typeStateMap.get(resType)).getDirCount();
			}
			parameters.add(new Parameter("limit", position + "," + customPageSize));
		} else {
			int position = 0;
			if (!firstLoad) {
				position = secondLevelItems.size();
			}
			parameters.add(new Parameter("limit", String.valueOf(position) + "," + customPageSize));
		}

		requester.requestWithCode(ServerUrls.getResSiteQueryUrl(), parameters, requestCode);

		// The pull-to-refresh spinner is shown only for the first page of a tab root.
		if (firstLoad && dirId.equals("0")) {
			if (resType == 12) {
				gridRefreshView.setRefreshing();
			} else {
				listRefreshView.setRefreshing();
			}
		}
	}

	/**
	 * True when at least one full page is loaded and more remain: 12 of 30 gives true, 30 of 30
	 * false, and 8 of 8 false.
	 */
	private boolean isInLoadedRange(int currentDirCount, int totalCount) {
		if (currentDirCount >= customPageSize && currentDirCount < totalCount) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the stored password if it was saved less than nine days ago (save time in
	 * milliseconds plus 777,600,000), otherwise "". A save time that is not numeric throws
	 * NumberFormatException.
	 */
	final String getSavedPassword(String dirId) {
		NetDirResEntity storedEntity = findEntity(dirId);// 寻找保存的密码
		if (storedEntity != null) {
			long acutralTime = Long.parseLong(storedEntity.getSaveTime()) + 9 * 24 * 3600 * 1000;
			if (acutralTime >= System.currentTimeMillis()) {
				return storedEntity.getPassword();
			}
		}
		return "";
	}

	private void showPasswordDialog() {
		// A stored, non-blank and unexpired password is retried before the user is asked. At a
		// root with cached data, loadDirContent redraws from the cache and sends no request.
		NetDirResEntity storedEntity = findEntity(currentDir.getDirId());// 寻找保存的密码
		if (storedEntity != null && !CommonUtil.isBlank(storedEntity.getPassword())) {
			long acutralTime = Long.parseLong(storedEntity.getSaveTime()) + 9 * 24 * 3600 * 1000;
			if (acutralTime >= System.currentTimeMillis()) {
				if (currentDir.getDirId().equals("0")) {
					loadDirContent(currentDir, storedEntity.getPassword(), "1");
				} else {
					loadDirContent(currentDir, storedEntity.getPassword(), "0");
				}
				return;
			} else {
				// 已经过期
				resEntitiesMap.get(resType).remove(storedEntity);// remove item
				myResDao.deleteResource(storedEntity);
			}
		}

		// Created once and reused; it cannot be dismissed by back or by an outside touch, so the
		// result listener is the only way out.
		if (passwordDialog == null) {
			passwordDialog = new PasswordDialog(this);
			passwordDialog.setTitleText("输入密码");
			passwordDialog.setResultListener(passwordListener);
			passwordDialog.setCancelable(false);
			passwordDialog.setCanceledOnTouchOutside(false);
		}
		passwordDialog.clearContent();
		passwordDialog.resetAndShow();

		passwordPending = true;
	}

	final void restoreSelectedTab() {
		// Sets currentDir back to the root DirInfo stored as a tag for the current type, then
		// redraws that type's cached page.
		switch (resType) {
		case 11:
			currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_read);
			break;
		case 12:
			currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_pic);
			break;
		case 13:
			currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_music);
			break;
		case 14:
			currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_app);
			break;
		default:
			break;
		}

		UserStoreSelection page = typeStateMap.get(resType);
		if (page != null) {
			if (resType == 12) {
				gridAdapter.setDirsByDirId(page.getDirs(), currentDir, isInLoadedRange(page.getDirCount(), page.getPage()));
			} else {
				listAdapter.setDirsWithBackItem(page.getDirs(), currentDir);
				listPager.updateFooter(page.getDirCount(), page.getPage());
			}
		}
	}

	/**
	 * Fills the no_share_net_res format with a subject and the type name: "您" in picking modes and
	 * "TA" when browsing.
	 */
	private String getEmptyHint() {
		String hint = getString(R.string.no_share_net_res);
		String resTypeName = "";
		switch (resType) {
		case 11:
			resTypeName = getString(R.string.res_document);
			break;
		case 12:
			resTypeName = getString(R.string.res_picture);
			break;
		case 13:
			resTypeName = getString(R.string.res_music);
			break;
		case 14:
			resTypeName = getString(R.string.res_application);
			break;
		default:
			break;
		}
		if (startType == 1 || startType == 2) {
			return String.format(hint, "您", resTypeName);
		} else {
			return String.format(hint, "TA", resTypeName);
		}
	}

	// 打开本地资源管理页面进行上传
	void openUploadManager() {
		// Group id and name are forwarded only when both are present, and this screen then closes.
		Intent intent = new Intent(this, ResLocalManagerActivity.class);
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.upLoad);
		if (groupId != null && groupName != null) {
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupName", groupName);
		}
		startActivity(intent);
		finish();
	}

	/************************************* Activity ***************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the type caches and radio tags must exist before currentDir is read
		// and the first load runs. publicUser comes from "home_userinfo" and must be non-null,
		// since its id is compared with the current user's at once.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_net_show);

		// 获取群组id
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		mycurrentUid = mApplication.getUserId2();

		requester = new SupportRequester(this, this);// 新建网络请求

		publicUser = (UserItem) getIntent().getSerializableExtra("home_userinfo");
		// 初始化
		typeStateMap.put(11, new UserStoreSelection(this));
		typeStateMap.put(12, new UserStoreSelection(this));
		typeStateMap.put(13, new UserStoreSelection(this));
		typeStateMap.put(14, new UserStoreSelection(this));

		startType = getIntent().getIntExtra("START_TYPE", 0);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(backListener);

		titleView = (TextView) findViewById(R.id.mmtitle);

		if (!mycurrentUid.equals(publicUser.getUserId())) {
			getCustomActionBar().setTitle("TA的网盘资源");
			titleView.setText("TA的网盘资源");
		} else {
			getCustomActionBar().setTitle("我的网盘资源");
			titleView.setText("我的网盘资源");
		}
		findViewById(R.id.iv_more).setVisibility(View.GONE);

		resTypeGroup = (RadioGroup) findViewById(R.id.res_rg);
		resTypeGroup.setOnCheckedChangeListener(radioListener);

		// Each tab's root is a DirInfo with id "0" stored as a tag on the radio group;
		// restoreSelectedTab and handleQueryResult read these back.
		resTypeGroup.setTag(R.id.res_read, new DirInfo("0", 11));
		resTypeGroup.setTag(R.id.res_pic, new DirInfo("0", 12));
		resTypeGroup.setTag(R.id.res_music, new DirInfo("0", 13));
		resTypeGroup.setTag(R.id.res_app, new DirInfo("0", 14));

		this.listRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		gridRefreshView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		this.listRefreshView.setOnRefreshListener(refreshListener);
		gridRefreshView.setOnRefreshListener(new UserStoreGridRefreshListener(this));

		listView = this.listRefreshView.getRefreshableView();
		gridView = gridRefreshView.getRefreshableView();

		// The grid shows pictures three to a row.
		gridView.setNumColumns(3);
		gridView.setGravity(Gravity.CENTER);

		// 用于显示数据为空的时候
		gridEmptyView = new EmptyView(this);
		gridEmptyView.attachTo(gridView);

		// 构建适配器对象并绑定数据
		gridAdapter = new DirListAdapter2(this, new ArrayList<DirInfo>());
		gridView.setAdapter(gridAdapter);

		// 监听事件
		gridAdapter.setItemClickListener(gridClickListener);
		gridAdapter.setLoadMoreListener(itemCallback);

		listPager = new LoadMoreController(this);
		listPager.bindListView(listView);
		listPager.setLoadMoreListener(itemCallback);
		// loadMoreView refers to the same controller as listPager.
		loadMoreView = listPager;
		gridPager = new LoadMoreController(this);

		// 用于显示数据为空的时候
		listEmptyView = new EmptyView(this);
		listEmptyView.attachTo(listView);

		listAdapter = new DirListAdapter(this, new ArrayList<DirInfo>(), getImageLoader());
		listAdapter.enableDeleteButton();
		// 绑定数据
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(listClickListener);

		// 默认加载应用目录
		currentDir = (DirInfo) resTypeGroup.getTag(R.id.res_app);
		groupEntitiesByType();
		// Flag "1" marks a root request, as in refreshCurrentDir.
		loadDirContent(currentDir, getSavedPassword(currentDir.getDirId()), "1");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		// The commend-type action is hidden on this screen.
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	// 网络请求响应
	@Override
	public void uiCallBack(Object response, int statusCode) {

		listRefreshView.onRefreshComplete();

		gridRefreshView.onRefreshComplete();

		if (HttpResponseStatus(response)) {
			ResSiteQueryResult queryResult = JsonParser.fromJson(response.toString(), ResSiteQueryResult.class);

			if (queryResult != null && queryResult.getErrorCode() == 1) {

				int resultType = queryResult.getResType();// 资源类型
				String dirid = queryResult.getDirid();// 目录id
				List<DirInfo> _dirInfos = new ArrayList<DirInfo>();
				if (queryResult.getDirinfos() != null && queryResult.getDirinfos().size() > 0) {
					_dirInfos.addAll(queryResult.getDirinfos());
				}
				_dirInfos.addAll(toDirInfos(queryResult.getResinfos()));

				if (currentDir.getDirId().equals("0")) {
					UserStoreSelection page = typeStateMap.get(resultType);
					// A reply for another tab, e.g. after a tab switch while the request was in
					// flight, is cached as that tab's first page and not shown. Password saving is
					// skipped as well.
					if (resultType != resType) {
						page.setPosition(1);
						page.setPage(queryResult.getTotalcount());
						page.clearDirs();
						page.addDirs(_dirInfos);
						return;
					}
					if (firstLoad) {
						page.setPosition(1);
						page.setPage(queryResult.getTotalcount());
						page.clearDirs();
						page.addDirs(_dirInfos);
						firstLoad = false;
						gridEmptyView.showEmpty(R.drawable.emptylist_icon, getEmptyHint());
						listEmptyView.showEmpty(R.drawable.emptylist_icon, getEmptyHint());
					} else {
						// position counts merged pages; each later page is appended to the cache.
						page.setPosition(page.getPosition() + 1);
						page.setPage(queryResult.getTotalcount());
						page.addDirs(_dirInfos);
					}
					if (resultType == 12) {
						gridAdapter.setDirsByDirId(page.getDirs(), currentDir, isInLoadedRange(page.getDirCount(), page.getPage()));
					} else {
						listAdapter.setDirsWithBackItem(page.getDirs(), currentDir);
						listPager.updateFooter(page.getDirCount(), page.getPage());
					}
				} else if (!currentDir.getDirId().equals("0")) {
					// A reply for a different directory than the open one replaces the list
					// instead of appending to it.
					if (!dirid.equals(currentDir.getDirId())) {
						firstLoad = true;
					}
					if (firstLoad) {
						secondLevelItems.clear();
						secondLevelItems.addAll(_dirInfos);
						firstLoad = false;
					} else {
						secondLevelItems.addAll(_dirInfos);
					}

					if (resultType == 12) {
						gridAdapter.setDirsByDirId(secondLevelItems, currentDir, isInLoadedRange(secondLevelItems.size(), queryResult.getTotalcount()));
					} else {
						listAdapter.setDirsWithBackItem(secondLevelItems, currentDir);
						// The footer counts only file items from the adapter, while the grid
						// branch uses the full list size.
						listPager.updateFooter(listAdapter.getFileItemCount(), queryResult.getTotalcount());
					}
				}

				// The password the user typed worked, so it is updated in the database if already
				// stored, or inserted with the current time.
				if (passwordPending) {
					NetDirResEntity resEntity = findEntity(currentDir.getDirId());
					if (resEntity != null) {// 已经存在更新
						resEntity.setPassword(passwordDialog.getContent());
						resEntity.setSaveTime(String.valueOf(System.currentTimeMillis()));
						boolean updateResult = myResDao.updateResource(resEntity);
						String message = "updateResult = " + updateResult;
					} else {// 不存在插入
						NetDirResEntity resEntityDao = new NetDirResEntity();
						resEntityDao.setUserid(mApplication.getUserId2());
						resEntityDao.setTargetUserid(publicUser.getUserId());
						resEntityDao.setDirid(currentDir.getDirId());
						resEntityDao.setResType(resultType);
						resEntityDao.setPassword(passwordDialog.getContent());
						resEntityDao.setSaveTime(String.valueOf(System.currentTimeMillis()));
						if (myResDao == null) {
							myResDao = new NetDirResDaoImpl(this);
						}
						long saveResult = myResDao.insertResource(resEntityDao);
						// The in-memory list is extended only if the insert returned an id and
						// that type's list exists; in picking modes the map is empty.
						if (saveResult > -1 && resEntitiesMap.get(resultType) != null) {
							resEntityDao.setId((int) saveResult);
							resEntitiesMap.get(resultType).add(resEntityDao);
						}
						String message = "saveResult = " + saveResult;
					}
					passwordPending = false;
				}
			} else {
				handleQueryResult(queryResult);
			}
		} else {// 网络请求失败
			gridEmptyView.showEmpty(R.string.no_network);
			listEmptyView.showEmpty(R.string.no_network);

			if (!currentDir.getDirId().equals("0") && firstLoad) {
				firstLoad = false;
				if (resType == 12) {
					gridAdapter.setDirsByDirId(new ArrayList<DirInfo>(), currentDir, false);
				} else {
					listAdapter.setDirsWithBackItem(new ArrayList<DirInfo>(), currentDir);
					listPager.hideFooter();
				}
			}
		}
	}
}
