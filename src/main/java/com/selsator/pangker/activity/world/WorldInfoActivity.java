/*
 * Shows the details of one world, passed in through the "WorldInfo" intent extra, and lets the
 * user join or enter it, follow it, pick a role in it and share it. Every server call goes through
 * one SupportRequester, and its reply comes back to uiCallBack with a case code that picks the
 * branch handling it. The detail query sent from onCreate fills roles, currentRole and the server
 * copy of worldInfo, and the role and join features work from that state. The listener classes
 * reach this activity through the static helpers, which take the activity as their first argument.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.UserSelectActivity;
import com.selsator.pangker.activity.secret.SecretsActivity;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.data.WorldInfoStore;
import com.selsator.pangker.data.WorldRolesStore;
import com.selsator.pangker.dao.WorldDaoImpl;
import com.selsator.pangker.dao.WorldRoleDaoImpl;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.WorldRoles;
import com.selsator.pangker.listener.PlaybackListener;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.WorldManagerResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.ActionMenu;
import com.selsator.pangker.ui.MenuActionListener;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.IntentUtil;
import com.selsator.pangker.util.LoadingAsyncTask;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 圈子信息界面
 */
public class WorldInfoActivity extends ActionBarPopActivity implements MessageListener, PlaybackListener, SupportCallback {

	/**
	 * World being shown. It starts as the intent extra and is replaced by the server copy in the
	 * query branch, which can set it to null when a success reply carries no world.
	 */
	WorldInfo worldInfo;
	/**
	 * Binds worldInfo to the views. bind() is called only after a non-null world has arrived from
	 * the server.
	 */
	private WorldInfoViewHolder viewHolder;
	/**
	 * Shared by the cover image load and by the synchronous image load used when sharing, so both
	 * use the same caches and placeholders.
	 */
	DisplayImageOptions displayOptions;
	SupportRequester requester;

	ActionMenu shareMenu;
	private WorldInfoStore worldInfoStore;
	private PreferenceStore preferenceStore;
	WorldRolesStore worldRolesStore;

	/**
	 * Filled from two parallel string arrays, so matching positions pair a type name with its id.
	 */
	String[] worldTypeNames, worldTypeIds;
	// 初始化
	private final int queryCode = 4098;
	// 进入圈子
	private final int applyCode = 4101;
	// 角色选择框
	TextTableDialog roleDialog;
	/**
	 * Disabled and relabelled once the world is followed, so the follow request cannot be sent
	 * twice from this screen.
	 */
	Button favoriteButton;// 收藏
	LinearLayout shareButton;// 分享到PK
	LinearLayout recommendButton;// 推荐
	LinearLayout joinLayout;// 立即加入
	private LinearLayout shareLayout;
	LinearLayout roleLayout;
	TextView changeRoleText;// 角色切换按钮
	/**
	 * A value of 0 means no role. The query reply sets it, and it then decides whether the chooser
	 * is offered and whether a rolecode is sent.
	 */
	long currentRole;// 角色编号
	/**
	 * Set by the role listeners before a request. It becomes currentRole only when the enter or
	 * set-role reply reports success.
	 */
	long pendingRole;// 待选的角色
	/**
	 * Stays null until a successful query reply, so the role lookups depend on that reply having
	 * arrived.
	 */
	List<WorldRoles> roles = null;
	private ActionMenu roleMenu;
	/**
	 * Read from the "enable" extra, default true. It only enables or disables the share icon in
	 * the action bar.
	 */
	private boolean enableMenu = true;

	// 加入圈子
	private final int requestCode = 4099;
	// 收藏
	private final int collectCode = 4100;
	// 设置角色
	private final int setRoleCode = 4102;
	/**
	 * Each case code must differ from the others because uiCallBack dispatches on it.
	 * requestSetRole and requestCollect pass the literals 4102 and 4100, which must stay equal to
	 * setRoleCode and collectCode.
	 */
	private MenuActionListener menuListener = new InfoShareMenuListener(this);

	private View.OnClickListener clickListener = new InfoClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and every findViewById below
		// needs that layout in place.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.net_world_info);

		requester = new SupportRequester(this, this);
		// The same placeholder is used while loading, for an empty uri and on failure. RGB_565
		// stores 2 bytes per pixel instead of ARGB_8888's 4.
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_failed).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		enableMenu = getIntent().getBooleanExtra("enable", true);
		mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 微信分享
		this.worldInfoStore = new WorldDaoImpl(this);
		this.worldRolesStore = new WorldRoleDaoImpl(this);
		this.worldTypeNames = getResources().getStringArray(R.array.world_type_item);
		this.worldTypeIds = getResources().getStringArray(R.array.world_type_ids_item);
		// The extra must be present, because its id is read on the next line and again in every
		// request.
		this.worldInfo = (WorldInfo) getIntent().getSerializableExtra("WorldInfo");
		String initLog = "initData ID:" + worldInfo.getId();
		this.preferenceStore = new PreferenceStore(this);
		// Must run before mActionbarBack, mActionbarImageMenu and mActionbarTitle are used further
		// down.
		initCostomActionbar();
		// 收藏
		this.favoriteButton = (Button) findViewById(R.id.btn_world_favorite);
		this.favoriteButton.setOnClickListener(clickListener);

		this.roleLayout = (LinearLayout) findViewById(R.id.ly_role);
		this.roleLayout.setVisibility(View.GONE);
		// 切换角色
		this.changeRoleText = (TextView) findViewById(R.id.btn_change_role);
		this.changeRoleText.setOnClickListener(clickListener);

		// 立即加入
		this.joinLayout = (LinearLayout) findViewById(R.id.btn_jioninto_world);
		this.joinLayout.setOnClickListener(clickListener);

		this.shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		this.shareButton = (LinearLayout) findViewById(R.id.btn_share);
		this.recommendButton = (LinearLayout) findViewById(R.id.btn_recommend);
		this.shareButton.setOnClickListener(clickListener);
		this.recommendButton.setOnClickListener(clickListener);
		// 判断是否是当前用户参加的圈子
		if (mApplication.getWorldInfo() != null && mApplication.getWorldInfo().getId().equals(worldInfo.getId())) {
			// A user already in this world gets no join button. The share layout is hidden in both
			// branches.
			this.joinLayout.setVisibility(View.GONE);
			this.shareLayout.setVisibility(View.GONE);
		} else {
			this.joinLayout.setVisibility(View.VISIBLE);
			this.shareLayout.setVisibility(View.GONE);
		}
		// Created only after the views above have been looked up.
		viewHolder = new WorldInfoViewHolder(this);
		mActionbarBack.setOnClickListener(clickListener);
		mActionbarImageMenu.setOnClickListener(clickListener);
		mActionbarImageMenu.setImageResource(R.drawable.actionbar_share);

		mActionbarTitle.setText(worldInfo.getName());
		mActionbarImageMenu.setEnabled(enableMenu);
		// 分享面板
		shareMenu = new ActionMenu(this);
		shareMenu.setup();
		shareMenu.addActionItem(new ActionItem(R.id.action_share_to_pk, getString(R.string.action_share_to_pk), ActionItem.loadDrawable(this,
				R.drawable.pangker_2d)));
		shareMenu.addActionItem(new ActionItem(R.id.action_share_to_wx, getString(R.string.action_share_to_wx), ActionItem.loadDrawable(this,
				R.drawable.actionbar_share_wx)));

		shareMenu.addActionItem(new ActionItem(R.id.action_share_to_wxfriends, getString(R.string.action_share_to_wxfriends), ActionItem.loadDrawable(
				this, R.drawable.actionbar_share_wxfriends)));

		shareMenu.addActionItem(new ActionItem(R.id.action_share_to_more, getString(R.string.action_share_to_more), ActionItem.loadDrawable(this,
				R.drawable.actionbar_share_more)));
		shareMenu.setOnActionItemClickListener(menuListener);

		// appid, opuid (the current user) and worldid form the base parameters of every request in
		// this class.
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", mApplication.getUserId2()));
		values.add(new Parameter("worldid", String.valueOf(worldInfo.getId())));
		String queryLog = "queryWorldInfo ID:" + worldInfo.getId();
		String waitMessage = getResourcesMessage(R.string.please_wait);
		// The reply arrives in uiCallBack with queryCode, with waitMessage as the wait text.
		requester.requestWithDialogCode(ServerUrls.getWorldDetailUrl(), values, true, waitMessage, queryCode);
	}

	@Override
	public void onMessageListener(Message msg) {
	}

	@Override
	public void uiCallBack(Object supportResponse, int caseKey) {
		String callbackLog = "uiCallBack caseKey:" + caseKey;
		if (HttpResponseStatus(supportResponse)) {
			// 获取圈子详情
			if (caseKey == queryCode) {
				WorldManagerResult managerResult = JsonParser.fromJson(supportResponse.toString(), WorldManagerResult.class);
				if (managerResult != null && managerResult.isSuccess()) {
					this.roles = managerResult.getRoles();
					this.currentRole = managerResult.getRole();

					// 获取本地已有圈子的背景数
					int oldNum = worldInfoStore.countWorldInfoByUser(worldInfo.getId());
					// This reads getBackGround() only when getWorld() is not null, since a success
					// response may carry no world.
					String backgroundLog = "WorldID=" + worldInfo.getId() + ";Client世界背景=" + oldNum + ";Server世界背景="
							+ (managerResult.getWorld() != null ? String.valueOf(managerResult.getWorld().getBackGround()) : "null");
					// 如果新的图片比原来多，则后台获取
					if (managerResult.getWorld() != null && managerResult.getWorld().getBackGround() > oldNum) {
						// A refresh happens only when the server count is higher than the local
						// count. For example, server 3 against local 2 triggers one, while 2
						// against 2 does not.
						String fetchLog = "WorldID=" + worldInfo.getId() + ">>>后台获取背景图";
						String uri = ServerUrls.getWorldBackgroundUrl() + worldInfo.getId();
						// Both cached copies of the uri are dropped first, so the new background
						// is downloaded instead of being served from the cache.
						if (getImageLoader().isInited()) {
							getImageLoader().getMemoryCache().remove(uri);
							getImageLoader().getDiskCache().remove(uri);
						}
						loadHttpImage(uri, viewHolder.coverImage);
					}
					// From here on, worldInfo is the server copy or null.
					worldInfo = managerResult.getWorld();

					// Runs on its own thread, and the callback does not wait for it.
					saveRoles(roles);
					// 设置为本地最新背景
					if (worldInfo != null && mApplication.getWorldInfo() != null
							&& worldInfo.getId().equals(mApplication.getWorldInfo().getId())) {
						// Keeps the app-wide current world's background count in step when the
						// shown world is the one the user is in.
						mApplication.getWorldInfo().setBackGround(worldInfo.getBackGround());
					}

					if (worldInfo == null) {
						showToast("查询失败!");
						this.favoriteButton.setEnabled(false);
						this.favoriteButton.setTextColor(Color.GRAY);
					} else {
						// An ifCollect value of 1 shows the world as already followed, with the
						// same button state the collect branch sets.
						if (worldInfo.getIfCollect() == 1) {// 已经关注过该网络圈
							this.favoriteButton.setEnabled(false);
							this.favoriteButton.setText("已关注");
							this.favoriteButton.setBackgroundResource(R.drawable.actionbar_item_pressed);

						}
						viewHolder.bind();
					}
					worldInfo = managerResult.getWorld();
					// Stored with flag 1, as in the join branch. The collect branch uses flag 2.
					worldInfoStore.updateWorldInfo(worldInfo, 1);
				} else {
					// When the query fails, following is blocked because no valid world has been
					// loaded.
					this.favoriteButton.setEnabled(false);
					this.favoriteButton.setTextColor(Color.GRAY);
					if (managerResult != null) {
						showToast(managerResult.getErrorMessage());
					} else {
						showToast(R.string.to_server_fail);
					}
				}
			}
			// 进入圈子
			if (caseKey == applyCode) {
				WorldManagerResult apply = JsonParser.fromJson(supportResponse.toString(), WorldManagerResult.class);
				// Error codes 1 and 2 both count as permission to enter. Code 3 means a role must
				// be chosen first.
				if (apply != null && (apply.getErrorCode() == 2 || apply.getErrorCode() == 1)) {// 成功
					// 确定已选角色
					if (pendingRole != 0) {
						currentRole = pendingRole;
						viewHolder.updateSettingRole();
					}
					// The reply carries the role it was granted with into WorldGateActivity.
					apply.setRole(currentRole);
					Intent intent = new Intent(this, WorldGateActivity.class);
					intent.putExtra("WorldInfo", worldInfo);
					intent.putExtra("result", apply);
					// Request code 1 is matched in onActivityResult to close this screen as well.
					startActivityForResult(intent, 1);
				} else if (apply != null && apply.getErrorCode() == 3) {
					// 显示角色选择
					showRoleChooser(3);
					// Code 3 opens the chooser in enter mode, and picking a role there sends the
					// enter request again.
					showToast(apply.getErrorMessage());
				} else if (apply != null) {
					showToast(apply.getErrorMessage());
				}

			}

			// 加入圈子
			if (caseKey == requestCode) {
				WorldManagerResult result = JsonParser.fromJson(supportResponse.toString(), WorldManagerResult.class);
				if (result != null && result.isSuccess()) {
					// Clears the NEW_WORLD_NOTICE preference once the join succeeds.
					preferenceStore.putBoolean2("NEW_WORLD_NOTICE", false);
					saveRoles(result.getRoles());
					// Only the world items are copied from the reply. A success reply is taken to
					// carry a world.
					worldInfo.setWorldItems(result.getWorld().getWorldItems());
					// App state, the dialog and the notice to the secrets screen all depend on
					// this local save succeeding.
					if (worldInfoStore.updateWorldInfo(worldInfo, 1)) {
						// 更新当前用户的圈子信息
						mApplication.setWorldInfo(worldInfo);

						String notice = getString(R.string.jion_world_suc_tip);
						String dialogTitle = String.format(getString(R.string.into_world_notice), worldInfo.getName());
						final PangkerDialog pangkerDialog = new PangkerDialog(new WorldInfoButtonResultListener(this,
								notice), this);
						pangkerDialog.setFirstButtonText("知道了");
						pangkerDialog.setSecondButtonText("分享");
						pangkerDialog.showDialog(null, dialogTitle, notice);

						// 创建消息
						Message msg = new Message();
						// what = 1 is dispatched by class name to the listener registered for
						// SecretsActivity.
						msg.what = 1;
						// 通知“机密”界面刷新
						mApplication.getApiManager().dispatchMessage(SecretsActivity.class.getName(), msg);
					}
				} else if (result != null && result.getErrorCode() == 3) {
					// Code 3 opens the chooser in join mode, which leads back to joinWorld with
					// the picked role.
					showRoleChooser(1);
					showToast(result.getErrorMessage());
				} else if (result != null) {
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			}
			// 收藏
			if (caseKey == collectCode) {
				WorldManagerResult collect = JsonParser.fromJson(supportResponse.toString(), WorldManagerResult.class);
				if (collect != null && collect.isSuccess()) {
					// 收藏
					if (worldInfoStore.updateWorldInfo(worldInfo, 2)) {
						showToast("关注成功！");
						this.favoriteButton.setEnabled(false);
						this.favoriteButton.setText("已关注");
						this.favoriteButton.setBackgroundResource(R.drawable.actionbar_item_pressed);

					}
				} else if (collect != null) {
					showToast(collect.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			}
			if (caseKey == setRoleCode) {
				WorldManagerResult result = JsonParser.fromJson(supportResponse.toString(), WorldManagerResult.class);
				if (result != null && result.isSuccess()) {
					// A successful reply commits the picked role, and the role view is then
					// refreshed.
					currentRole = pendingRole;
					viewHolder.updateSettingRole();
					showToast(result.getErrorMessage());
				} else if (result != null && result.getErrorCode() == 3) {
					showToast(result.getErrorMessage());
				} else if (result != null) {
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			}
		}
	}

	/**
	 * True only when roles were loaded, the list is not empty and no role is set. For example,
	 * roles [a, b] with currentRole 0 gives true, while currentRole 5 gives false.
	 */
	final boolean canSelectRole() {
		return roles != null && roles.size() > 0 && currentRole == 0;
	}

	/**
	 * The list is handed to WorldInfoRefreshTask on a new thread, so a caller cannot assume it has
	 * been saved when this returns.
	 */
	private void saveRoles(final List<WorldRoles> roleList) {
		new Thread(new WorldInfoRefreshTask(this, roleList)).start();
	}

	/**
	 * Uses the same URL as joinWorld. Only applyCode differs, so the reply is handled by the enter
	 * branch. A blank roleCode leaves the rolecode parameter out.
	 */
	final void enterWorld(final String roleCode) {
		// 进入某个圈子
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", mApplication.getUserId2()));
		values.add(new Parameter("worldid", String.valueOf(worldInfo.getId())));
		if (!CommonUtil.isBlank(roleCode)) {
			values.add(new Parameter("rolecode", roleCode));
		}

		String waitMessage = getResourcesMessage(R.string.please_wait);
		requester.requestWithDialogCode(ServerUrls.getWorldPermissionUrl(), values, true, waitMessage, applyCode);
	}

	/**
	 * Builds one item per role, using the role code narrowed to int as the action id and marking
	 * the current role. Mode 1 opens the join dialog, 2 toggles the menu anchored on
	 * changeRoleText, and 3 opens the enter dialog.
	 */
	private void showRoleChooser(final int actionFlg) {
		List<ActionItem> items = new ArrayList<ActionItem>();
		for (WorldRoles role : roles) {
			long roleCode = role.getRoleCode();
			ActionItem item = new ActionItem();
			item.setActionId((int) roleCode);
			item.setTitle(role.getRoleName());
			if (currentRole != 0 && currentRole == roleCode) {
				item.markSelected();
			}
			items.add(item);
		}
		// With no roles nothing is shown, so the user gets no prompt at all.
		if (items.size() == 0)
			return;
		switch (actionFlg) {
		case 1:// 加入
			if (roleDialog == null) {
				roleDialog = new TextTableDialog(this);
				roleDialog.setItemListener(new WorldInfoChoiceListener(this));
			}
			roleDialog.setTitleText(getString(R.string.title_choose_role));
			roleDialog.setItems(items);
			roleDialog.show();
			break;
		case 2:// 面板
			if (this.roleMenu == null) {
				roleMenu = new ActionMenu(this);
				roleMenu.setup();
				roleMenu.setOnActionItemClickListener(new WorldInfoSelectListener(this));
			}
			roleMenu.setActionItems(items);
			// A second tap on the role text closes the open menu instead of reopening it.
			if (roleMenu.isShowing()) {
				roleMenu.dismiss();
			} else {
				roleMenu.show(changeRoleText);
			}
			break;
		case 3:// 进入
			if (roleDialog == null) {
				roleDialog = new TextTableDialog(this);
				roleDialog.setItemListener(new WorldInfoEnterChoiceListener(this));
			}
			roleDialog.setTitleText(getString(R.string.title_choose_role));
			roleDialog.setItems(items);
			roleDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * The reply comes back with requestCode. A blank roleCode, which is what a currentRole of 0
	 * becomes, sends no rolecode.
	 */
	private void joinWorld(String roleCode) {
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", mApplication.getUserId2()));
		values.add(new Parameter("worldid", String.valueOf(worldInfo.getId())));
		if (!CommonUtil.isBlank(roleCode)) {
			values.add(new Parameter("rolecode", roleCode));
		}

		String waitMessage = getResourcesMessage(R.string.please_wait);
		requester.requestWithDialogCode(ServerUrls.getWorldPermissionUrl(), values, true, waitMessage, requestCode);
	}

	// 根据角色编号查找角色名称
	static String findRoleName(WorldInfoActivity activity, Long roleCode) {
		// Scans roles in order and returns the first match's name, or an empty string if no code
		// matches. roles must already be loaded.
		String roleName;
		for (WorldRoles role : activity.roles) {
			if (roleCode.equals(role.getRoleCode())) {
				roleName = role.getRoleName();
				return roleName;
			}
		}
		roleName = "";
		return roleName;
	}

	// 分享面板的选项
	static void onShareMenuItem(WorldInfoActivity activity, int itemId) {
		// Runs the sharing work in a LoadingAsyncTask, with the current user id as its only
		// argument.
		if (itemId == R.id.action_share_to_pk) {
			new LoadingAsyncTask(activity, "请稍后...", new WorldInfoShareTaskCallback(activity))
					.execute(new String[] { activity.mApplication.getUserId2() });
		} else if (itemId == R.id.action_share_to_wx) {
			// The link fills the server template with the user id in hex and the world id. For
			// example, user 255 becomes "ff". The two WeChat branches differ only in the final
			// argument, 1 here and 0 below.
			String title = String.format(activity.getString(R.string.share_world_title), activity.worldInfo.getName());
			// The user id must be numeric, or Long.parseLong throws NumberFormatException.
			long userId = Long.parseLong(activity.mApplication.getUserId2());
			String templetKey = activity.getString(R.string.code_world_url);
			String url = String.format((String) activity.getTempletDaoImpl().buildParams(templetKey).get(templetKey),
					Long.toHexString(userId), activity.worldInfo.getId());
			String imageUri = ServerUrls.getWorldBackgroundUrl() + activity.worldInfo.getId();
			// loadImageSync blocks the calling thread until the background image is loaded or
			// fails.
			activity.share2Weixin(activity.getImageLoader().loadImageSync(imageUri, activity.displayOptions), title,
					activity.worldInfo.getWorldDesc(), url, 1);
		} else if (itemId == R.id.action_share_to_wxfriends) {
			String title = String.format(activity.getString(R.string.share_world_title), activity.worldInfo.getName());
			long userId = Long.parseLong(activity.mApplication.getUserId2());
			String templetKey = activity.getString(R.string.code_world_url);
			String url = String.format((String) activity.getTempletDaoImpl().buildParams(templetKey).get(templetKey),
					Long.toHexString(userId), activity.worldInfo.getId());
			String imageUri = ServerUrls.getWorldBackgroundUrl() + activity.worldInfo.getId();
			activity.share2Weixin(activity.getImageLoader().loadImageSync(imageUri, activity.displayOptions), title,
					activity.worldInfo.getWorldDesc(), url, 0);
		}
	}

	// 打开用户主页
	static void openUserWebSide(WorldInfoActivity activity, String userId) {
		// Tapping your own id only shows a notice instead of opening your own page.
		if (userId.equals(activity.mApplication.getUserId2())) {
			activity.showToast(R.string.user_webside_notice_yourself);
		} else {
			Intent intent = new Intent(activity, UserWebSideActivity.class);
			intent.putExtra("userid", userId);
			activity.startActivity(intent);
		}
	}

	// 通过系统分享当前圈子
	static void shareByIntent(WorldInfoActivity activity, boolean withTitle) {
		// withTitle chooses which format string wraps the world name. The link from the same
		// template is appended after it.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.setType("text/*");
		String text = withTitle ? activity.getString(R.string.share_world_title) : activity
				.getString(R.string.share_world_text);
		long userId = Long.parseLong(activity.mApplication.getUserId2());
		String templetKey = activity.getString(R.string.code_world_url);
		String urlFormat = (String) activity.getTempletDaoImpl().buildParams(templetKey).get(templetKey);
		intent.putExtra(Intent.EXTRA_TEXT, String.format(text, activity.worldInfo.getName())
				+ String.format(urlFormat, Long.toHexString(userId),
						String.valueOf(activity.worldInfo.getId())));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentUtil.startChooser(activity, intent, activity.getTitle());
	}

	// 分享给好友
	static void shareToUsers(WorldInfoActivity activity, String filePath) {
		// The selection screen receives mode 24, the file path, and "id|name|text" packed into one
		// extra.
		Intent intent = new Intent(activity, UserSelectActivity.class);
		intent.putExtra("INTENT_SELECT", 24);
		intent.putExtra("filepath", filePath);
		String text = String.format(activity.getString(R.string.share_world_text), activity.worldInfo.getName(),
				activity.mApplication.getUserId2(), activity.worldInfo.getId());
		intent.putExtra("idname", activity.worldInfo.getId() + "|" + activity.worldInfo.getName() + "|" + text);
		activity.startActivity(intent);
	}

	static void requestJoin(WorldInfoActivity activity, String roleCode) {
		activity.joinWorld(roleCode);
	}

	// 立即加入
	static void onJoinClicked(WorldInfoActivity activity) {
		// The checks run in a fixed order: already in this world, then no world, then permission 1
		// (the join path), and otherwise the enter path. In each path the chooser appears only
		// when canSelectRole allows it.
		if (activity.mApplication.getWorldInfo() != null
				&& activity.mApplication.getWorldInfo().getId().equals(activity.worldInfo.getId())) {
			activity.showToast("您已经在该圈子中!");
			activity.setResult(RESULT_OK);
			activity.finish();
		} else if (activity.worldInfo == null) {
			activity.showToast("圈子信息获取失败,无法进入该圈子!");
		} else if (activity.worldInfo.getPermission() == 1) {
			if (activity.canSelectRole()) {
				activity.showRoleChooser(1);
			} else {
				// A currentRole of 0 is sent as an empty string, so joinWorld leaves rolecode out.
				activity.joinWorld(activity.currentRole == 0 ? "" : String.valueOf(activity.currentRole));
			}
		} else if (activity.canSelectRole()) {
			activity.showRoleChooser(3);
		} else {
			activity.enterWorld(activity.currentRole == 0 ? "" : String.valueOf(activity.currentRole));
		}
	}

	// 设置角色
	static void requestSetRole(WorldInfoActivity activity, String roleCode) {
		// Unlike join and enter, rolecode is always sent here.
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", activity.mApplication.getUserId2()));
		values.add(new Parameter("worldid", String.valueOf(activity.worldInfo.getId())));
		values.add(new Parameter("rolecode", roleCode));
		String waitMessage = activity.getResourcesMessage(R.string.please_wait);
		// 4102 is the value of setRoleCode, which routes the reply to the set-role branch.
		activity.requester.requestWithDialogCode(ServerUrls.getWorldSetRoleUrl(), values, true, waitMessage, 4102);
	}

	// 关注收藏
	static void requestCollect(WorldInfoActivity activity) {
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", activity.mApplication.getUserId2()));
		values.add(new Parameter("worldid", String.valueOf(activity.worldInfo.getId())));
		String waitMessage = activity.getResourcesMessage(R.string.please_wait);
		// 4100 is the value of collectCode, which routes the reply to the collect branch.
		activity.requester.requestWithDialogCode(ServerUrls.getWorldCollectUrl(), values, true, waitMessage, 4100);
	}

	/**
	 * Closes the screen with RESULT_OK after showing the message.
	 */
	static void finishWithToast(WorldInfoActivity activity, String message) {
		activity.showToast(message);
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	/**
	 * Mode 2 toggles the drop-down role menu instead of opening a dialog.
	 */
	static void showRolePanel(WorldInfoActivity activity) {
		activity.showRoleChooser(2);
	}

	/**
	 * Loads asynchronously with the shared options, so failures show the placeholder.
	 */
	final void loadHttpImage(String uri, android.widget.ImageView view) {
		getImageLoader().displayImage(uri, view, displayOptions);
	}

	@Override
	public final void onPlayStart() {
	}

	@Override
	public final void onPlayStop() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Going back reports RESULT_CANCELED to the caller.
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}
}
